/*
 * Tests the image helpers by building tiny images from ARGB int arrays with img, reading them back
 * row by row with px, and comparing exact pixel values after drawing, greying, masking, cutting,
 * reducing, blurring, loading, scaling, rotating and flood filling. PixelGraphics is checked by
 * drawing straight into a plain int array, where pixel (x, y) sits at index x + y * width. Each
 * test builds its own data, and the TemporaryFolder rule gives the loader test fresh files.
 */
package rabbit.util;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.PageAttributes;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Drawer, ImageCreator, ImageDrawer, ImageLoader, NewImage, PixelGraphics, PixelsFiller/Loader, MediaSize. */
public class ImageToolsTest {
    /**
     * JUnit creates this folder before each test and deletes it afterwards, so the PNG files
     * written by the loader test never outlive it.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The height is px.length / w by integer division, so 12 values at width 4 give a 4x3 image.
     */
    private static Image img(int w, int... px) {
        return ImageCreator.createImage(px, w, px.length / w);
    }

    private static int[] px(Image im) {
        return NewImage.getPixels(im);
    }

    /** A 4x4 grey image, pixel i of value i*16. */
    private static Image grey() {
        int[] grey = new int[16];
        // For i = 5 the grey level is 80 = 0x50, and 0x50 * 0x10101 = 0x505050; with the alpha
        // added this gives 0xff505050. The largest level, 240 = 0xf0, still fits in one byte, so
        // no channel spills into its neighbour.
        for (int i = 0; i < 16; i++) grey[i] = 0xff000000 | (i * 16) * 0x10101;
        return img(4, grey);
    }

