/*
 * Runs the test program's main with a temporary folder as its root and checks the output it
 * captured.
 */
package rabbit.util;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rabbit.TestUtil;

/** The timing program rabbit.util.test. */
public class testTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void printsTwoTimingsAndExits() throws Exception {
        String out = TestUtil.runMain(tmp.getRoot(), 20000, test.class);
        // The whole output must be one line "Time", a number, ": " and a number, then "[exit 0]";
        // each number may contain digits, dots, E and minus.
        assertTrue(out, out.matches("Time [0-9.E-]+: [0-9.E-]+\n\\[exit 0\\]\n"));
    }
}
