/*
 * Implements an AWT Graphics that renders straight into a caller-supplied int array of ARGB pixels
 * stored row by row, scansize entries per row. Pixel (x, y) lives at index x + y*scansize, and the
 * row count is the array length divided by scansize. Rectangle fills, pixel blits and lines clip
 * against those bounds themselves, and drawRect and drawArc are built from drawLine. The translate
 * offset and the foreground and background colours are fields shared by the drawing methods. The
 * paint, OR and XOR modes are consulted only by drawPixels, and fill floods the raw array without
 * the offset.
 */
package rabbit.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.ImageObserver;
import java.text.AttributedCharacterIterator;
import java.util.ArrayList;
import java.util.Stack;

/**
 * A Graphics class that draws into an array of pixels.
 */
public class PixelGraphics extends Graphics {
  /**
   * Target buffer, read as rows of scansize ints; its length divided by scansize gives the row
   * count, so a partial last row is never drawn.
   */
  int[] pixels;
  int scansize;
  /**
   * Offset added to incoming coordinates by clearRect, drawPixels, fillRect and drawLine; fill
   * ignores it.
   */
  int ox,oy;
  /**
   * Colour written by fillRect, drawLine (and so drawRect and drawArc) and fill.
   */
  Color fcolor = Color.black;
  Color bcolor = Color.white;
  static final double PI = 3.141592653589793;
  /**
   * Scratch objects reused by every fill call: the list is cleared and the two points reset at its
   * start.
   */
  ArrayList arraylist = new ArrayList();
  Point bp = new Point();
  Point ep = new Point();
  /**
   * Selects the combining rule in drawPixels; set through setPaintMode, setORMode and setXORMode.
   */
  int paintMode  = PAINT;
  Color xorColor = null;
  static final int PAINT = 0;
  static final int OR = 1;
  static final int XOR = 2;

  /**
   * Leaves the pixel array null, so the drawing methods need the array-taking constructor instead.
   */
  public PixelGraphics() {
  }

  public PixelGraphics(int[] pixels, int scansize) {
    this.pixels = pixels;
    this.scansize = scansize;
  }

  public void clipRect(int x, int y, int width, int height) {
    Object o = null;
    o.toString();
  }

  /**
   * Writes the background colour's ARGB over the rectangle, shifted by the translate offset and
   * clipped to the buffer.
   */
  public void clearRect(int x, int y, int width, int height) {
    int[] pix = pixels;
    int plen = pix.length;
    int w = scansize;
    // Example: a 12-int buffer with scansize 4 has 3 rows.
    int h = plen / w;
    int ox = this.ox;
    int oy = this.oy;
    int frgb = bcolor.getRGB();
    frgb |= (bcolor.getAlpha()<<24);
    int tx,ty;
    // Rows above the top are skipped one by one until row 0 is reached; the first row at or past
    // the bottom ends the loop, because every later row is lower still.
    for (ty = y+oy; ty<y+oy+height; ty++) {
      if (ty<0 ) continue;
      if (ty    >= h) break;
      for (tx = x+ox; tx<x+ox+width; tx++) {
        if (tx<0 ) continue;
        if (tx    >= w) break;
        if ((tx + (ty * w)) < 0 ||
            (tx + (ty * w)) >= plen ) continue;
        pix[tx + (ty * w)] = frgb;
      }
    }
  }

