/*
 * Writes a small symmetry.png by hand into a temporary folder, runs SymmetryChecker there and
 * checks the found and error counts it prints.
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

public class SymmetryCheckerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test public void countsMirroredPixels() throws Exception {
        BufferedImage img = new BufferedImage(5, 5, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 5, 5);
        // On a white 5 by 5 image, one green pixel at row 2, reds at rows 3 and 4 and a blue at
        // row 1 must give one found and one error.
        img.setRGB(0, 2, 0x00FF00);
        img.setRGB(1, 3, 0xFF0000);
        img.setRGB(1, 1, 0x0000FF);
        img.setRGB(2, 4, 0xFF0000);
        ImageIO.write(img, "png", new File(tmp.getRoot(), "symmetry.png"));
        String out = TestUtil.runMain(tmp.getRoot(), 10000, SymmetryChecker.class);
        assertTrue(out, out.contains("found 1: error 1\n"));
    }

    /** A red pixel whose mirror row lies above the top edge counts as an error. */
    @Test public void mirrorAboveTheTopEdge() throws Exception {
        // Unlike the first test, the background stays black, since a new TYPE_INT_RGB image starts
        // with every pixel 0.
        BufferedImage img = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, 0x00FF00);
        img.setRGB(1, 1, 0xFF0000);
        ImageIO.write(img, "png", new File(tmp.getRoot(), "symmetry.png"));
        String out = TestUtil.runMain(tmp.getRoot(), 10000, SymmetryChecker.class);
        assertTrue(out, out.contains("found 0: error 1\n"));
    }
}
