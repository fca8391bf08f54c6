/*
 * Builds AWT images from ARGB pixel arrays and derives new ones from them. These include masked or
 * gray copies, copies with one colour made transparent, copies drawn through a component's
 * offscreen image, and scaled copies. Arrays are row-major with the image width as the row stride,
 * and most methods change the caller's array in place before wrapping it with createImage. Scaling
 * goes through reducePixels, which averages source pixels into one bucket per destination pixel;
 * reduceImage can then blur the result through ImageDrawer.
 */
package rabbit.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;

public class ImageCreator {
    public final static int TRANSPARENT_RGB = 0xb0b0b0;

    public static Image createTransparentImage(Image image, int rgb) {
	int width = image.getWidth(null);
	int height = image.getHeight(null);
	int[] pixels = NewImage.getPixels(image, 0, 0, width, height);

	int len = pixels.length;
	for (int i = 0; i < len; i++) {
	    // Only RGB is compared and alpha is ignored; matching pixels become 0x00ffffff, whose zero
	    // alpha makes them fully transparent.
	    if ((pixels[i] & 0xffffff) == rgb) {
		pixels[i] = 0xffffff;
	    }
	}
	return createImage(pixels, width, height);
    }

    public static Image createMaskImage(int[] pixels, int width, int mask,
	    boolean isGray) {
	if (isGray) {
	    return createGrayImage(pixels, width, mask);
	} else {
	    return createMaskImage(pixels, width, mask);
	}
    }

    public static Image createMaskImage(int[] pixels, int width, int mask,
	    boolean isGray, int alpha) {
	if (isGray) {
	    return createGrayImage(pixels, width, mask, alpha);
	}
	return createMaskImage(pixels, width, mask, alpha);
    }

    public static Image createMaskImage(int[] pixels, int width, int mask) {
	// The existing alpha byte is kept and RGB bits outside the mask are cleared, so mask 0xff0000
	// leaves only red. Height is len / width, so len should be a multiple of width.
	mask &= 0xffffff;
	int len = pixels.length;
	for (int i = 0; i < len; i++) {
	    int c = pixels[i];
	    pixels[i] = ((c & 0xff000000) | (c & mask));
	}
	return createImage(pixels, width, len / width);
    }

    public static Image createMaskImage(int[] pixels, int width, int mask,
	    int alpha) {
	mask &= 0xffffff;
	// alpha is a 0-255 value moved into the top byte, and it replaces every pixel's own alpha.
	alpha <<= 24;
	int len = pixels.length;
	for (int i = 0; i < len; i++) {
	    pixels[i] = alpha | (pixels[i] & mask);
	}
	return createImage(pixels, width, len / width);
    }

    static public Image createGrayImage(int[] pixels, int width, int mask) {
	mask &= 0xffffff;
	int len = pixels.length;
	for (int i = 0; i < len; i++) {
	    int c = pixels[i];
	    // The weights 1/3, 5/12 and 1/4 sum to 1, so white stays 255 (85 + 106.25 + 63.75), and
	    // min guards against rounding past 255. The gray level fills all three channels before the
	    // mask is applied.
	    float r = 0.33333333f * ((c >> 16) & 0xff);
	    float g = 0.41666667f * ((c >> 8) & 0xff);
	    float b = 0.25f * (c & 0xff);
	    int RGB = Math.min(255, Math.round(r + g + b));
	    pixels[i] = (c & 0xff000000)
		    | (((RGB << 16) | (RGB << 8) | RGB) & mask);
	}
	return createImage(pixels, width, len / width);
    }

    static public Image createGrayImage(int[] pixels, int width, int mask,
	    int alpha) {
	mask &= 0xffffff;
	alpha <<= 24;
	int len = pixels.length;
	for (int i = 0; i < len; i++) {
	    int c = pixels[i];
	    float r = 0.33333333f * ((c >> 16) & 0xff);
	    float g = 0.41666667f * ((c >> 8) & 0xff);
	    float b = 0.25f * (c & 0xff);
	    int RGB = Math.min(255, Math.round(r + g + b));
	    pixels[i] = alpha | (((RGB << 16) | (RGB << 8) | RGB) & mask);
	}
	return createImage(pixels, width, len / width);
    }

