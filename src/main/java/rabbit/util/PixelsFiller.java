/*
 * Flood-fills the 4-connected region that shares the seed pixel's colour, either in a
 * BufferedImage or in a row-major int array, and returns one single-row Rectangle for each run it
 * painted. Both versions scan runs left and right, paint them, and push one seed per matching
 * stretch on the rows above and below. The seeds go into one static array of (x, y) pairs shared
 * by every call. Two fills running at once would overwrite each other's seeds, and the array's
 * length caps the number of pending seeds.
 */
package rabbit.util;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.util.ArrayList;

public class PixelsFiller {

  /**
   * 1 << 17 = 131072 seed slots.
   */
  static int _STACK_SIZE = 1 << 17;

  static int[][] _stack = new int[_STACK_SIZE][2];

  /**
   * Only ever grows the stack: a request smaller than the current size reallocates at the current
   * size, and the pending contents are discarded.
   */
  public static void setStackSize(int n) {
    _stack = new int[_STACK_SIZE = Math.max(_STACK_SIZE, n)][2];
  }

  public int getStackSize() {
    return _STACK_SIZE;
  }

  /**
   * Fills the region of (x, y) in the image with newRGB through getRGB and setRGB. It returns the
   * painted runs as rectangles, and an empty list when the region already has the new colour.
   */
  public static ArrayList<Rectangle> fillPixels(BufferedImage bm, int x, int y, int newRGB) {
    ArrayList<Rectangle> list = new ArrayList<Rectangle>();
    int width = bm.getWidth();
    int height = bm.getHeight();

    int baseRGB = bm.getRGB(x, y);
    // Compare the colour as the image stores it: one it cannot hold exactly reads back as the seed.
    ColorModel cm = bm.getColorModel();
    if (baseRGB == cm.getRGB(cm.getDataElements(newRGB, null))) {
      return list;
    }

    int sx, tsx, sy;
    int sti = 0;
    int maxsti = sti;

    { // init stack
      sx = x;
      _stack[sti][0] = sx;
      sy = y;
      _stack[sti++][1] = sy;
      maxsti = Math.max(maxsti, sti);
    }

    do {
      --sti;
      sx = tsx = _stack[sti][0];
      sy = _stack[sti][1];

      int baseRGB2 = bm.getRGB(sx, sy);

      // A popped seed whose pixel no longer matches was painted by an earlier run and is skipped.
      if (baseRGB == baseRGB2) {
        while (--sx >= 0) {
          int pix = bm.getRGB(sx, sy);
          if (pix != baseRGB) {
            break;
          }
        }
        sx++;
        while (++tsx < width) {
          int pix = bm.getRGB(tsx, sy);
          if (pix != baseRGB) {
            break;
          }
        }
        tsx--;

        list.add(new Rectangle(sx, sy, tsx - sx + 1, 1));

        for (int i = sx; i <= tsx; i++) {
          bm.setRGB(i, sy, newRGB);
        }

        if (sy > 0) {
          for (int i = sx; i <= tsx; i++) {
            // On a match, pushes this position, then skips the rest of the matching stretch so it
            // gets a single seed. Example: above a run 3..7, matches at 3, 4, 6 and 7 push (3,
            // sy-1) and (6, sy-1).
            if (bm.getRGB(i, sy - 1) == baseRGB) {
              _stack[sti][0] = i;
              _stack[sti++][1] = sy - 1;
              maxsti = Math.max(maxsti, sti);
              i++;
              while (i <= tsx && bm.getRGB(i, sy - 1) == baseRGB) {
                i++;
              }
            }
          }
        }
        if (sy < height - 1) {
          for (int i = sx; i <= tsx; i++) {
            if (bm.getRGB(i, sy + 1) == baseRGB) {
              _stack[sti][0] = i;
              _stack[sti++][1] = sy + 1;
              maxsti = Math.max(maxsti, sti);
              i++;
              while (i <= tsx && bm.getRGB(i, sy + 1) == baseRGB) {
                i++;
              }
            }
          }
        }
      }
    } while (sti != 0);
    return list;
  }

  /**
   * Same fill over a row-major int array scanSize wide. Colours are compared as raw ints, so
   * newRGB equal to the seed pixel returns an empty list at once; without that early return,
   * painted pixels would keep matching and the fill would never end.
   */
  public static ArrayList<Rectangle> fillPixels(int[] pixels, int scanSize, int x, int y, int newRGB) {
    ArrayList<Rectangle> list = new ArrayList<Rectangle>();
    int width = scanSize;
    // Row count from the array length, e.g. 12 ints with scanSize 4 give 3 rows.
    int height = pixels.length / scanSize;

    int baseRGB = pixels[x + (y * scanSize)];
    if (baseRGB == newRGB) {
      return list;
    }

    int sx, tsx, sy;
    int sti = 0;
    int maxsti = sti;

    { // init stack
      sx = x;
      _stack[sti][0] = sx;
      sy = y;
      _stack[sti++][1] = sy;
      maxsti = Math.max(maxsti, sti);
    }

    do {
      --sti;
      sx = tsx = _stack[sti][0];
      sy = _stack[sti][1];

      int baseRGB2 = pixels[sx + (sy * scanSize)];

      if (baseRGB == baseRGB2) {
        while (--sx >= 0) {
          int pix = pixels[sx + (sy * scanSize)];
          if (pix != baseRGB) {
            break;
          }
        }
        sx++;
        while (++tsx < width) {
          int pix = pixels[tsx + (sy * scanSize)];
          if (pix != baseRGB) {
            break;
          }
        }
        tsx--;

        list.add(new Rectangle(sx, sy, tsx - sx + 1, 1));

        for (int i = sx; i <= tsx; i++) {
          pixels[i + (sy * scanSize)] = newRGB;
        }

        if (sy > 0) {
          for (int i = sx; i <= tsx; i++) {
            if (pixels[i + ((sy - 1) * scanSize)] == baseRGB) {
              _stack[sti][0] = i;
              _stack[sti++][1] = sy - 1;
              maxsti = Math.max(maxsti, sti);
              i++;
              while (i <= tsx && pixels[i + ((sy - 1) * scanSize)] == baseRGB) {
                i++;
              }
            }
          }
        }
        if (sy < height - 1) {
          for (int i = sx; i <= tsx; i++) {
            if (pixels[i + ((sy + 1) * scanSize)] == baseRGB) {
              _stack[sti][0] = i;
              _stack[sti++][1] = sy + 1;
              maxsti = Math.max(maxsti, sti);
              i++;
              while (i <= tsx && pixels[i + ((sy + 1) * scanSize)] == baseRGB) {
                i++;
              }
            }
          }
        }
      }
    } while (sti != 0);
    return list;
  }
}
