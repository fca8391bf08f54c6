/*
 * Checks that red marks in symmetry.png are mirrored by blue marks across a horizontal line set by
 * a green pixel. The line is the row of the first pure green pixel found, scanning columns left to
 * right and each top to bottom. Every pure red pixel on or below that row must have pure blue at
 * the reflected row above it, and the found and error counts are printed.
 */
package rabbit.math;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class SymmetryChecker {
    String _path = "symmetry.png";
    static final int _RGB_RED =   0xFF0000;
    static final int _RGB_GREEN = 0x00FF00;
    static final int _RGB_BLUE =  0x0000FF;
    public static void main(final String [] args) {
	try {
	    (new SymmetryChecker()).execute();
	} catch (IOException E) {
	    E.printStackTrace();
	}
    }
    public void execute() throws IOException {
	File file = new File(_path);
	BufferedImage bimage = ImageIO.read(file);
	int w = bimage.getWidth();
	int h = bimage.getHeight();
	int RGB;
	int by = -1;// 緑の基準線が無ければ -1 のまま
	com:
	for (int x = 0; x < w; ++x) {
	    for (int y = 0; y < h; ++y) {
		// Masks off alpha so only exact RGB matches count.
		RGB = (bimage.getRGB(x, y)) & 0xFFFFFF;
		if (RGB == _RGB_GREEN) {
		    by = y;
		    break com;
		}
	    }
	}
	int fcnt = 0, ecnt = 0;
	if (0 <= by) {
	    for (int x = 0; x < w; ++x) {
		for (int y = by; y < h; ++y) {
		    RGB = (bimage.getRGB(x, y)) & 0xFFFFFF;
		    if (RGB == _RGB_RED) {
			// Reflects y about by; a red pixel more than by rows below goes above the top edge and
			// counts as an error.
			int my = by - (y - by);
			RGB = (0 <= my) ? (bimage.getRGB(x, my)) & 0xFFFFFF : 0;
			if (RGB == _RGB_BLUE) {
			    ++fcnt;
			} else {
			    ++ecnt;
			    System.err.println("" + x + "x" + y
					       + ": not BLUE "
					       + Integer.toHexString(RGB)
					       );
			}
		    }
		}
	    }
	}
	System.out.println("found " + fcnt + ": error " + ecnt);
    }
}