    static public Image createGraphicsImage(Image image, Component component) {
	int width = image.getWidth(null);
	int height = image.getHeight(null);
	return createGraphicsImage(width, height, image, 0, 0, component);
    }

    static public Image createGraphicsImage(int width, int height, Image image,
	    int x, int y, Component component) {
	Image timage = component.createImage(width, height);
	Graphics g = timage.getGraphics();
	g.drawImage(image, x, y, null);
	g.dispose();
	// A negative offset pushes part of the image off the left or top, so the result is cut to the
	// remaining size; for example, width 100 with x = -20 gives 80.
	if (x < 0 || y < 0) {
	    int w = width;
	    int h = height;
	    if (x < 0) {
		w = width + x;
	    }
	    if (y < 0) {
		h = height + y;
	    }
	    timage = cutImage(timage, 0, 0, w, h);
	}
	return timage;
    }

    static public Image cutImage(Image image, int x, int y, int width,
	    int height) {
	int[] pixels = NewImage.getPixels(image, width, x, y, image
		.getWidth(null), image.getHeight(null));
	return createImage(pixels, width, height);
    }

    static public Image createImage(int[] pixels, Dimension d) {
	return createImage(pixels, d.width, d.height);
    }

    /**
     * Uses offset 0 and a scan of width, so pixels needs at least width * height entries, read as
     * ARGB.
     */
    static public Image createImage(int[] pixels, int width, int height) {
	MemoryImageSource memoryimagesource = new MemoryImageSource(width,
		height, pixels, 0, width);
	Image image = Toolkit.getDefaultToolkit().createImage(
		memoryimagesource);
	return image;
    }

    /**
     * The image is scaled by scaleNum / scaleDen.
     */
    static public Image reduceImage(Dimension d, Image image, int x, int y,
	    int width, int height, int scaleNum, int scaleDen, float blured,
	    Component component) {
	int scan = image.getWidth(null);
	int dscan = Math.round((float) scan * scaleNum / scaleDen);
	// Only the requested region's pixels are passed on, so the reduction treats them as a whole
	// source image of that width at 0,0.
	return reduceImage(d, dscan, null, width, NewImage.getPixels(image, x, y,
		width, height), 0, 0, width, height, scaleNum, scaleDen, blured,
		component);
    }

    /**
     * Shared by all calls: reducePixels writes the output size here, and reduceImage then copies
     * it into d.
     */
    static Dimension rd = new Dimension();

    static public Image reduceImage(Dimension dimension, Image image, int x,
	    int y, int width, int height, int scaleNum, int scaleDen,
	    boolean isBlured, Component component) {
	return reduceImage(dimension, image, x, y, width, height, scaleNum,
		scaleDen, (isBlured ? (scaleNum > scaleDen ? 0.12f : 0.5f) : 0.0f),
		component);
    }

    static public Image reduceImage(Dimension d, int dscan, int[] dpix,
	    int scan, int[] spix, int x, int y, int width, int height,
	    int scaleNum, int scaleDen, float blured, Component component) {
	int[] tpix = reducePixels(rd, dscan, dpix, scan, spix, x, y, width,
		height, scaleNum, scaleDen, component);
	Image image1 = createImage(tpix, rd.width, rd.height);
	// The blur draws a convolved copy of image2 back onto image2 itself.
	if (blured > 0.0f) {
	    Image image2 = createGraphicsImage(image1, component);
	    image1 = null;
	    Graphics2D g2 = (Graphics2D) image2.getGraphics();
	    ImageDrawer.drawBlur(g2, image2, blured);
	    g2.dispose();
	    image1 = image2;
	}
	if (d != null) {
	    d.width = rd.width;
	    d.height = rd.height;
	}
	return image1;
    }

    /**
     * ReduceInfo is an inner class, so creating one needs an enclosing instance; this one serves
     * all calls.
     */
    static ImageCreator thisInstance = new ImageCreator();