  /**
   * Copies a source block whose rows are scansize wide into the buffer at (x, y) plus the offset,
   * combining each pixel according to paintMode; count is the source index and must stay aligned
   * with the destination position while clipped pixels are skipped.
   */
  public void drawPixels(int x, int y, int[] pixels, int scansize) {
    int[] pix = this.pixels;
    int plen = pix.length;
    int w = this.scansize;
    int h = pix.length / w;
    int ox = this.ox;
    int oy = this.oy;
    int tx,ty;
    // The source height follows from its length, so a trailing partial source row is not copied.
    int height = (pixels.length/scansize);
    int count;
    switch(paintMode) {
    case PAINT:
      count = 0;
      for (ty = y+oy; ty<y+oy+height; ty++) {
	if (ty<0 ) {
	  // A row above the top still consumes a full source row.
	  count+=scansize;
	  continue;
	}
	if (ty    >= h) break;
	for (tx = x+ox; tx<x+ox+scansize; tx++, count++) {
	  if (tx<0 ) continue;
	  if (tx    >= w) {
	    // Skips the rest of the source row. Example: scansize 5 starting at column 2 in a 4-wide
	    // buffer copies source 0 and 1; at column 4 count is 2 and gains 2+5-4 = 3, landing on 5,
	    // the start of the next row.
	    count += (x+ox+scansize - tx);
	    break;
	  }
	  if ((tx + (ty * w)) < 0 ||
	      (tx + (ty * w)) >= plen ) continue;
	  pix[tx + (ty * w)] = pixels[count];
	}
      }
      break;

    case OR:
      count = 0;
      for (ty = y+oy; ty<y+oy+height; ty++) {
	if (ty<0 ) {
	  count+=scansize;
	  continue;
	}
	if (ty    >= h) break;
	for (tx = x+ox; tx<x+ox+scansize; tx++, count++) {
	  if (tx<0 ) continue;
	  if (tx    >= w) {
	    count += (x+ox+scansize - tx);
	    break;
	  }
	  if ((tx + (ty * w)) < 0 ||
	      (tx + (ty * w)) >= plen ) continue;
	  // keeps only the color bits set in both, result is opaque
	  pix[tx + (ty * w)] = 0xff000000 | ~(~pix[tx + (ty * w)] | ~pixels[count]) & 0xffffff;
	}
      }
      break;

    case XOR:
      count = 0;
      for (ty = y+oy; ty<y+oy+height; ty++) {
	if (ty<0 ) {
	  count+=scansize;
	  continue;
	}
	if (ty    >= h) break;
	for (tx = x+ox; tx<x+ox+scansize; tx++, count++) {
	  if (tx<0 ) continue;
	  if (tx    >= w) {
	    count += (x+ox+scansize - tx);
	    break;
	  }
	  if ((tx + (ty * w)) < 0 ||
	      (tx + (ty * w)) >= plen ) continue;
	  // Flips the destination's colour bits by the source XORed with the XOR colour; the alpha
	  // byte is left as it was.
	  pix[tx + (ty * w)] ^= (pixels[count] ^ xorColor.getRGB()) & 0xffffff;
	}
      }
      break;
    }
  }

  public void setXORMode(Color c) {
    paintMode = XOR;
    xorColor = c;
  }

  public Color getColor() {
    Object o = null;
    o.toString();
    return null;
  }

  public void setColor(Color c) {
    fcolor = c;
  }

  public void setBackground(Color c) {
    bcolor = c;
  }

  /**
   * Replaces the offset rather than adding to it: translate(5, 5) twice leaves the offset at (5,
   * 5).
   */
  public void translate(int x, int y) {
    ox = x;
    oy = y;
  }

  public Font getFont() {
    Object o = null;
    o.toString();
    return null;
  }

  public FontMetrics getFontMetrics(Font f) {
    Object o = null;
    o.toString();
    return null;
  }

  public void setFont(Font f) {
    Object o = null;
    o.toString();
  }

  public Rectangle getClipBounds() {
    Object o = null;
    o.toString();
    return null;
  }

  public void setPaintMode() {
    paintMode = PAINT;
    xorColor = null;
  }

  public void setORMode() {
    paintMode = OR;
    xorColor = null;
  }

