package rabbit.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Static helpers for blank images, pixel arrays, a text image format with a 16-colour palette,
 * scaling and quarter-turn rotation.
 */
public class NewImage {

/** Rotate the image left 90 degrees. */
public static final int ROTATE_L90 = 1;
/** Rotate the image 180 degrees. */
public static final int ROTATE_180 = 2;
/** Rotate the image left 270 degrees. */
public static final int ROTATE_L270 = 3;


/**
 * Creates a new white image.
 *
 * @param	width	the image width.
 * @param	height	the image height.
 * @param	comp	the component to use when loading the image.
 * @return	the image or <code>null</code> if it fails.
 */
public static Image newImage(int width,
			     int height,
			     Component comp) {
    return newImage(width, height, Color.white.getRGB(), comp);
    }

/**
 * Creates a new image.
 *
 * @param	width	the image width.
 * @param	height	the image height.
 * @param	c	the image color in RGB format i.e. 0xRRGGBB.
 * @param	comp	the component to use when loading the image.
 * @return	the image or <code>null</code> if it fails.
 */
public static Image newImage(int width,
			     int height,
			     int c,
			     Component comp) {
	Image	image = null;
	int	tries = 0;

	// createImage can return null, so up to five retries 100 ms apart are made; after that, or on
	// interrupt, the method gives up and returns null.
	while ((image = comp.createImage(width, height)) == null) {
	    if (tries >= 5) {
		System.err.println("NewImage.newImage: timeout!");
		break;
		}

	    try {
		Thread.sleep(100);
		tries++;
		}
	    catch (InterruptedException e) {
		System.err.println("NewImage.newImage: " + e);
		break;
		}
	    }

	if (image != null) {
	    // The image is filled with the given colour only when one was created; on failure null is
	    // returned unfilled.
	    Graphics	g = image.getGraphics();
	    g.setColor(new Color(c));
	    g.fillRect(0, 0, width, height);
	    g.dispose();
	    }

	return (image);
	}


/**
 * Get pixels from an image.
 *
 * @param	image	the source.
 * @return	a new array of ARGB values.
 */
public static int[] getPixels(Image image) {
	int w = image.getWidth(null);
	// Scan width equals image width here, so rows are read back to back from 0,0 over the whole
	// image.
	return (getPixels(image, w, 0, 0, w, image.getHeight(null)));
	}


public static int[] getPixels(Image image,
			      int x, int y,
			      int w, int h) {
    // This overload also passes w as the scan width, so the result is a tight w by h block.
    return (getPixels(image, w, x, y, w, h));
    }

/**
 * Get pixels from an image.
 *
 * @param	image	the source.
 * @param	scan	the scan width in the source.
 * @param	x	the x position in the source.
 * @param	y	the y start position in the source.
 * @param	w	the width to copy.
 * @param	h	the height to copy.
 * @return	a new array of ARGB values.
 */
public static int[] getPixels(Image image,
			      int scan,
			      int x, int y,
			      int w, int h) {
	// w * h of zero returns an empty array at once, without starting a PixelGrabber.
	int[] pixels = new int[w * h];

	if (pixels.length == 0)
	    return (pixels);

	// Row j starts at j * scan, so a scan wider than w needs room up to the last row's end.
	if (scan > w)
	    pixels = new int[(h - 1) * scan + w];

	PixelGrabber pg = new PixelGrabber(image, x, y, w, h, pixels, 0, scan);

	try {
	    pg.grabPixels();
	    }
	catch (InterruptedException e) {
	    System.err.println("NewImage.getPixels: " +
			       "interrupted waiting for pixels!");
	    return (null);
	    }

	// An aborted or failed grab gives null, like an interrupt, so callers must check for null.
	if ((pg.getStatus() & ImageObserver.ABORT) != 0) {
	    System.err.println("NewImage.getPixels: " +
			       "image fetch aborted or errored");
	    pixels = null;
	    }

	return (pixels);
	}


/**
 * Create an image from a given array of ARGB pixels.
 *
 * @param	pixels	the pixels.
 * @param	sd	the size of the image.
 */
public static Image createImage(int[] pixels, Dimension sd) {
    return (createImage(pixels, sd.width, sd.height));
    }

/**
 * Create an image from a given array of ARGB pixels.
 *
 * @param	pixels	the pixels.
 * @param	width	the width of the image.
 * @param	height	the height of the image.
 */
public static Image createImage(int[] pixels, int width, int height) {
	MemoryImageSource	mis =
	    new MemoryImageSource(width, height, pixels, 0, width);
	Image			image =
	    Toolkit.getDefaultToolkit().createImage(mis);
	return (image);
	}


public static Cursor createCursor(Reader ir, String cursorName) {
    Point                       hot = new Point();
    // The hot spot is filled in by the loader; if loading fails the crosshair cursor is used.
    Image			im = loadImage(hot, ir, true);
    Cursor			cursor;

    if (im != null) {
        cursor =
            Toolkit.getDefaultToolkit().createCustomCursor(im, hot, cursorName);
        }
    else {
        cursor =
            Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
        }

    return (cursor);
    }


/**
 * Loads an image from a reader.
 *
 * @param	r		the reader.
 * @param	cursor		whether the image is used as a cursor.
 * @return	the image or <code>null</code> if it fails.
 */
public static Image loadImage(Reader r, boolean cursor) {
    return (loadImage(null, r, cursor));
    }


public static Image loadImage(Point hot,
			      Reader r, boolean cursor) {
    Image			im = null;
    Dimension                   dd = new Dimension();
    int[] pixels = loadImageSource(dd, hot, r, cursor);

    if (pixels != null) {
	MemoryImageSource mis =
	    new MemoryImageSource(dd.width, dd.height,
				  pixels, 0, dd.width);
	im = Toolkit.getDefaultToolkit().createImage(mis);
	}

    return (im);
    }

/**
 * Loads the image source as pixels from a reader.
 *
 * @param	dd		where to place the image size.
 * @param	ir		the reader.
 * @return	a new array of ARGB values.
 */
public static int[] loadImageSource(Dimension dd,
				    Reader ir) {
    return loadImageSource(dd, null, ir, false);
}


public static int[] loadImageSource(Dimension dd,
				    Reader ir, boolean cursor) {
    return loadImageSource(dd, null, ir, cursor);
}


/**
 * Loads the image source as pixels from a reader.
 *
 * @param	dd		where to place the image size.
 * @param	hot		where to place the hot spot, or <code>null</code>.
 * @param	ir		the reader.
 * @param	cursor		whether the image is used as a cursor.
 * @return	a new array of ARGB values.
 */
public static int[] loadImageSource(Dimension dd, Point hot,
				    Reader ir, boolean cursor) {
	int[]		pixels = null;
	BufferedReader	br = null;

	try {
	    br = new BufferedReader(ir);

	    int	pos, pos2, w, h, hotX = 0, hotY = 0;

	    // The first line is the header "WxH" or "WxH:HXxHY"; leading spaces and tabs before the
	    // width are skipped.
	    String line = br.readLine();

	    // Extract width.

	    for (pos = 0; pos < line.length(); pos++) {
		char ch = line.charAt(pos);

		if (ch != ' ' && ch != '\t')
		    break;
		}

	    pos2 = line.indexOf('x');
	    w = Integer.parseInt(line.substring(pos, pos2));

	    pos = pos2 + 1;
	    pos2 = line.indexOf(':');

	    if (pos2 >= 0) {
		h = Integer.parseInt(line.substring(pos, pos2));
		}
	    else {
		h = Integer.parseInt(line.substring(pos));
		}

	    // Extract hotX and hotY.

	    if (hot != null && pos2 >= 0) {
		pos = pos2 + 1;
		// The search starts at the colon, so the 'x' found here is the one between the hot spot
		// values.
		pos2 = line.indexOf('x', pos2);
		hotX = Integer.parseInt(line.substring(pos, pos2));

		pos = pos2 + 1;
		hotY = Integer.parseInt(line.substring(pos));
		}

	    // Get image size that this system can handle if this is a cursor.
	    if (cursor) {
		// For cursors the size becomes what the toolkit supports; source rows and columns past it
		// are dropped and missing ones stay transparent.
		Dimension ds =
		    Toolkit.getDefaultToolkit().getBestCursorSize(w, h);
		w = ds.width;
		h = ds.height;
		}

	    // Build lookup table.

	    int table[] = {
		Color.black.getRGB(),
		Color.gray.getRGB(),
		Color.red.darker().getRGB(),
		Color.yellow.darker().getRGB(),
		Color.green.darker().getRGB(),
		Color.cyan.darker().getRGB(),
		Color.blue.darker().getRGB(),
		Color.magenta.darker().getRGB(),
		Color.magenta.getRGB(),
		Color.blue.getRGB(),
		Color.cyan.getRGB(),
		Color.green.getRGB(),
		Color.yellow.getRGB(),
		Color.red.getRGB(),
		Color.lightGray.getRGB(),
		Color.white.getRGB(),
		~0xff000000 // transparent
		};

	    // Initialize image.

	    int x, y, x_scan = 0;
	    // Every pixel starts transparent, so short or missing rows leave transparent gaps.
	    int size = w*h;
	    pixels = new int[size];

	    for (y = 0; y < h; y++) {
		for (x = 0; x < w; x++)
		    pixels[x_scan + x] = ~0xff000000;
		x_scan = y * w;
		}

	    // Load source image.

	    for (y = 0, x_scan = 0; y < h && (line = br.readLine()) != null;
		 y++) {
		int len = line.length();
		int end = Math.min(len, w);

		for (x = 0; x < end; x++) {
		    // Characters 0-9 and a-f (either case) pick palette entries 0-15, '.' picks 16
		    // (transparent), and anything else gives black.
		    char ch = Character.toLowerCase(line.charAt(x));
		    int  c = 0;   // black for unknown characters

		    if (ch >= '0' && ch <= '9') {
			c = ch - '0';
			}
		    else if (ch >= 'a' && ch <= 'f') {
			c = ch - 'a' + 10;
			}
		    else if (ch == '.') {
			c = 16;   // transparent
			}

		    int ac = table[c];

		    pixels[x_scan + x] = ac;
		    }

		x_scan = (y + 1) * w;
		}

	    if (hot != null) {
		hot.x = hotX;
		hot.y = hotY;
		}

	    br.close();
	    // The size is reported only on full success; a parse error leaves dd untouched while the
	    // partly built pixels may still be returned.
	    dd.width = w;
	    dd.height = h;
	    }
	catch (IOException e) {
	    System.err.println("NewImage.loadImageSource: " + e);
	    }
	catch (Throwable e) {
	    // Malformed source: return what has been built so far.
	    }

	return (pixels);
	}


public static int[] scale(int[] src, int scan,
			  int x, int y, int w, int h,
			  int newScale,
			  int oldScale) {
    // Each source pixel at a step of oldScale becomes a newScale block; e.g. newScale 2, oldScale
    // 1 turns a 4x3 region into 8x6.
    float w1 = (float)newScale / oldScale;
    float h1 = w1;

    int scanW = (int)(w * w1);
    int scanH = (int)(h * h1);
    int x2 = x + w;
    int y2 = y + h;

    int scaledWidth = scanW * newScale;
    int[] dst = new int[scanW * scanH];

    for (int y0 = y, k1 = 0; y0 < y2; y0 += oldScale, k1 += scaledWidth) {
	int i = y0 * scan;
	int k2 = k1;
	for (int x0 = x; x0 < x2; x0 += oldScale) {
	    int rgb = src[x0 + i];
	    for (int j = 0; j < newScale; j++, k2++) {
		int m2 = k2 + scaledWidth;
		for (int k3 = k2; k3 < m2; k3 += scanW)
		    dst[k3] = rgb;
		}
	    }
	}

    return (dst);
    }


public static int[] rotate(Dimension dd,
			   int[] src, Dimension sd, int rotate) {
    return (rotate(dd, src, sd.width, sd.height, rotate));
    }


/**
 * Rotates pixels by n times 90 degrees. The actual rotation used is
 * n % 4.
 *
 * @param	dd			dimension of destination array.
 * @param	src			source array.
 * @param	srcW			source array width.
 * @param	srcH			source array height.
 * @param	rotate			number of times 90 degrees to rotate.
 * @return	a new image array of ARGB values.
 */
public static int[] rotate(Dimension dd,
			   int[] src, int srcW, int srcH, int rotate) {
    int size = src.length;
    int[] dst = new int[size];
    int k = 0;

    // Java's % keeps the sign, so -1 % 4 is -1; adding 4 maps it to 3, a left turn of 270 degrees.
    rotate %= 4;

    if (rotate < 0)
	rotate += 4;

    switch (rotate) {
    	case 0:
	    for (int i = 0; i < size; i++)
	    	dst[i] = src[i];
	    if (dd != null) {
	    	dd.width = srcW;
	    	dd.height = srcH;
	    	}
	    break;

	// Rotate left 90 degrees.

    	case ROTATE_L90:
	    // A left turn sends source (x, y) to row srcW - x - 1, column y of a srcH-wide result;
	    // e.g. in a 3x2 source, (0,0) lands at index 4.
	    for (int y = 0; y < srcH; y++)
		for (int x = 0; x < srcW; x++, k++)
		    dst[srcH*(srcW - x - 1) + y] = src[k];
	    if (dd != null) {
	    	dd.width = srcH;
	    	dd.height = srcW;
	    	}
	    break;

	// Rotate 180 degrees.

    	case ROTATE_180:
	    // A half turn just reverses the array, since the last pixel becomes the first.
	    for (int i = 0, j = size - 1; i < size; i++, j--)
		dst[j] = src[i];
	    if (dd != null) {
	    	dd.width = srcW;
	    	dd.height = srcH;
	    	}
	    break;

	// Rotate left 270 degrees.

	case ROTATE_L270:
	    for (int y = 0; y < srcH; y++)
		for (int x = 0; x < srcW; x++, k++)
		    dst[srcH*x + (srcH - y - 1)] = src[k];
	    if (dd != null) {
	    	dd.width = srcH;
	    	dd.height = srcW;
	    	}
	    break;

	default:
	    System.err.println("NewImage.rotate: default!!!" + rotate);
	}

    return (dst);
    }

}
