/*
 * Runs a Collatz-style iteration from every odd start between 3 and _maxNumber and plots
 * statistics for each start as dots in stacked panels saved as PNG images. execute computes each
 * start's bit length, the bit length of the power of two it ends on and its step count, and stores
 * these as Collatz records in chunked lists. generate walks the records in ascending start order
 * and lays out panels 1000 values wide, ten to an image; each record draws its own dots.
 * generateImage writes each finished image to dest before the buffer is cleared and reused.
 */
package rabbit.math.collatz;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import rabbit.util.MessageDialog;

public class GenGraph {
	/**
	 * Most records per inner list in execute; the 500000 odd starts from 3 to 1000001 fill two
	 * lists.
	 */
	private static final int LIMIT_SIZE		= 400000;
	private static final int _WIDTH		= 1100;
	private static final int _HEIGHT	= 5100;
	private static final int _HMARGIN	= 8;
	private static final int _VMARGIN	= 8;
	/**
	 * Each panel is 1000 pixels wide, one column per start value, and 500 tall; ten panels below
	 * the 8-pixel top margin end at row 5008, inside the 5100-pixel image.
	 */
	private static final int _DW		= 1000;
	private static final int _DH		= 500;
	private static final int _ROW		= 10;

	public static void main(String[] args) {
		new GenGraph().execute();
	}

////////////////////////////////////////
	long	_maxNumber	= 1000003L;

	double	_TVAL		= 1.584962501;	//3/2
	double	_BVAL		= 2.0;			//2/1 collatz

	int		_zoomx		= 1;
	/**
	 * Vertical scale for ratio dots: a ratio r is drawn at row round(r) times 10.
	 */
	int		_zoomy		= _ROW;

	/**
	 * One start value: val is the start, blength its bit length, length the bit length of the
	 * final power of two, and times the number of steps.
	 */
	class Collatz {
		long val;		//val
		int blength;	//base length
		int length;		//length
		int times;		//collatz times

		Collatz(long val, int blength, int length, int times) {
			this.val	 = val;
			this.blength = blength;
			this.length	 = length;
			this.times	 = times;
		}

		/**
		 * Draws dots in column ox + val, where ox is the panel origin set by generate. Example for
		 * start 3 (blength 2, length 6, times 2): orange round(4/2)=2 gives row 20, cyan
		 * round(5/2)=3 gives row 30, and magenta round(2/2.5)=1 gives row 10.
		 */
		public void draw(Graphics g, int ox) {
			int dat;

			//初期値線
			g.setColor(Color.black);
			// The raw step count is used as the row, with no _zoomy scale, so a count of 500 or
			// more lies outside the clip and is not drawn.
			g.drawLine(ox + (int )val, times, ox + (int)val, times);

			//3/2 collatz数生成数線
			g.setColor(Color.orange);
			// Bits gained per step: final bit length minus start bit length, divided by the step
			// count.
			dat = (int )Math.round(((double )length - blength) / times);
			g.drawLine(ox + _zoomx * (int )val, _zoomy * dat, ox + _zoomx * (int )val, _zoomy * dat);

			//2/1 collatz線
			g.setColor(Color.cyan);
			// length - 1 is the exponent of the final power of two, taken here per step.
			dat = (int )Math.round(((double )length - 1) / times);
			g.drawLine(ox + _zoomx * (int )val, _zoomy * dat, ox + _zoomx * (int )val, _zoomy * dat);

			//2/1 collatz 生成数線
			g.setColor(Color.magenta);
			// The ratio of the two per-step values is rounded before scaling, so it always falls
			// on a multiple of 10 rows.
			dat = (int )Math.round((((double )length - blength) / times) / (((double )length - 1) / times));
			g.drawLine(ox + _zoomx * (int )val, _zoomy * dat, ox + _zoomx * (int )val, _zoomy * dat);
		}
	}

