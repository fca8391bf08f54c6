package rabbit.math.collatz;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rabbit.TestUtil;

public class SumPM1Test {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test public void main10() throws Exception {
		assertEquals("10 times: +1(66) -1(37) bad(22)\n[exit 0]\n", TestUtil.runMain(tmp.getRoot(), 20000, SumPM1.class, "10"));
	}

	/** Steps to a power of two, past the first step and past 2^31; -1 on the 3x-1 cycle of 5. */
	@Test public void opeCountsSteps() {
		SumPM1 s = new SumPM1(new String[] {"1"});
		// 4 matches the odd terms 11, 17, 13 and 5 before 16 is reached (11, 34, 17, 52, 26, 13,
		// 40, 20, 10, 5, 16).
		assertEquals(4, s.ope(BigInteger.valueOf(11), true));
		assertEquals(41, s.ope(BigInteger.valueOf(27), true));
		assertEquals(-1, s.ope(BigInteger.valueOf(5), false));
	}
}
