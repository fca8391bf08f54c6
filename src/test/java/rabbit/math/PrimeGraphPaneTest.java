/*
 * Runs PrimeGraphPane through PaneDriver in a child JVM inside a temporary folder, then checks its
 * printed tables, its exit status, prime.dat and the normal.png it writes.
 */
package rabbit.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rabbit.TestUtil;

public class PrimeGraphPaneTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** 最大値 600: 生成, ロード, 中央, then イメージ・バッファ, ロード, イメージ生成 (normal.png on white). */
    @Test public void generateLoadCentreAndImage() throws Exception {
        String out = TestUtil.runMain(tmp.getRoot(), 30000, PaneDriver.class, PrimeGraphPane.class.getName(),
            "600", "gen", "?", "load", "?", "centre", "?", "buffer", "load", "image");
        String tables = "primes=109 evens=298 pairs100=[3, 11, 17, 29, 41, 47] nopairs10=[2] midpoints=null drawn=true";
        // Splitting on the quoted table line with limit -1 gives one more piece than there are
        // matches. So the line must be printed by all three ? steps, after 生成, ロード and 中央.
        assertEquals(out, 3, out.split(Pattern.quote(tables), -1).length - 1);
        assertTrue(out, out.endsWith("[exit 0]\n") && new File(tmp.getRoot(), "prime.dat").exists());
        // getRGB includes alpha, so an opaque white top-left pixel reads 0xFFFFFFFF.
        assertEquals(0xFFFFFFFF, ImageIO.read(new File(tmp.getRoot(), "normal.png")).getRGB(0, 0));
    }

    /** ロード of a file made at the spinner's default 100, whose primes end at 97. */
    @Test public void loadAtDefaultMax() throws Exception {
        String out = TestUtil.runMain(tmp.getRoot(), 30000, PaneDriver.class, PrimeGraphPane.class.getName(),
            "gen", "load", "?");
        // The 25 primes are those up to 100.
        assertTrue(out, out.contains("primes=25 evens=47 ") && out.endsWith("[exit 0]\n"));
    }

    /** イメージ・バッファ, 生成 at 600, then at 300 into the same buffer: the image holds only the new graph. */
    @Test public void smallerGenerateRedrawsTheBuffer() throws Exception {
        TestUtil.runMain(tmp.getRoot(), 30000, PaneDriver.class, PrimeGraphPane.class.getName(),
            "buffer", "600", "gen", "300", "gen", "image");
        BufferedImage img = ImageIO.read(new File(tmp.getRoot(), "normal.png"));
        boolean drawn = false;
        // Every pixel of the 600 by 600 area at y 300 or more must be white, so nothing of the
        // earlier graph survives below the newer one. At least one pixel must still be non-white.
        for (int x = 0; x < 600; x++) {
            for (int y = 0; y < 600; y++) {
                boolean white = img.getRGB(x, y) == 0xFFFFFFFF;
                assertTrue(x + "x" + y, white || y < 300);
                drawn |= !white;
            }
        }
        assertTrue(drawn);
    }
}