  public boolean drawImage(Image i, int width, int height, Color c, ImageObserver o) { Object oo = null; oo.toString(); return false; }
  public boolean drawImage(Image i, int width, int height, ImageObserver o) { Object oo = null; oo.toString(); return false; }
  public boolean drawImage(Image i, int width, int height, int wid, int hi, Color c, ImageObserver o) { Object oo = null; oo.toString(); return false; }
  public boolean drawImage(Image i, int width, int height, int wid, int hi, ImageObserver o) { Object oo = null; oo.toString(); return false; }
  public boolean drawImage(Image i, int width, int height, int wid, int hi, int is, int js, int ic, int jc, Color c, ImageObserver o) { Object oo = null; oo.toString(); return false; }
  public boolean drawImage(Image i, int width, int height, int wid, int hi, int is, int js, int ic, int jc, ImageObserver o) { Object oo = null; oo.toString(); return false; }
  public Shape getClip() { Object oo = null; oo.toString(); return null; }
  public void setClip(Shape s) { Object o = null; o.toString();}
  public void setClip(int i, int j, int w, int h) { Object o = null; o.toString();}
    public Graphics create() { Object oo = null; oo.toString(); return null; }
  public void dispose() { Object oo = null; oo.toString();}
    public void drawString(AttributedCharacterIterator it, int i, int j) { Object oo = null; oo.toString(); }
    public void drawString(String s, int i, int j) { Object oo = null; oo.toString();}
  public void drawPolyline(int[] ix, int[] iy, int length) { Object oo = null; oo.toString();}
  public void drawPolygon(int[] ix, int[] iy, int length) { Object oo = null; oo.toString();}
  public void fillPolygon(int[] ix, int[] iy, int length) { Object oo = null; oo.toString();}
  public void drawOval(int i, int j, int w, int h) { Object oo = null; oo.toString();}
  public void fillOval(int i, int j, int w, int h) { Object oo = null; oo.toString();}
  public void fillArc(int i, int j, int w, int h, int sa, int na) { Object oo = null; oo.toString();}
  public void drawRoundRect(int i, int j, int w, int h, int wi, int hi) { Object oo = null; oo.toString();}
  public void fillRoundRect(int i, int j, int w, int h, int wi, int hi) { Object oo = null; oo.toString();}
  public void copyArea(int i, int j, int w, int h, int b, int c) { Object oo = null; oo.toString();}



  /**
   * Flood-fills, with the foreground colour, the 4-connected region of pixels matching the colour
   * at (x, y), using a stack of seed points, one per horizontal run still to scan.
   */
  public void fill(int x, int y) {
    int[] pix = pixels;
    int w = scansize;
    int h = pixels.length / w;
    // Only the linear index is checked against the array, so the seed must lie inside the buffer.
    if (x + (y * w) < 0 ||
        x + (y * w) >= pix.length ) return;

    int baseRGB = pix[x + (y * w)];
    ArrayList list = arraylist;
    Point beginPoint = bp;
    Point endPoint = ep;
    int fillRGB = fcolor.getRGB();
    Point sp;
    int sx,tsx,sy;
    Stack stack;

    list.clear();
    beginPoint.y = beginPoint.x = Integer.MAX_VALUE;
    endPoint.y = endPoint.x = 0;
    boolean filla = false;
    stack = new Stack();
    stack.push(new Point(x, y));

    do {
      sp = (Point)stack.pop();
      sx = tsx = sp.x;
      sy = sp.y;
      // A seed already painted is dropped. This also ends the fill at once when the seed colour
      // equals the fill colour, which would otherwise rescan the same run forever.
      if (fillRGB == pix[sx + (sy * w)]) continue;

      // Extends left, then right, while pixels keep the seed colour, leaving sx..tsx as the run's
      // inclusive bounds.
      while (--sx>=0 && baseRGB == pix[sx + (sy * w)]) {
      }
      sx++;
      while (++tsx < w && baseRGB == pix[tsx + (sy * w)]) {
      }
      tsx--;

      // Records three one-pixel-high strips: the run widened by one on each side, and its spans on
      // the rows above and below; the shared bounds points grow to cover them.
      list.add(new Rectangle(sx - 1, sy, (tsx - sx) + 3, 1));
      list.add(new Rectangle(sx, sy - 1, tsx - sx + 1, 1));
      list.add(new Rectangle(sx, sy + 1, tsx - sx + 1, 1));
      beginPoint.x = Math.min(beginPoint.x, sx - 1);
      beginPoint.y = Math.min(beginPoint.y, sy - 1);
      endPoint.x = Math.max(endPoint.x, tsx + 1);
      endPoint.y = Math.max(endPoint.y, sy + 1);

      for (int i = sx; i<=tsx; i++) {
        pix[i + (sy * w)] = fillRGB;
      }

      filla = false;
      // Pushes one seed per contiguous stretch of seed-coloured pixels on the row above. filla
      // stays true across a stretch, so each stretch is pushed once and rescanned in full when
      // popped.
      if (sy > 0) {
        for (int i = sx; i<=tsx && i<w; i++) {
          int ttt = pix[i + (w * (sy - 1))];
          if (baseRGB == ttt) {
            if (!filla) {
              stack.push(new Point(i, sy - 1));
              filla = true;
            }
          } else {
            filla = false;
          }
        }
      }

      filla = false;
      // Same scan for the row below, guarded so it never reads past the last row.
      if (sy < h -1) {
        for (int i = sx; i<=tsx && i<w; i++) {
          int ttt = pix[i + (w * (sy + 1))];
          if (baseRGB == ttt) {
            if (!filla) {
              stack.push(new Point(i, sy + 1));
              filla = true;
            }
          } else {
            filla = false;
          }
        }
      }
    } while (!stack.empty());
  }

