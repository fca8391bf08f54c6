package rabbit.math.collatz;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** MultiSum never ends: its first line. */
public class MultiSumTest {
	/** In a daemon thread, as its first line takes several seconds. */
	@Test public void multiSum() throws Exception {
		PrintStream o = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setOut(new PrintStream(b, true));
		try {
			Thread t = new Thread(() -> MultiSum.main(new String[0]));
			t.setDaemon(true);
			t.start();
			// Polls up to 600 times at 50 ms, so about 30 seconds, for the first full line. The
			// daemon thread never stops and ends only with the JVM.
			for (int i = 0; i < 600 && !b.toString().contains("\n"); i++) Thread.sleep(50);
		} finally {
			// Restored before the assertion, so a failure message goes to the real console.
			System.setOut(o);
		}
		assertTrue(b.toString().startsWith("10000000: 15849626 1.584963\n"));
	}
}
