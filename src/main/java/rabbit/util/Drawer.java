/*
 * Draws a GeneralPath one pixel at a time. draw walks the path's segments and keeps the current
 * point and the subpath start. Straight pieces go to drawLine, an integer stepper that plots
 * single pixels. Quadratic and cubic pieces go to drawQuad and drawCurve, which sample the curve
 * with bezier into the shared static buffers and join the samples with drawLine. Coordinates are
 * cut to int before drawing.
 */
package rabbit.util;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

public class Drawer
{
	
       /** for quad and curve line */
   static final int    MAX_CONTROL_POINTS = 4;
   /**
    * The largest number of samples taken along one curve, which is also the row count of
    * curvePoints.
    */
   static final int    MAX_POINTS = 30;
   static final int    MIN_POINTS = 6;
  
   
    /**
     * Scratch buffers shared by every drawQuad and drawCurve call, with control points going in
     * and samples coming out. Each row holds x, y and a third value that stays 0.
     */
    private	static final double controlPoints		     [][] = new double [MAX_CONTROL_POINTS][];
    private static final double curvePoints			 [][] = new double [MAX_POINTS][];
    static {
    	for (int i = 0; i < controlPoints.length; i++)
    		controlPoints[i] = new double [3];
    	for (int i = 0; i < curvePoints.length; i++)
    		curvePoints[i] = new double [3];
    }
	
	/**
	 * draws the given path
	 * @param g2 given graphics to draw
	 * @param path given path to draw
	 */
	public static void draw(final Graphics2D g2, final GeneralPath path)
	{
		float xp = 0;
		float yp = 0;
		float xs = 0, ys = 0;
		final PathIterator pi = path.getPathIterator(null);
		final float[] segment = new float[6];
		int type;
		while (!pi.isDone()) {
			switch (type = pi.currentSegment(segment)) {
			case PathIterator.SEG_MOVETO:
				// xs and ys keep the subpath start for SEG_CLOSE.
				xp = xs = segment[0];
				yp = ys = segment[1];
				break;
			case PathIterator.SEG_LINETO:
				drawLine(g2, (int) xp, (int) yp, (int) segment[0], (int) segment[1]);
				xp = segment[0];
				yp = segment[1];
				break;
			case PathIterator.SEG_QUADTO:
				drawQuad(g2, (int) xp, (int) yp, (int) segment[0], (int) segment[1]
				, (int) segment[2], (int) segment[3]);
				xp = segment[2];
				yp = segment[3];
				break;
			case PathIterator.SEG_CUBICTO:
				drawCurve(g2, (int) xp, (int) yp, (int) segment[0], (int) segment[1]
				, (int) segment[2], (int) segment[3], (int) segment[4], (int) segment[5]);
				xp = segment[4];
				yp = segment[5];
				break;
			case PathIterator.SEG_CLOSE:
				// Closing draws back to the subpath's start and moves the pen there.
				drawLine(g2, (int) xp, (int) yp, (int) xs, (int) ys);
				xp = xs;
				yp = ys;
				break;
			default:
				(new Exception("rabbit.util.Drawer.draw: unknown PathIterator type " + type)).printStackTrace();
				break;
			}
			pi.next();
		}
	}

	/**
	 * draw line
	 */
	public static void drawLine(final Graphics g, int x, int y, int x2, int y2) {
		// Vertical and horizontal lines are drawn in one call, from the lower end to the higher.
		if (x == x2) {
			g.drawLine(x, Math.min(y, y2), x, Math.max(y, y2));
			return;
		}
		if (y == y2) {
			g.drawLine(Math.min(x, x2), y, Math.max(x, x2), y);
			return;
		}
		final int w = Math.abs(x2 - x);
		final int h = Math.abs(y2 - y);
		// For an x-major line, one pixel is plotted per column from the left end, and ss is the y
		// step. The error term starts at w/2 and loses h per column; when it goes below 0 it gains
		// w and y moves one. For example, (0,0) to (5,2) plots
		// (0,0),(1,0),(2,1),(3,1),(4,2),(5,2).
		if (w > h) {
			final int ss;
			int w1, h1;
			if (x > x2) {
				ss = (y <= y2) ? -1 : 1;
				final int txy = x; x = x2; x2 = txy; y = y2;
			} else
				ss = (y >= y2) ? -1 : 1;
			g.drawLine(x, y, x, y);
			final int hh = h;
			w1 = w >> 1;
			h1 = hh;
			while (++x <= x2) {
				if ((w1 -= h1) < 0) {
					w1 += w;
					y += ss;
				}
				g.drawLine(x, y, x, y);
			}
		} else {
			// The y-major case uses the same scheme with x and y exchanged.
			final int ss;
			int w1, h1;
			if (y > y2) {
				ss = (x <= x2) ? -1 : 1;
				final int txy = y; y = y2; y2 = txy; x = x2;
			} else
				ss = (x >= x2) ? -1 : 1;
			g.drawLine(x, y, x, y);
			final int ww1 = w;
			h1 = h >> 1;
			w1 = ww1;
			while (++y <= y2) {
				if ((h1 -= w1) < 0) {
					h1 += h;
					x += ss;
				}
				g.drawLine(x, y, x, y);
			}
		}
	}
	