  /**
   * Writes the foreground colour over the rectangle, with the same offset and clipping rules as
   * clearRect.
   */
  public void fillRect(int x, int y, int width, int height) {
    int[] pix = pixels;
    int plen = pix.length;
    int w = scansize;
    int h = plen / w;
    int ox = this.ox;
    int oy = this.oy;
    int frgb = fcolor.getRGB();
    frgb |= (fcolor.getAlpha()<<24);
    int tx,ty;
    for (ty = y+oy; ty<y+oy+height; ty++) {
      if (ty<0 ) continue;
      if (ty    >= h) break;
      for (tx = x+ox; tx<x+ox+width; tx++) {
        if (tx<0 ) continue;
        if (tx    >= w) break;
        if ((tx + (ty * w)) < 0 ||
            (tx + (ty * w)) >= plen ) continue;
        pix[tx + (ty * w)] = frgb;
      }
    }
  }

    /**
     * Approximates an elliptical arc inside the bounding box (i, j, w, h) with straight segments
     * one degree apart, from sa through sa + na degrees; a negative na draws nothing.
     */
    public void drawArc(int i, int j, int w, int h, int sa, int na) {
	int frgb = fcolor.getRGB();
	frgb |= (fcolor.getAlpha()<<24);
	// Radii round up: w = 10 gives rx = 5 and centre i + 5, and w = 9 also gives rx = 5.
	int rx = (w+1)/2;
	int tx = i + rx;
	int ry = (h+1)/2;
	int ty = j + ry;
	int csa = (int)(tx + rx * (float)Math.cos((Math.PI*2*sa/360)));
	// Sine is negated because buffer y grows downward, so positive angles run counter-clockwise on
	// screen.
	int nsa = (int)(ty + ry * (float)-Math.sin((Math.PI*2*sa/360)));
	int cx,cy;
	// The first pass draws from the start point to itself, marking that pixel even when na is 0.
	for (int n = 0; n<=na; n++) {
	    cx = (int)(tx + rx * (float)Math.cos((Math.PI*2*(sa+n)/360)));
	    cy = (int)(ty + ry * (float)-Math.sin((Math.PI*2*(sa+n)/360)));
	    drawLine(csa,nsa,cx,cy);
	    csa = cx;
	    nsa = cy;
	}
    }

  /**
   * The outline spans width+1 by height+1 pixels, since each drawLine includes both endpoints.
   */
  public void drawRect(int x, int y, int width, int height) {
    drawLine(x, y, x + width, y);
    drawLine(x, y + height, x + width, y + height);
    drawLine(x, y, x, y + height);
    drawLine(x + width, y, x + width, y + height);
  }

