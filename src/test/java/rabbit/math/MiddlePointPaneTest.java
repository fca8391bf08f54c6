/*
 * Drives MiddlePointPane through PaneDriver in a child JVM inside a temporary folder. It checks
 * the tables the driver prints, that the run exits with 0 and leaves prime.dat, and, for image
 * runs, that normal.png starts with a white pixel.
 */
package rabbit.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rabbit.TestUtil;

public class MiddlePointPaneTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    String run(String... steps) throws Exception {
        // The driver's arguments are the pane class followed by the steps, and the run gets 30
        // seconds.
        String[] args = new String[steps.length + 1];
        args[0] = MiddlePointPane.class.getName();
        System.arraycopy(steps, 0, args, 1, steps.length);
        String out = TestUtil.runMain(tmp.getRoot(), 30000, PaneDriver.class, args);
        assertTrue(out, out.endsWith("[exit 0]\n") && new File(tmp.getRoot(), "prime.dat").exists());
        return out;
    }

    /** 最大値 1000, イメージ・バッファ: 生成 (nothing to draw yet), then ロード draws the midpoints into the buffer. */
    @Test public void generateThenLoadDrawsMidpoints() throws Exception {
        String out = run("1000", "buffer", "gen", "?", "load", "?", "image");
        String tables = "primes=168 evens=497 pairs100=[3, 11, 17, 29, 41, 47] nopairs10=[2] midpoints=";
        // The same table prefix must appear twice: once with no midpoint table and an empty graph
        // after 生成, and once with 166 midpoints drawn after ロード.
        assertTrue(out, out.contains(tables + "null drawn=false") && out.contains(tables + "166 drawn=true"));
        assertEquals(0xFFFFFFFF, ImageIO.read(new File(tmp.getRoot(), "normal.png")).getRGB(0, 0));
    }

    /** 生成 with イメージ・バッファ before any ロード, then ロード at the spinner's default 100. */
    @Test public void generateWithBufferAtDefaultMax() throws Exception {
        assertTrue(run("buffer", "gen", "load", "?").contains("primes=25 evens=47 pairs100=null nopairs10=[2] midpoints=23 "));
    }
}
