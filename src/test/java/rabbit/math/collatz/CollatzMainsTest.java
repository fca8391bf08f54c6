/*
 * Runs the collatz command-line programs that finish, mostly in this JVM with output captured by
 * out and some in a child JVM through TestUtil.runMain. The tests compare fixed lines, counts or
 * fields the programs leave behind. InvFnc and Reverse are built and executed directly, so fields
 * can be set before a run and read after it.
 */
package rabbit.math.collatz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rabbit.TestUtil;

/** The collatz command-line programs that end by themselves, each run as from its main. */
public class CollatzMainsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** What r prints to System.out and System.err. */
	static String out(Runnable r) {
		// System.out and System.err both go into one UTF-8 buffer and are restored in finally even
		// if r throws, so later tests print normally again.
		PrintStream o = System.out, e = System.err;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		PrintStream p = new PrintStream(b, true, StandardCharsets.UTF_8);
		System.setOut(p);
		System.setErr(p);
		try { r.run(); } finally { System.setOut(o); System.setErr(e); }
		return b.toString(StandardCharsets.UTF_8);
	}

	@Test public void div11() {
		// Only the first and last lines are checked.
		String[] l = out(() -> Div11.main(new String[0])).split("\n");
		assertEquals("  1: 1(1,1)--------------------------", l[0]);
		assertEquals("123: 0(0,0)", l[l.length - 1]);
	}

	@Test public void div11Repeat() {
		assertEquals("    1:      10101(21)\n    2:        111(7)\n    3:         10(2)\n    4:          0(0)\nfirst rem 0\n",
			out(() -> Div11Repeat.main(new String[] {"3"})));
	}

	@Test public void even73() throws Exception {
		assertEquals("3 3 times: add7(2) add3(1)\n5 1 times: add7(0) add3(1)\n[exit 0]\n",
			TestUtil.runMain(tmp.getRoot(), 20000, Even73.class, "2"));
	}

	@Test public void findLarge21B() {
		String[] l = out(() -> FindLarge21B.main(new String[0])).split("\n");
		assertEquals("10101 21 1000 8", l[0]);
		assertTrue(l[l.length - 1].startsWith("1000/1000: "));
	}

	@Test public void invFncOnSmallLimit() {
		InvFnc f = new InvFnc("1");
		// Setting _mval to 1000 after construction keeps the run small, and the output must
		// contain both the count and max_val lines.
		f._mval = new BigInteger("1000");
		String s = out(f::execute);
		assertTrue(s, s.contains("\ncount 133\n") && s.contains("\nmax_val 325\n"));
	}

	@Test public void multip11p1() {
		String[] l = out(() -> Multip11p1.main(new String[0])).split("\n");
		// split drops trailing empty strings, so a final newline does not add a line to this count
		// of 10000.
		assertEquals(10000, l.length);
		assertTrue(l[1].startsWith("    1:") && l[1].endsWith(" 101(    5) x 11 + 1 =                          10000(   16)"));
	}

	@Test public void revCal() throws Exception {
		assertTrue(TestUtil.runMain(tmp.getRoot(), 20000, RevCal.class, "101001").endsWith("11011(   27)\n[exit 0]\n"));
	}

	@Test public void reverse() {
		Reverse r = new Reverse();
		out(r::execute);
		assertEquals(27, r.hash.size());
		// hash must hold 27 keys, with 3L mapped to the list 5, 3.
		assertEquals(Arrays.asList(5L, 3L), r.hash.get(3L));
	}

	@Test public void sumPow11() {
		// Index 3 is the fourth printed line.
		assertEquals("3 -27 -32 -100000", out(() -> SumPow11.main(new String[0])).split("\n")[3]);
	}
}