	/**
	 * draws quad curve 
	 * @param g given graphics to draw
	 */
	public static void drawQuad(final Graphics g, final int x, final int y, final int x2, final int y2, final int x3, final int y3) {
		final double [][] cp = controlPoints;
		final double [][] ap = curvePoints;
		
		cp[0][0] = x;	cp[0][1] = y;
		cp[1][0] = x2;		cp[1][1] = y2;
		cp[2][0] = x3;		cp[2][1] = y3;
		// The sample count is the larger end-to-end span divided by 5, capped at 30 and raised to
		// at least 6; the control point is ignored. For example, a span of 100 gives 20 samples
		// and 19 pieces, and a span of 10 gives 6.
		int n = (int) (Math.round(Math.min(ap.length, Math.max(Math.abs(cp[0][0] - x3), Math.abs(cp[0][1] - y3)) / 5.0)));
		if (n < MIN_POINTS)
			n = MIN_POINTS;
		bezier(3, cp, n, ap);
		for (int i = 1, len = n; i < len; i++)
			drawLine(g, (int) Math.round(ap[i-1][0]), (int) Math.round(ap[i-1][1]), (int) Math.round(ap[i][0]), (int) Math.round(ap[i][1]));
	}

	/**
	 * draws four points curve  to display
	 * @param g given graphics to draw
	 */
	public static void drawCurve(final Graphics g, final int x, final int y, final int x2, final int y2, final int x3, final int y3, final int x4, final int y4) {
		final double [][] cp = controlPoints;
		final double [][] ap = curvePoints;
		
		cp[0][0] = x;	cp[0][1] = y;
		cp[1][0] = x2;		cp[1][1] = y2;
		cp[2][0] = x3;		cp[2][1] = y3;
		cp[3][0] = x4;		cp[3][1] = y4;
		// The sample count follows the same rule as drawQuad, using the first and fourth points.
		int n = (int) (Math.round(Math.min(ap.length, Math.max(Math.abs(cp[0][0] - x4), Math.abs(cp[0][1] - y4)) / 5.0)));
		if (n < MIN_POINTS)
			n = MIN_POINTS;
		bezier(4, cp, n, ap);
		for (int i = 1, len = n; i < len; i++)
			drawLine(g, (int) Math.round(ap[i-1][0]), (int) Math.round(ap[i-1][1]), (int) Math.round(ap[i][0]), (int) Math.round(ap[i][1]));
	}

	/**
	 * factorial
	 */
	static int factrl(final int n) {
		// Plain int factorial; here it is called with at most 3.
		if (n == 0)
			return 1;
		int result = 1;
		for (int k = 2; k <= n; k++)
		    result *= k;
		return result;		
	}

	/**
	 * computes bezier points into ap
	 */
	static void bezier(final int np, final double [] [] cp, final int n, final double [] [] ap ) {
		final double [] c1cpts = new double [np];
		final double [] r2 = new double [3];
	
		final int np1= np - 1;				// last control point is end point
	
		final int max = n;
		int i = 0;
		double rn = 0;
		// nf is (np-1)!, the numerator of every binomial coefficient.
		final double nf = factrl(np1);
		while (i < max) {
			// rn grows by repeated additions of 1/(n-1) and could miss 1, so the last sample is
			// set to exactly 1 and lands on the last control point.
			if (i+1 >= max)
				rn = 1;
		    // The Bernstein weights are C(np-1,k) rn^k (1-rn)^(np-1-k), and Math.pow(0,0) is 1.
		    // For a quad at rn 0.5 the weights are 0.25, 0.5 and 0.25, so (0,0),(10,20),(20,0)
		    // give (10,10).
		    for (int k = 0; k < np; k++)
		        c1cpts[k] = nf / (factrl(k) * factrl((np1) - k)) * Math.pow(rn, k) * Math.pow(1-rn, (np1) - k);
		    final int rows = c1cpts.length;
			final int cols = cp[0].length;
			for (int x = 0; x < cols;x++) {
				r2[x] = 0;
				for (int n1 = 0; n1 < rows; n1++)
					r2[x] += c1cpts[n1] * cp[n1][x];
			}
		    // ap needs at least n rows, and the callers keep n at 30 or less.
		    for (int k = 0; k < cols; k++)
		    	ap[i][k] = r2[k];
			i++;
			rn += 1./(n - 1);
	    }
	}


}
