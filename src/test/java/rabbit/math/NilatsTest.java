/*
 * Makes prime.dat with PrimeGraphPane through PaneDriver, then runs Nilats on 7 in the same folder
 * until it is stopped, and checks its opening lines.
 */
package rabbit.math;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rabbit.TestUtil;

public class NilatsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** Nilats 7 on the prime.dat PrimeGraphPane makes with the given 最大値 steps; it never ends. */
    String nilats(long ms, String... max) throws Exception {
        // Without a 最大値 step, gen runs at the spinner's default, so readsFileMadeAtDefaultMax
        // checks Nilats against that smaller file.
        String[] args = max.length == 0 ? new String[] {PrimeGraphPane.class.getName(), "gen"}
            : new String[] {PrimeGraphPane.class.getName(), max[0], "gen"};
        TestUtil.runMain(tmp.getRoot(), 30000, PaneDriver.class, args);
        // Nilats never ends, so ms is how long it runs before it is stopped, and the assertion
        // requires the [stopped] ending.
        String out = TestUtil.runMain(tmp.getRoot(), ms, Nilats.class, "7");
        assertTrue(out, out.contains("? 7: 7,: pcnt 1\n1: value 22\n") && out.endsWith("[stopped]\n"));
        return out;
    }

    @Test public void factorsAndWalksCollatz() throws Exception {
        String out = nilats(4000, "600");
        assertTrue(out, out.contains("2: value 11\n") && out.contains("14: value 4\n"));
    }

    @Test public void readsFileMadeAtDefaultMax() throws Exception {
        nilats(2500);
    }
}
