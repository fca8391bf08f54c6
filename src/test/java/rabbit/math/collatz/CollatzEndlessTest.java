/*
 * Lets each collatz program that keeps running run for two seconds in a child JVM, then checks
 * that it was stopped and how its output begins. CheckLoop is instead called directly.
 */
package rabbit.math.collatz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rabbit.TestUtil;

/** The collatz programs that never end: their first lines. */
public class CollatzEndlessTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private String start(Class<?> c) throws Exception {
		// A program that ended within 2000 ms would end with [exit N] and fail the assertion.
		String s = TestUtil.runMain(tmp.getRoot(), 2000, c);
		assertTrue(s, s.endsWith("[stopped]\n"));
		return s;
	}

	@Test public void bigNumber() throws Exception {
		assertTrue(start(BigNumber.class).startsWith("      1024     1624 1.585938 1624.000000 0 0.000000 0.000000 1624.000000\n"));
	}

	@Test public void checkLoopOn5() {
		CheckLoop c = new CheckLoop();
		c.loop(BigInteger.valueOf(5));
		// Looping from 5 must leave _ecnt at 21.
		assertEquals(21, c._ecnt);
	}

	@Test public void findLarge21() throws Exception {
		assertTrue(start(FindLarge21.class).startsWith("10000 16\n101 5 11 3\n"));
	}

	@Test public void gen01() throws Exception {
		assertTrue(start(Gen01.class).startsWith("101 =====================================================\n 101(5,2)\n  11(3,0)\n"));
	}
}