    static public int[] reducePixels(Dimension d, int dscan, int[] dpix,
	    int scan, int[] spix, int x, int y, int width, int height,
	    int scaleNum, int scaleDen, Component component) {
	// Set when the region lies wholly outside the source; then nothing is written, but the scaled
	// size is still reported in d.
	boolean flag = false;
	// Clip the region to the source, which is scan pixels wide and spix.length / scan rows high;
	// for example, x = -3 with width 10 becomes x = 0 with width 7.
	if (x < 0) {
	    if (x + width < 0) {
		flag = true;
	    } else {
		width += x;
		x = 0;
	    }
	} else if (x >= scan) {
	    flag = true;
	}
	if (x + width > scan) {
	    width = scan - x;
	}
	if (y < 0) {
	    if (y + height < 0) {
		flag = true;
	    } else {
		height += y;
		y = 0;
	    }
	} else if (y >= spix.length / scan) {
	    flag = true;
	}
	if (y + height > spix.length / scan) {
	    height = spix.length / scan - y;
	}
	// Rounded scaled size, so width 5 at 1/2 gives round(2.5) = 3.
	int rw = Math.round((float) width * scaleNum / scaleDen);
	int rh = Math.round((float) height * scaleNum / scaleDen);
	int[] tpix;
	int dlen = rw * rh;
	// Without dpix, a fresh array of exactly rw * rh is used with rw as its stride. With dpix,
	// results go into it at the scaled x, y offset with stride dscan.
	if (dpix == null) {
	    tpix = new int[dlen];
	    dscan = rw;
	} else {
	    tpix = dpix;
	}
	if (!flag) {
	    ReduceInfo info[] = new ReduceInfo[dlen];
	    for (int i = 0; i < dlen; i++) {
		info[i] = thisInstance.new ReduceInfo();
	    }
	    int ty_width = scan * y;
	    for (int ty = 0; ty < height; ty++) {
		for (int tx = 0; tx < width; tx++) {
		    // Integer division maps each source pixel to one destination cell: at 1/2, columns 0
		    // and 1 both land in column 0, so each cell averages a 2x2 block. Indices past the
		    // buffer are dropped.
		    int idx = tx * scaleNum / scaleDen
			    + ty * scaleNum / scaleDen * rw;
		    if (idx >= dlen) {
			continue;
		    }
		    info[idx].addARGB(spix[x + tx + ty_width]);
		}
		ty_width += scan;
	    }
	    if (dlen > tpix.length)
		dlen = tpix.length;
	    ty_width = 0;
	    int dx = dpix == null ? 0 : Math.round((float) x * scaleNum / scaleDen);
	    int dy_width = dpix == null ? 0 : Math.round((float) y * dscan * scaleNum / scaleDen);
	    for (int ty = 0; ty < rh; ty++) {
		for (int tx = 0; tx < rw; tx++) {
		    // Cells that received no pixel keep the destination's prior value. When enlarging at
		    // 2/1, source columns map to 0, 2 and 4, so the odd columns stay as they were (0 in a
		    // fresh array).
		    if (info[tx + ty_width].cnt != 0) {
			tpix[tx + dx + dy_width] = info[tx + ty_width].getRGB();
		    }
		}
		ty_width += rw;
		dy_width += dscan;
	    }
	}
	if (d != null) {
	    d.width = rw;
	    d.height = rh;
	}
	return tpix;
    }

    /**
     * Running per-channel sums and a count for one destination pixel.
     */
    public class ReduceInfo {
	int a;
	int r;
	int g;
	int b;
	int cnt;

	void addARGB(int argb) {
	    a += (argb >> 24) & 0xff;
	    r += (argb >> 16) & 0xff;
	    g += (argb >> 8) & 0xff;
	    b += argb & 0xff;
	    cnt++;
	}

	/**
	 * Rounded channel averages; this is only valid when cnt is non-zero, which the caller checks.
	 */
	int getRGB() {
	    return (Math.round((float) a / cnt) << 24)
		    | (Math.round((float) r / cnt) << 16)
		    | (Math.round((float) g / cnt) << 8)
		    | Math.round((float) b / cnt);
	}
    }
}