  /**
   * Bresenham line including both endpoints, drawn in the foreground colour after applying the
   * offset; each pixel is written only if it falls inside the buffer.
   */
  public void drawLine(int x1, int y1, int x2, int y2) {
    int[] pix = pixels;
    int plen = pix.length;
    int w = scansize;
    int h = plen / w;
    int frgb = fcolor.getRGB();
    frgb |= (fcolor.getAlpha()<<24);
    int dx, dy, xchng, ychng;
    int tmp, k;

    x1 += ox;
    x2 += ox;
    y1 += oy;
    y2 += oy;

    dx = Math.abs(x2 - x1);
    dy = Math.abs(y2 - y1);
    // Steps one pixel at a time along the longer axis; ties (dx == dy) take the vertical branch.
    if (dx > dy) {
      // Swaps the endpoints so x always increases, and picks the y direction from the original
      // order: for (9, 2) to (1, 5), drawing starts at (1, 5) with ychng -1 toward y 2.
      if (x1 > x2) {
        ychng = -1;
        if (y1 > y2) {
          ychng =  1;
        }
        tmp = x1;
        x1 = x2;
        x2 = tmp;
        y1 = y2;
      } else {
        ychng = -1;
        if (y1 < y2) {
          ychng =  1;
        }
      }
      // Nothing can appear once the start is past the right edge, or below the bottom while y
      // still grows.
      if (x1 >= w) return;
      if (y1 >= h && ychng > 0) return;

      if ((x1 + (y1 * w)) >= 0 &&
          x1 >= 0 &&
          y1 >= 0 && y1 < h &&
          (x1 + (y1 * w)) < plen ) {
        pix[x1 + (y1 * w)] = frgb;
      }
      // The error term starts at half the major span so y changes near the midpoints of steps.
      // Example: dx 4, dy 2 gives k 2, and y moves on the first and third step.
      k = dx >> 1;

      while (++x1<=x2) {
	k -= dy;
	if (k < 0) {
	  k += dx;
	  y1 += ychng;
	}
        if (x1    >= 0) {
	  if (x1 >= w) break;
	  if (y1    >= 0) {
	    // Leaving the buffer to the right, or downward while moving down, means no later pixel can
	    // return, so the loop stops.
	    if (y1 >= h && ychng > 0) break;
	    if (y1 < h && (x1 + (y1 * w)) >= 0 &&
		(x1 + (y1 * w)) < plen ) {
	      pix[x1 + (y1 * w)] = frgb;
	    }
	  }
        }
      }
    } else {
      // Vertical-major mirror of the branch above: y always increases and xchng points from the
      // chosen start toward the other end.
      if (y1 > y2) {
        xchng = -1;
        if (x1 > x2) {
          xchng =  1;
        }
        tmp = y1;
        y1 = y2;
        y2 =  tmp;
        x1 = x2;
      } else {
        xchng = -1;
        if (x1 < x2) {
          xchng =  1;
        }
      }

      if (x1 >= w && xchng > 0) return;
      if (y1 >= h) return;

      if ((x1 + (y1 * w)) >= 0 &&
          x1 >= 0 && x1 < w &&
          y1 >= 0 &&
          (x1 + (y1 * w)) < plen ) {
        pix[x1 + (y1 * w)] = frgb;
      }
      k = dy >> 1;

      while (++y1<=y2) {
	k -= dx;
	if (k < 0) {
	  k += dy;
	  x1 += xchng;
	}
        if (y1    >= 0) {
	  if (y1 >= h) break;
	  if (x1    >= 0) {
	    if (x1 >= w && xchng > 0) break;
	    if (x1 < w && (x1 + (y1 * w)) >= 0 &&
		(x1 + (y1 * w)) < plen ) {
	      pix[x1 + (y1 * w)] = frgb;
	    }
	  }
        }
      }
    }
  }
}
