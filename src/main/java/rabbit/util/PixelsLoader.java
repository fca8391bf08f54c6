package rabbit.util;

import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;

/**
 * Loads the pixels from an image
 */
public class PixelsLoader {

  /**
   * Get an array of pixels representing the part specified
   * of the image
   */
  public static int[] getPixels(Image image,
				int x, int y,
				int width, int height) {
    // Uses width as the scan width, so rows are packed with no gaps.
    return getPixels(image, width, x, y, width, height);
  }


  /**
   * Get an array of pixels representing the part specified
   * of the image
   */
  public static int[] getPixels(Image image,
				int swidth,
				int x, int y,
				int width, int height) {
    int[] pixels = new int[width*height];
    // A zero width or height returns an empty array without grabbing.
    if (pixels.length == 0) return pixels;
    if (swidth > width) pixels = new int[(height - 1) * swidth + width];

    // Row j of the region starts at index j * swidth.
    PixelGrabber pg = new PixelGrabber(image, x, y, width, height, pixels, 0, swidth);
    try {
      pg.grabPixels();
    } catch (InterruptedException e) {
      System.err.println("PixelsLoader.getPixels: interrupted waiting for pixels!");
      return null;
    }
    // ABORT is set on abort or error. Callers must handle null here and on interrupt.
    if ((pg.getStatus() & ImageObserver.ABORT) != 0) {
      System.err.println("PixelsLoader.getPixels: image fetch " +
			 "aborted or errored");
      return null;
    }
    return pixels;
  }


}
