/*
 * Runs PrimeCalclatePane through PaneDriver with TestUtil.runMain in a temporary folder, passing
 * the pane's class name followed by a list of steps. Each test then checks the printed output and
 * the files the run leaves behind, prime.dat and normal.png.
 */
package rabbit.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rabbit.TestUtil;

public class PrimeCalclatePaneTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** 最大値 1000: 生成, ロード, 中央, then ノーマル, イメージ・バッファ, ロード, イメージ生成: normal.png whole, on white. */
    @Test public void generateLoadCentreAndImage() throws Exception {
        String out = TestUtil.runMain(tmp.getRoot(), 30000, PaneDriver.class, PrimeCalclatePane.class.getName(),
            "1000", "gen", "?", "load", "?", "centre", "?", "normal", "buffer", "load", "image");
        String tables = "primes=168 evens=497 pairs100=[3, 11, 17, 29, 41, 47] nopairs10=[2] midpoints=null drawn=true";
        // The -1 limit keeps trailing empty pieces, so the number of pieces minus one is the
        // number of matches even when the output ends on one; for example, "aXbXc" split on X
        // gives 3 pieces and 2 matches.
        assertEquals(out, 3, out.split(Pattern.quote(tables), -1).length - 1);
        // The run must finish with a normal exit and must have written prime.dat.
        assertTrue(out, out.endsWith("[exit 0]\n") && new File(tmp.getRoot(), "prime.dat").exists());
        BufferedImage img = ImageIO.read(new File(tmp.getRoot(), "normal.png"));
        // getRGB returns ARGB, so the top-left corner must be opaque white.
        assertEquals(0xFFFFFFFF, img.getRGB(0, 0));
        assertEquals(0xFF000000, img.getRGB(995, 2));// 996 = 998 - 2, drawn black at the far right
    }

    /** イメージ・バッファ: 600 then 300 by 生成, and by ロード after 生成 without the buffer; normal.png shows only 300. */
    @Test public void smallerGenerateAndLoadRedrawTheBuffer() throws Exception {
        String pane = PrimeCalclatePane.class.getName();
        String[][] runs = {{pane, "buffer", "600", "gen", "300", "gen", "image"},
            {pane, "buffer", "600", "gen", "buffer", "300", "gen", "buffer", "load", "image"}};
        for (String[] steps : runs) {
            TestUtil.runMain(tmp.getRoot(), 30000, PaneDriver.class, steps);
            BufferedImage img = ImageIO.read(new File(tmp.getRoot(), "normal.png"));
            boolean drawn = false;
            // Every non-white pixel must fall in the top-left 300 by 300 square, so nothing from
            // the earlier 600 run may survive the redraw.
            for (int x = 0; x < 600; x++) {
                for (int y = 0; y < 600; y++) {
                    boolean white = img.getRGB(x, y) == 0xFFFFFFFF;
                    assertTrue(Arrays.toString(steps) + x + "x" + y, white || x < 300 && y < 300);
                    drawn |= !white;
                }
            }
            // Guards against a blank image, which would pass the loop above.
            assertTrue(drawn);
        }
    }
}