	/**
	 * Builds all records before any drawing and keeps running maxima of start, final bit length
	 * and steps for the summary line.
	 */
	public void execute() {
		ArrayList<ArrayList<Collatz>> dlist = new ArrayList<ArrayList<Collatz>>();
		ArrayList<Collatz> list	= new ArrayList<Collatz>();
		BigInteger	b3	 = new BigInteger("3");

		long	len = _maxNumber;	// 初期値の数
		long	mval = 0;
		int		mlength = 0;
		int		mtimes	= 0;
		Collatz coll;

		int size = 0;
		long	i;
		long	max = 100;

		for (i = 3; i < len; i += 2) {
			// Progress is shown when i passes 100, 200, 400 and so on; the carriage return
			// overwrites the same console line.
			if (i >= max) {
				System.out.print(String.format(" %6d\r", i));
				System.out.flush();
				max *= 2;
			}

			BigInteger val	= new BigInteger(String.valueOf(i));
			int blength = val.bitLength();
			int cnt	= 0;

			// Each pass computes 3v + 2^b, where b is the count of trailing zeros; this equals
			// 2^b(3m+1) for the odd part m, so zeros are never stripped. For 3: 11 -> 1010 ->
			// 100000, two steps.
			while (true) {			// collatz計算
				int bits = val.getLowestSetBit();
				// Stops once the lowest set bit is the top bit, which means val is a power of two.
				if (bits + 1 >= val.bitLength()) {	// 1ビットまで計算済み
					break;
				}
				val = val.multiply(b3).add(BigInteger.ONE.shiftLeft(bits));
				cnt++;
			}

			mval	= Math.max(mval, i);
			mlength	= Math.max(mlength, val.bitLength());
			mtimes	= Math.max(mtimes, cnt);

			coll = new Collatz(i, blength, val.bitLength(), cnt);

			// Once a chunk holds LIMIT_SIZE records it goes into dlist before the new one starts,
			// so start order is kept across chunks.
			if (size >= LIMIT_SIZE) {
				System.out.println(String.format(" %6d size %d: add List", i, list.size()));
				System.out.flush();

				dlist.add(list);
				list = new ArrayList<Collatz>();
				size = 0;
			}
			list.add(coll);
			size++;
		}
		// The last, possibly partial, chunk is added here, so dlist is never empty.
		dlist.add(list);

		// size counts only the last chunk.
		System.out.println(String.format(" %6d size %d: mval %d: mlength %d: mtimes %d",
										i, size, mval, mlength, mtimes));
		System.out.flush();

		generate(dlist, mval, mlength, mtimes);
	}

	/**
	 * Draws the records in their stored ascending order. A record whose val passes the current
	 * panel's xmax opens the next panel below it, and after ten panels the image is saved and
	 * cleared.
	 */
	void generate(ArrayList<ArrayList<Collatz>> dlist, long mval, int mlength, int mtimes) {
		BufferedImage bi = new BufferedImage(_WIDTH, _HEIGHT, BufferedImage.TYPE_3BYTE_BGR);
		int width	= bi.getWidth();
		int height	= bi.getHeight();

		Graphics g = bi.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, width, height);

		int len = dlist.size();
		int hmargin = _HMARGIN;			// 左からの余白
		int vmargin = _VMARGIN;			// 上からの余白

		int hoffset = hmargin;				// 生成イメージの左からの開始位置
		int voffset = vmargin;				// 生成イメージの上からの開始位置
		int xmax	= _DW;
		int ymax	= _HEIGHT;
		int wpad	= _DW;		// 生成イメージ幅
		int hpad	= _DH;		// 生成イメージ高さ
		int cnt		= 0;
		int row		= 1;		// 最初の行はループ前に描画済み

		// Each new panel takes 1000 from ox and adds 1000 to x, so ox + x stays at the 8-pixel
		// left margin; val 1001 in the second panel lands at column -992 + 1001 = 9.
		int	ox		= hoffset;
		int ty		= voffset;

		int x = 0, y = 0;

