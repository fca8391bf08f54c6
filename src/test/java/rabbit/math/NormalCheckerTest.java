/*
 * Writes normal.png into a temporary folder, either drawn by hand or made by PrimeGraphPane
 * through PaneDriver. It then runs NormalChecker there and checks the found and error counts it
 * prints.
 */
package rabbit.math;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rabbit.TestUtil;

public class NormalCheckerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test public void checksDrawnPattern() throws Exception {
        BufferedImage img = new BufferedImage(10, 6, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 10, 6);
        // These are triples of x, y and RGB: two green pixels, two red and one blue on a white 10
        // by 6 image, and NormalChecker must report 2 found and no errors.
        int[] pts = {0, 3, 0x00FF00, 2, 2, 0x00FF00, 4, 2, 0xFF0000, 4, 0, 0x0000FF, 6, 0, 0xFF0000};
        for (int i = 0; i < pts.length; i += 3) {
            img.setRGB(pts[i], pts[i + 1], pts[i + 2]);
        }
        ImageIO.write(img, "png", new File(tmp.getRoot(), "normal.png"));
        String out = TestUtil.runMain(tmp.getRoot(), 10000, NormalChecker.class);
        assertTrue(out, out.contains("found 2: error 0\n"));
    }

    /** normal.png from PrimeGraphPane (最大値 1000, イメージ・バッファ, 生成, イメージ生成), after a 生成 drawn on screen. */
    @Test public void checksPaneImage() throws Exception {
        // A first 生成 at the default 最大値 is drawn on screen before the buffer is turned on at 1000,
        // so the image comes from the second 生成.
        TestUtil.runMain(tmp.getRoot(), 30000, PaneDriver.class, PrimeGraphPane.class.getName(),
            "gen", "?", "1000", "buffer", "gen", "image");
        String out = TestUtil.runMain(tmp.getRoot(), 10000, NormalChecker.class);
        assertTrue(out, out.contains("found 16093: error 0\n"));
    }

    /** A green pixel in the top row has no row above it and is passed over. */
    @Test public void greenPixelInTheTopRow() throws Exception {
        BufferedImage img = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
        // The rest of this image stays black, since a new TYPE_INT_RGB image starts with every
        // pixel 0, and the only green is at row 0.
        img.setRGB(1, 0, 0x00FF00);
        ImageIO.write(img, "png", new File(tmp.getRoot(), "normal.png"));
        String out = TestUtil.runMain(tmp.getRoot(), 10000, NormalChecker.class);
        assertTrue(out, out.contains("found 0: error 0\n"));
    }
}