    @Test
    public void drawerDrawsLinePixelByPixel() {
        // The image is one column wider and rows taller than the line needs, so the loop can also
        // check that nothing outside the line is inked.
        BufferedImage bi = new BufferedImage(12, 5, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics g = bi.getGraphics();
        g.setColor(Color.black);
        Drawer.drawLine(g, 0, 0, 10, 3);
        // ys[x] is the expected row of the single inked pixel in column x for the line from (0,0)
        // to (10,3). The assertion below requires exactly that pixel in columns 0 to 10 and no ink
        // at all in column 11.
        int[] ys = {0, 0, 1, 1, 1, 1, 2, 2, 2, 3, 3};
        for (int x = 0; x < 12; x++)
            for (int y = 0; y < 5; y++)
                assertEquals(x + "," + y, x < 11 && ys[x] == y, bi.getRGB(x, y) != 0);
    }

    @Test
    public void imageCreatorTransparentGreyMaskCutAndReduce() {
        // A pixel whose RGB equals 0xed1c24 turns into transparent white, 0x00ffffff, and the
        // black pixel is kept unchanged.
        assertArrayEquals(new int[]{0x00ffffff, 0xff000000},
            px(ImageCreator.createTransparentImage(img(2, 0xffed1c24, 0xff000000), 0xed1c24)));
        // Pure red gives 0x55 = 85, which is a third of 255, as an average of the channels (255,
        // 0, 0) would give.
        assertArrayEquals(new int[]{0xff555555}, px(ImageCreator.createGrayImage(new int[]{0xffff0000}, 1, 0xffffff)));
        // Only the green byte 0x34 survives the 0x00ff00 mask; the alpha stays 0xff.
        assertArrayEquals(new int[]{0xff003400}, px(ImageCreator.createMaskImage(new int[]{0xff123456}, 1, 0x00ff00)));
        Image g4 = grey();
        // The 2x2 block at column 1, row 1 holds source indices 5, 6, 9 and 10, so its values are
        // 0x50, 0x60, 0x90 and 0xa0.
        assertArrayEquals(new int[]{0xff505050, 0xff606060, 0xff909090, 0xffa0a0a0}, px(ImageCreator.cutImage(g4, 1, 1, 2, 2)));
        // reduceImage writes the size of its result into d, which is asserted to be 2x2 below.
        Dimension d = new Dimension();
        // Each output pixel is the mean of a 2x2 block. For example, the top-left block holds 0,
        // 16, 64 and 80, and their mean is 40 = 0x28; the bottom-left block holds 128, 144, 192
        // and 208, with mean 168 = 0xa8.
        assertArrayEquals(new int[]{0xff282828, 0xff484848, 0xffa8a8a8, 0xffc8c8c8},
            px(ImageCreator.reduceImage(d, g4, 0, 0, 4, 4, 1, 2, 0f, null)));
        assertEquals(new Dimension(2, 2), d);
    }

    @Test
    public void imageCreatorSubRegionReduceAndNegativeOffsetCopy() throws Exception {
        // A null size holder is accepted. The block at (2,2) holds 160, 176, 224 and 240, whose
        // mean is 200 = 0xc8.
        assertArrayEquals(new int[]{0xffc8c8c8}, px(ImageCreator.reduceImage(null, grey(), 2, 2, 2, 2, 1, 2, 0f, null)));
        Frame f = new Frame();
        // addNotify makes the frame displayable before it is passed in, and the finally block
        // disposes it even when an assertion fails.
        f.addNotify();
        try {
            // With an x offset of -1 the copy is 3 wide and holds source columns 1 to 3; the
            // column shifted left of 0 is dropped.
            Image copy = ImageCreator.createGraphicsImage(4, 1, img(4, 0xff000001, 0xff000002, 0xff000003, 0xff000004), -1, 0, f);
            assertEquals(3, copy.getWidth(null));
            int[] p = px(copy);
            assertArrayEquals(new int[]{0xff000002, 0xff000003, 0xff000004}, p);
        } finally {
            f.dispose();
        }
    }

    @Test
    public void imageDrawerBlursWithCentreWeight() {
        BufferedImage bi = new BufferedImage(3, 3, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < 9; i++) bi.setRGB(i % 3, i / 3, i == 4 ? 0xffffffff : 0xff000000);
        // Only the centre pixel is white. The expected colour byte 0x33 = 51 is 0.2 of 255, so the
        // black neighbours add no colour; the asserted alpha is 0xfe.
        assertEquals(0xfe333333, ((BufferedImage) ImageDrawer.createBlurImage(bi, 0.2f)).getRGB(1, 1));
    }

    @Test
    public void imageLoaderLoadsUrlAndTextPicture() throws Exception {
        // One file is a real 5x3 PNG and the other is plain text with a .png name; loadImage
        // returns an image for the first and null for the second.
        File ok = tmp.newFile("ok.png");
        ImageIO.write(new BufferedImage(5, 3, BufferedImage.TYPE_INT_RGB), "png", ok);
        File bad = tmp.newFile("bad.png");
        Files.write(bad.toPath(), "not a picture".getBytes());
        Frame f = new Frame();
        assertEquals(5, ImageLoader.loadImage(ok.toURI().toURL(), f).getWidth(null));
        assertNull(ImageLoader.loadImage(bad.toURI().toURL(), f));
        Dimension d = new Dimension();
        // The header gives width x height, then each row has one character per pixel. In this
        // picture '9' yields 0xff0000ff, '.' yields transparent 0x00ffffff and 'f' yields opaque
        // white.
        assertArrayEquals(new int[]{0xff0000ff, 0x00ffffff, 0x00ffffff, 0xffffffff},
            ImageLoader.loadImageSource(d, new StringReader("2x2\n9.\n.f\n")));
        // The part after the colon in the header is the cursor's hot spot, and the second argument
        // becomes the cursor's name.
        assertEquals("pen", ImageLoader.createCursor(new StringReader("2x2:1x1\n9.\n.f\n"), "pen").getName());
    }

    @Test
    public void newImagePixelsScaleAndRotate() {
        // The 2x1 row {1, 2} comes back as 4x2, with each pixel repeated twice across and twice
        // down.
        assertArrayEquals(new int[]{1, 1, 2, 2, 1, 1, 2, 2}, NewImage.scale(new int[]{1, 2}, 2, 0, 0, 2, 1, 2, 1));
        int[] src = {0, 1, 2, 3, 4, 5};
        Dimension d = new Dimension();
        // The source rows are [0 1 2] and [3 4 5]. L90 gives the rows [2 5], [1 4] and [0 3], so
        // the top row becomes the left column read bottom-up, and d receives the swapped size 2x3.
        assertArrayEquals(new int[]{2, 5, 1, 4, 0, 3}, NewImage.rotate(d, src, 3, 2, NewImage.ROTATE_L90));
        assertEquals(new Dimension(2, 3), d);
        // L270 turns the other way: the left column [0 3] becomes the top row read right to left.
        assertArrayEquals(new int[]{3, 0, 4, 1, 5, 2}, NewImage.rotate(d, src, 3, 2, NewImage.ROTATE_L270));
        assertEquals(new Dimension(2, 3), d);
    }

    @Test
    public void pixelGraphicsDrawsIntoArray() {
        int[] p = new int[10 * 5];
        PixelGraphics g = new PixelGraphics(p, 10);
        g.setColor(Color.red);
        g.fillRect(0, 0, 3, 2);
        g.setBackground(Color.white);
        // The red fill covers columns 0 to 2 of rows 0 and 1; clearing (1,0) with the background
        // gives r, w, r in p[0..2], while p[3] and p[4] stay 0.
        g.clearRect(1, 0, 1, 1);
        // The 2-wide block placed at (5,0) puts {1, 2} in p[5] and p[6], and {3, 4} one row down
        // in p[15] and p[16].
        g.drawPixels(5, 0, new int[]{1, 2, 3, 4}, 2);
        g.setColor(Color.blue);
        // As with Graphics.drawRect, the outline spans x to x+w and y to y+h, so its corners are
        // p[20] at (0,2) and p[43] at (3,4).
        g.drawRect(0, 2, 3, 2);
        g.setColor(Color.green);
        // The flood fill starts inside the blue outline and colours the interior pixels (1,3) and
        // (2,3), which are p[31] and p[32].
        g.fill(1, 3);
        // The full ellipse inside the box at (5,2) of size 4x2 reaches (9,3), which is p[39].
        g.drawArc(5, 2, 4, 2, 0, 360);
        int r = Color.red.getRGB(), w = Color.white.getRGB(), b = Color.blue.getRGB(), gr = Color.green.getRGB();
        assertArrayEquals(new int[]{r, w, r, 0, 0, 1, 2}, java.util.Arrays.copyOfRange(p, 0, 7));
        assertEquals(3, p[15]);
        assertEquals(4, p[16]);
        assertEquals(b, p[20]);
        assertEquals(b, p[43]);
        assertEquals(gr, p[31]);
        assertEquals(gr, p[32]);
        assertEquals(gr, p[39]);
    }

    @Test
    public void pixelGraphicsLineFromOutsideEndsAtEndPoint() {
        int[] p = new int[10 * 10];
        PixelGraphics g = new PixelGraphics(p, 10);
        // The line starts left of the array. Its endpoint (8,3) must be inked, but (8,2) just
        // above it must not be, so the clipped line still ends exactly at its endpoint.
        g.drawLine(-3, 0, 8, 3);
        assertNotEquals(0, p[8 + 3 * 10]);
        assertEquals(0, p[8 + 2 * 10]);
        // This is the same check for a line that enters from above the array.
        g.drawLine(0, -3, 3, 8);
        assertNotEquals(0, p[3 + 8 * 10]);
        assertEquals(0, p[2 + 8 * 10]);
    }

    @Test
    public void pixelsFillerFillsAndLoaderGrabs() {
        int[] p = {0, 0, 1, 0, 0, 1, 1, 0, 0, 0, 0, 0};
        // The zeros all connect through the bottom row, so the fill from (0,0) reaches every 0,
        // including column 3, while the 1s stay.
        PixelsFiller.fillPixels(p, 4, 0, 0, 7);
        assertArrayEquals(new int[]{7, 7, 1, 7, 7, 1, 1, 7, 7, 7, 7, 7}, p);
        // The 2x2 region at (1,1) of the 4x3 image holds indices 5, 6, 9 and 10.
        assertArrayEquals(new int[]{5, 6, 9, 10}, PixelsLoader.getPixels(img(4, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11), 1, 1, 2, 2));
        // a scan wider than the region keeps its rows scan apart
        assertArrayEquals(new int[]{5, 6, 0, 0, 9, 10}, PixelsLoader.getPixels(img(4, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11), 4, 1, 1, 2, 2));
    }

    @Test
    public void drawerDrawsClosingEdge() {
        BufferedImage bi = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        java.awt.geom.GeneralPath path = new java.awt.geom.GeneralPath();
        path.moveTo(2, 2);
        path.lineTo(8, 2);
        path.lineTo(8, 8);
        path.closePath();
        // (5,5) lies only on the closing edge from (8,8) back to (2,2), so ink there shows that
        // closePath was drawn.
        Drawer.draw(bi.createGraphics(), path);
        assertNotEquals(0, bi.getRGB(5, 5));
    }

    @Test
    public void imageCreatorReducesSubRegionIntoNewArray() {
        // This is the same block and mean as the sub-region reduce above (200 = 0xc8). Here the
        // source is a scan-4 pixel array, and with null arguments a new array is returned.
        assertArrayEquals(new int[]{0xffc8c8c8}, ImageCreator.reducePixels(null, 0, null, 4, px(grey()), 2, 2, 2, 2, 1, 2, null));
    }

    @Test
    public void imageDrawerLeavesCallersGraphicsUsable() {
        BufferedImage bi = new BufferedImage(3, 3, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = bi.createGraphics();
        // After drawBlur the caller's Graphics must still paint normally: the red fill has to
        // reach (1,1).
        ImageDrawer.drawBlur(g, bi, 0.2f);
        g.setColor(Color.red);
        g.fillRect(0, 0, 3, 3);
        assertEquals(0xffff0000, bi.getRGB(1, 1));
    }

    @Test
    public void newImageHotSpotWithoutColonIsOrigin() {
        java.awt.Point hot = new java.awt.Point(5, 5);
        // The hot point starts at (5,5), so the reset to (0,0) comes from the header that has no
        // colon.
        NewImage.loadImageSource(new Dimension(), hot, new StringReader("2x2\n9.\n.f\n"), false);
        assertEquals(new java.awt.Point(0, 0), hot);
    }

    @Test
    public void pixelGraphicsXorAndLinesEnteringFromOutside() {
        int[] p = new int[10 * 10];
        p[0] = 0xff000000;
        PixelGraphics g = new PixelGraphics(p, 10);
        g.setXORMode(Color.white);
        g.drawPixels(0, 0, new int[]{0xff123456}, 1);
        // In XOR mode the new pixel is the source RGB 0x123456 XOR white 0xffffff XOR the black
        // destination 0x000000, which gives 0xedcba9; the alpha stays 0xff.
        assertEquals(0xffedcba9, p[0]);
        g.setPaintMode();
        // This line starts below the array and the next one starts right of it. Both endpoints
        // must be inked, while the untouched pixel (2,1) stays 0.
        g.drawLine(0, 13, 9, 9);
        assertNotEquals(0, p[9 + 9 * 10]);
        g.drawLine(12, 0, 8, 8);
        assertNotEquals(0, p[8 + 8 * 10]);
        assertEquals(0, p[2 + 1 * 10]);
    }

    /**
     * The timeout makes a fill that never ends fail the test instead of hanging the run.
     */
    @Test(timeout = 10000)
    public void pixelsFillerSameColourChangesNothing() {
        int[] p = {7, 7, 1, 7};
        // When the fill colour equals the start pixel's colour, the result is empty and the array
        // is left exactly as it was.
        assertTrue(PixelsFiller.fillPixels(p, 2, 0, 0, 7).isEmpty());
        assertArrayEquals(new int[]{7, 7, 1, 7}, p);
        assertTrue(PixelsFiller.fillPixels(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), 0, 0, 0x000000).isEmpty());
    }

    @Test
    public void mediaSizeGivesItsValueAndACopy() {
        MediaSize m = new MediaSize(PageAttributes.MediaType.A4, new Dimension(210, 297));
        // getMediaSize hands out a copy, so changing the returned Dimension does not change the
        // value returned later.
        m.getMediaSize().width = 1;
        assertEquals(new Dimension(210, 297), m.getMediaSize());
        assertEquals(PageAttributes.MediaType.A4, m.getMediaType());
    }
}