		// Translation puts the origin at the top of the current panel; each later panel adds 500.
		g.translate(0, voffset);
		// The first clip is one pixel wider on each side so the border drawn at x-1, -1 shows; the
		// second clip keeps dots inside the panel.
		g.setClip(ox + x - 1, -1, wpad + 2, hpad + 2);
		g.setColor(Color.black);
		g.drawRect(ox + x - 1, -1, wpad, hpad);
		g.setClip(ox + x, 0, wpad, hpad);
		g.setColor(Color.lightGray);
		// Grey guides at rows round(10 * 1.584962501) = 16 and round(10 * 2.0) = 20.
		g.drawLine(ox + x, (int )Math.round(_zoomy * _TVAL), ox + x + wpad - 1, (int )Math.round(_zoomy * _TVAL));
		g.drawLine(ox + x, (int )Math.round(_zoomy * _BVAL), ox + x + wpad - 1, (int )Math.round(_zoomy * _BVAL));

		for (int i = 0; i < len; i++) {
			ArrayList<Collatz> list = dlist.get(i);
			int jlen = list.size();
			for (int j = 0; j < jlen; j++) {
				Collatz coll = list.get(j);

				// The start has passed this panel's range, as 1001 does with xmax 1000. Each
				// 1000-wide range holds odd starts, so one panel step per crossing is enough.
				if (coll.val > xmax) {
					// With ten panels done, the image is written, the Graphics is replaced, the
					// buffer is whitened and the translation is reset; row goes to 0 and then to 1
					// for the new panel.
					if (row >= _ROW) {
						cnt++;
						generateImage(bi, cnt);
						g.dispose();
						g = bi.getGraphics();
						g.setColor(Color.white);
						g.fillRect(0, 0, width, height);
						g.translate(0, voffset);

						row = 0;
						ox -= wpad;
						ty	= voffset;
						x  += wpad;
					} else {
						// Next panel below within the same image.
						ox -= wpad;
						ty += hpad;
						x  += wpad;

						g.translate(0, hpad);
					}

					row++;
					xmax += wpad;

					g.setClip(ox + x - 1, -1, wpad + 2, hpad + 2);
					g.setColor(Color.black);
					g.drawRect(ox + x - 1, -1, wpad, hpad);
					g.setClip(ox + x, 0, wpad, hpad);
					g.setColor(Color.lightGray);
					g.drawLine(ox + x, (int )Math.round(_zoomy * _TVAL), ox + x + wpad - 1, (int )Math.round(_zoomy * _TVAL));
					g.drawLine(ox + x, (int )Math.round(_zoomy * _BVAL), ox + x + wpad - 1, (int )Math.round(_zoomy * _BVAL));
				}

				// Starts divisible by 3 get a full-height grey line behind their dots.
				if ((coll.val % 3) == 0) {
					g.setColor(Color.lightGray);
					g.drawLine(ox + (int )coll.val, 0, ox + (int )coll.val, hpad);
				}

				coll.draw(g, ox);
			}
		}
		// Writes the last image; its panels after the last filled one stay blank.
		generateImage(bi, cnt + 1);	// 最後のページ
	}

	/**
	 * Saves dest/normalNNN.png with a three-digit page number and creates dest if needed; a failed
	 * mkdirs is only reported, and an IOException is printed and shown through MessageDialog.
	 */
	void generateImage(BufferedImage buffer, int cnt) {
		File dfile = new File("dest");	// 解析ファイル格納先
		if (! dfile.exists()) {
			if (! dfile.mkdirs()) {
				System.err.println("generateImage: mkdirs error!");
			}
		}
		File file = new File(dfile, String.format("normal%03d.png", cnt));
		try {
			if (! ImageIO.write(buffer, "png", file)) {
				System.err.println("generateImage: ImageIO.write error!");
			}
		} catch (IOException e) {
			e.printStackTrace();
			MessageDialog.errorMessage(e);
		}
	}
}
