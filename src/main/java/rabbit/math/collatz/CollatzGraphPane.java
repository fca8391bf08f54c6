/*
 * Plots generalized Collatz sequences for a range of start values as pixels in an off-screen
 * image, shown in a tabbed graph panel. The start button cleans the range text, then a background
 * thread calls execute. execute starts a worker and joins it; the worker walks each sequence, maps
 * each value to a pixel by dividing by the panel width, and draws into the shared image _bi.
 * CGBodyPane.paint copies that image. The stop button sets _isStop, which both worker loops poll,
 * and getBinary supplies the bit string and lowest-bit position that drive each step.
 */
package rabbit.math.collatz;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import rabbit.util.MoveWindow;
import rabbit.util.RabbitConstants;
import rabbit.util.SetLayout;

public class CollatzGraphPane extends JPanel {

	/**
	 * execute divides the range by this to get the progress step; the progress bar's maximum is
	 * also 100.
	 */
	static final BigInteger _STEP_VALUE = new BigInteger("100");
	static final BigInteger _MAX_VALUE = new BigInteger("99999999999999999999999999");
	static final int _GR_WIDTH = 700;
	static final int _GR_HEIGHT = 700;
	static final int _BIT_WIDTH = 100;

	public static void main(String[] args)
	{
		System.out.println("screen-bounds " + RabbitConstants.getScreenBounds(null));

		JFrame frame = new JFrame("CollatzPane");
		// With no default close action, the listener below decides what closing does: it disposes
		// the frame and exits the JVM.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		CollatzGraphPane pnPane = null;

		pnPane = new CollatzGraphPane(frame);
		frame.getContentPane().add(pnPane);

		Dimension sysd = RabbitConstants.getScreenSize(null);
		Dimension d = frame.getPreferredSize();

		// The frame height is 80% of the screen and the width 4/3 of that, e.g. a 1080-pixel-high
		// screen gives 864 by 1152.
		d.height = Math.round(0.8F * sysd.height);
		d.width = Math.round((d.height) * 4 / 3);
		frame.setPreferredSize(d);
		frame.pack();
		MoveWindow.moveToXY(frame, 200, 100);
		frame.addWindowListener(new WindowListener()
		{

			public void windowOpened(WindowEvent e) {}

			public void windowIconified(WindowEvent e) {}

			public void windowDeiconified(WindowEvent e) {}

			public void windowDeactivated(WindowEvent e) {}

			public void windowClosing(WindowEvent e) {
				frame.dispose();
				System.exit(0);
			}

			public void windowClosed(WindowEvent e) {}

			public void windowActivated(WindowEvent e) {}
		});
		frame.setVisible(true);
	}

	public CollatzGraphPane(JFrame frame) {
		_frame = frame;
		setComponents();
	}

	JButton _bStart;
	JPanel _pGraph;

	JSpinner _spMultiply;

	JTextField _tRangeF, _tRangeT;
	JScrollPane _sp;
	JCheckBox _cbSub;
	JProgressBar _pb;
	JFrame _frame;

	/**
	 * The stop button sets this on the event thread, and the start handler clears it before each
	 * run; the sequence loop and the start-value loop both check it.
	 */
	boolean _isStop;
	boolean _init;

	/**
	 * Reads _frame, so the constructor must assign _frame before calling this.
	 */
	void setComponents() {
		// rangeF を selectAll する
		_frame.addWindowListener(new WindowAdapter() {
			// Selects the start field's text when the frame first opens, then removes itself
			// because it is needed just once.
			public void windowOpened(WindowEvent e) {
				_tRangeF.selectAll();
				_frame.removeWindowListener(this);
			}
		});
		// focus gain で selectAll する
		FocusListener focusListener = new FocusListener() {
			public void focusLost(FocusEvent e) {}
			public void focusGained(FocusEvent e) {
				((JTextField)e.getComponent()).selectAll();
			}
		};	// end of focusListener

		_tRangeF = new JTextField(30);
		JTextField tRangeF = _tRangeF;
		tRangeF.setText("1");
		tRangeF.setHorizontalAlignment(JTextField.RIGHT);
		tRangeF.addFocusListener(focusListener);

		_tRangeT = new JTextField(30);
		JTextField tRangeT = _tRangeT;
		tRangeT.setText("10000");
		tRangeT.setHorizontalAlignment(JTextField.RIGHT);
		tRangeT.addFocusListener(focusListener);

		// The multiplier m in execute's step v * m ± lowest set bit: default 3, range 1 to 127.
		_spMultiply = new JSpinner(new SpinnerNumberModel(3, 1, 127, 1));
		JSpinner spMultiply = _spMultiply;
		spMultiply.setToolTipText("奇数時の最後の桁に与える倍数の値");

		final JCheckBox cbBin = new JCheckBox("BIN");
		cbBin.setToolTipText("「初期値」を２進数入力");

		final JButton bStart = _bStart = new JButton("開始");
		JButton bStop = new JButton("中止");
		bStop.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_isStop = true;
			}
		});

		final JTabbedPane tab = new JTabbedPane();
		addTab(tab);

		JButton bAddTab = new JButton("Tab追加");
		bAddTab.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addTab(tab);
			}
		});

		Dimension d = bStart.getPreferredSize();
		Dimension d2 = bAddTab.getPreferredSize();
		Insets ins = bAddTab.getMargin();
		// Trims the add-tab button's side margins by half its width difference from the start
		// button, e.g. 90 versus 60 pixels removes 15 per side; all three buttons then lose 2
		// pixels top and bottom.
		ins.left -= (d2.width - d.width) / 2;
		ins.right -= (d2.width - d.width) / 2;
		ins.top = ins.bottom = ins.top - 2;
		bAddTab.setMargin(ins);
		ins = bStart.getMargin();
		ins.top = ins.bottom = ins.top - 2;
		bStart.setMargin(ins);
		ins = bStop.getMargin();
		ins.top = ins.bottom = ins.top - 2;
		bStop.setMargin(ins);

		_cbSub = new JCheckBox("１減算");
		_cbSub.setToolTipText("奇数をn倍した後、１減算する");

		_pb = new JProgressBar(0, 100);
		JProgressBar pb = _pb;
		pb.setVisible(false);

		_bStart.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// These casts hold because addTab wraps each CGBodyPane in a JScrollPane; every
				// tab's paint reads the single image _bi, though.
				_sp = (JScrollPane)tab.getSelectedComponent();
				_pGraph = (JPanel)_sp.getViewport().getView();
				bStart.setEnabled(false);
				// This thread blocks inside execute until the worker ends, so the start button is
				// re-enabled only after drawing finishes or is stopped.
				new Thread(new Runnable() {
					public void run() {
						_init = false;
						_isStop = false;

						boolean isBin = cbBin.isSelected();
						// The cleaned text is written back so the fields show exactly what execute
						// parses.
						String fromText = toBigNumberText(tRangeF.getText(), isBin);
						String toText = toBigNumberText(tRangeT.getText(), isBin);
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								tRangeF.setText(fromText);
								tRangeT.setText(toText);
							}
						});
						execute(fromText, toText, ((Integer)_spMultiply.getValue()).intValue(), cbBin.isSelected(), _cbSub.isSelected());

						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								bStart.setEnabled(true);
							}
						});
					}
				}).start();
			}
		});

		JPanel pHead   = new JPanel();	// 上部全体
		JPanel pHeadL  = new JPanel();	// 上部左エリア
		JPanel pHeadRT = new JPanel();	// 上部右上エリア
		JPanel pHeadRB = new JPanel();	// 上部右下エリア
		JPanel pBody   = new JPanel();	// 中央
		JPanel pTail   = new JPanel();	// 下部
		pHead.setLayout(new GridBagLayout());
		pHeadL.setLayout(new GridBagLayout());
		pHeadRT.setLayout(new GridBagLayout());
		pHeadRB.setLayout(new GridBagLayout());
		pBody.setLayout(new GridBagLayout());
		pTail.setLayout(new GridBagLayout());
		setLayout(new GridBagLayout());

		// pHead に pHeadL, pHeadRT, pHeadRB を配置
		SetLayout.constraint(pHead, pHeadL,     0, 0, 1, 2, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 2, 2, 2, 0);
		SetLayout.constraint(pHead, pHeadRT,    1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 2, 2, 0, 2);
		SetLayout.constraint(pHead, pHeadRB,    1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 2, 2, 2);
		// pHeadL に各コンポーネントを配置
		SetLayout.constraint(pHeadL, new JLabel("開始"), 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0, 0, 0);
		SetLayout.constraint(pHeadL, tRangeF,            1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 2, 0, 0);
		SetLayout.constraint(pHeadL, new JLabel("終了"), 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0, 0, 0);
		SetLayout.constraint(pHeadL, tRangeT,            1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 2, 0, 0);
		// pHeadRT に各コンポーネントを配置
		SetLayout.constraint(pHeadRT, cbBin,               0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 2, 0, 0);
		SetLayout.constraint(pHeadRT, new JLabel("倍数"),  1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 4, 0, 0);
		SetLayout.constraint(pHeadRT, spMultiply,          2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 2, 0, 0);
		SetLayout.constraint(pHeadRT, _cbSub,              3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 2, 0, 0);
		SetLayout.constraint(pHeadRT, new JPanel(),        4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 0, 0, 0);
		SetLayout.constraint(pHeadRT, bStart,              5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NONE       , GridBagConstraints.WEST, 0, 0, 0, 0);
		SetLayout.constraint(pHeadRT, bStop,               6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NONE       , GridBagConstraints.WEST, 0, 0, 0, 0);
		// pHeadRB に各コンポーネントを配置
		SetLayout.constraint(pHeadRB, pb,             0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NONE        , GridBagConstraints.WEST, 0, 0, 0, 0);
		SetLayout.constraint(pHeadRB, new JPanel(),   1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NONE        , GridBagConstraints.WEST, 0, 0, 0, 0);
		SetLayout.constraint(pHeadRB, bAddTab,        9, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NONE        , GridBagConstraints.WEST, 0, 0, 0, 0);

		SetLayout.constraint(pBody, tab, 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.BOTH, GridBagConstraints.WEST, 0, 0, 0, 0);
		SetLayout.constraint(this, pHead, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 0, 0, 0);
		SetLayout.constraint(this, pBody, 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.BOTH, GridBagConstraints.WEST, 0, 0, 0, 0);
		SetLayout.constraint(this, pTail, 0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 0, 0, 0);
	}

	/**
	 * bi が 0 なら、何の bit も立っていない
	 */
	public static int getMinBit(BigInteger bi) {
		// Counts trailing zero bits by halving until an odd remainder appears, e.g. 12 halves to 6
		// and then 3, giving 2.
		BigInteger[] divRem = null;
		int bits = 0;
		while (! "0".equals(bi.toString())) {
			divRem = bi.divideAndRemainder(BigInteger.TWO);
			if (divRem[1].intValue() != 0) break;
			bits++;
			bi = divRem[0];
		}
		return bits;
	}

	/**
	 * グラフボディークラス
	 */
	class CGBodyPane extends JPanel {
		BigInteger _min, _max;
		CGBodyPane() {
			setOpaque(true);
			setBackground(Color.white);
		}
		public void set(BigInteger min, BigInteger max) {
			_min = min;
			_max = max;
		}
		BigInteger divbal = new BigInteger("1000000000000000000");
		/**
		 * Clears the whole panel, then draws the image at the panel origin; nothing but
		 * white is drawn before the first run.
		 */
		public void paint(Graphics g) {
			Rectangle r = getBounds();
			g.setColor(Color.white);
			g.fillRect(0, 0, r.width, r.height);
			if (_bi == null) return;	// 未作成
			g.drawImage(_bi, 0, 0, null);
		}
	}	// CGBodyPane

	/**
	 * Titles the tab with its 1-based index and the current time, e.g. "Tab 2: …" for the second
	 * one; the scroll pane lets the larger preferred size set by execute be scrolled.
	 */
	void addTab(JTabbedPane tab) {
		CGBodyPane pGraph = new CGBodyPane();

		pGraph.set(new BigInteger("1"), new BigInteger("10000"));

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd kk:mm:ss");
		tab.add(String.format("Tab %d: %s", tab.getTabCount() + 1, sdf.format(new Date())), new JScrollPane(pGraph));
	}

	/**
	 * Keeps only 0–9, or only 0–1 when isBin, so "1,234" becomes "1234" and binary "102" becomes
	 * "10". Empty results become "1", so execute's BigInteger parse never sees empty text.
	 */
	String toBigNumberText(String text, boolean isBin) {
		StringBuffer sb = new StringBuffer();
		int len = text.length();
		for (int i = 0; i < len; i++) {
			char ch = text.charAt(i);
			if ('0' <= ch && ch <= (isBin ? '1' : '9')) {
				sb.append(ch);
			}
		}
		return sb.length() == 0 ? "1" : sb.toString();
	}

	/**
	 * The worker overwrites _width with the graph panel's width, so only the first image is 2000
	 * wide and later images take the panel width. _height also caps the row index y.
	 */
	int _width = 2000;
	int _height = 1000;
	BufferedImage _bi;
	/**
	 * Replaces _bi with a new white image and sizes the graph panel to it. It then runs the
	 * plotting worker and joins it, so the caller blocks for the whole run.
	 */
	void execute(final String svalue, final String evalue, final int multiplyValue, final boolean isBin, final boolean isSubtract) {
		if (_bi != null) {
			_bi.flush();
			_bi = null;
		}
		final BufferedImage bi = _bi = new BufferedImage(_width, _height, BufferedImage.TYPE_INT_RGB);
		final Graphics g = bi.getGraphics();
		int width = bi.getWidth();
		int height = bi.getHeight();

		// 背景塗りつぶし
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, _width, _height);
		
		_pGraph.setPreferredSize(new Dimension(_width, _height));
		_pGraph.revalidate();
		_pGraph.repaint();
		_bStart.setEnabled(false);
		Thread worker = new Thread()
		{
			public void run()
			{
				try {
					// 折り返し幅はパネルの現在の幅
					_width = _pGraph.getWidth();

					int ci = 0;

					Color[] colors = { Color.blue, Color.red, Color.orange, Color.yellow, Color.green, Color.magenta, Color.cyan, Color.pink };
					long ilen = 0L;
					long silen = 0L;
					long blen = 0L;
					long sblen = 0L;
					int cnt = 0;
					int[] abit = new int[1];
					Hashtable<String, String> hCheckDuplicate = new Hashtable<String, String>();
					_pb.setVisible(true);
					_pb.setValue(0);
					// Parsed in base 2 or 10 to match the filtering in toBigNumberText.
					BigInteger sval = new BigInteger(svalue, isBin ? 2 : 10), nval, wval, rval;
					BigInteger eval = new BigInteger(evalue, isBin ? 2 : 10), tval, vval;
					// Values advance by two below, so an even start moves up to the next odd
					// number; reversed bounds are then swapped.
					if (sval.and(BigInteger.ONE).equals(BigInteger.ZERO)) {
						sval = sval.add(BigInteger.ONE);	// 偶数を奇数へ
					}
					if (sval.compareTo(eval) > 0) {
						tval = sval;
						sval = eval;
						eval = tval;
					}

					// Divisor for mapping values to pixels. A zero width does not hang the row
					// loop, because that loop also stops at _height.
					wval = new BigInteger(String.valueOf(_width));
					ilen = 0;
					silen = 0;
					blen = 0;
					sblen = 0;
					// The progress threshold starts at (end - start) / 100 and grows by that step,
					// advancing the bar each time cval reaches it. For example, start 1 and end
					// 10001 give a step of 100, so the bar advances at 101, 201 and so on.
					rval = nval = eval.subtract(sval).divide(_STEP_VALUE);
					int x, y;
					vval = null;
					BigInteger bval = null;
					boolean isEnd = false;
					for (BigInteger cval = sval; cval.compareTo(eval) <= 0 && ! _isStop; cval = cval.add(BigInteger.TWO)) {
						g.setColor(colors[(ci++) & 7]);
						if (cval.compareTo(nval) >= 0) {
							_pb.setValue(++cnt);
							nval = nval.add(rval);
						}

						// Repeats are tracked per start value and keyed by the odd part in binary.
						hCheckDuplicate.clear();
						String vStr, binary, trimmedValue, trimmedBits;
						vval = cval;
						bval = null;
						isEnd = false;
						_pGraph.repaint();
						while (! _isStop)	{
							vStr = String.valueOf(vval);
							// abit[0] receives the trailing-zero count, which sets the size of the
							// step added or subtracted below.
							binary = getBinary(abit, vval);
							int len = binary.length();
							int i = binary.lastIndexOf('1');
							// Dropping the trailing zeros leaves the odd part, e.g. 12 = 1100
							// gives 11, which is 3; zero falls back to "1".
							trimmedBits = (i >= 0 && len - i > 0 && ! "0".equals(binary)) ? binary.substring(0, i + 1) : "1";
							trimmedValue = new BigInteger(trimmedBits, 2).toString();
							ilen = Math.max(ilen, vStr.length());
							blen = Math.max(blen, binary.length());
							sblen = Math.max(sblen, trimmedBits.length());
							silen = Math.max(silen, trimmedValue.length());
							boolean isDuplicate = false;
							// On a repeat, vval goes back to the previous result, and the add
							// branch is taken below instead of subtract; in add mode a repeat
							// would only cycle, so it ends this start value.
							if (hCheckDuplicate.get(trimmedBits) != null) {
								System.err.println("Duplicate value found! " + trimmedBits);
								if (! isSubtract) break;
								vval = bval;
								isDuplicate = true;
							}
							hCheckDuplicate.put(trimmedBits, trimmedValue);

							// Turns the value into a row and column by repeated subtraction: with
							// a width of 700, 1500 gives y = 2 and x = 100. Past row _height the
							// loop stops subtracting, and the remainder is left in x.
							tval = vval;
							y = 0;
							// tval / width = y ... x のイメージ
							while (y < _height && tval.compareTo(wval) >= 0) {
								tval = tval.subtract(wval);
								y++;
							}
							x = tval.intValue();
							if (x == 16 && y == 0) {
								int hit = 0;
								hit++;
							}
							g.drawLine(x, y, x, y);

							// 次のvalを求める
							if (binary.matches("10*")) break;
							// The next value is v * m plus, or in subtract mode minus, the lowest
							// set bit, 2^abit[0]. With m = 3 and adding, 3 (11) gives 10 (1010),
							// then 30 + 2 = 32, a power of two, which ends the sequence;
							// subtracting, 3 * 3 - 1 = 8 ends it at once. A repeat forces the add
							// branch for that one step.
							if (isSubtract && ! isDuplicate) {
								vval = vval.multiply(BigInteger.valueOf(multiplyValue)).subtract(BigInteger.ONE.shiftLeft(abit[0]));
							}
							else {
								vval = vval.multiply(BigInteger.valueOf(multiplyValue)).add(BigInteger.ONE.shiftLeft(abit[0]));
							}
							bval = vval;
						}
					}

					// Runs after the last start value or a stop: repaints the final image and
					// resets and hides the progress bar.
					_pGraph.repaint();
					_pb.setValue(0);
					_pb.setVisible(false);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							_bStart.setEnabled(true);
						}
					});
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		worker.start();
		// Joining makes execute synchronous. If the wait is interrupted, the interrupt flag is
		// restored and execute returns while the worker keeps running.
		try {
			worker.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Prints 100 rows for vi = 2, 10, 42, 170, …, where each vi is 4 * vi + 2. Each row shows (vi
	 * - 1) / 3 as a quotient in binary and decimal with its remainder, e.g. 1/3 = 0 rem 1, 9/3 = 3
	 * rem 0, 41/3 = 13 rem 2.
	 */
	void printBits() {
		BigInteger one = new BigInteger(new byte[] {1});
		BigInteger two = new BigInteger(new byte[] {2});
		BigInteger three = new BigInteger(new byte[] {3});
		BigInteger four = new BigInteger(new byte[] {4});
		BigInteger vi = new BigInteger(new byte[] {2});
		BigInteger[] quotRem = null;
		for (int i = 0; i < 100; i++) {
			quotRem = vi.subtract(one).divideAndRemainder(three);
			System.out.println(getBinary(null, quotRem[0]) + " " + quotRem[0] + " rem(" + quotRem[1] + ") = (" + vi.toString() + " - 1) / 3 ");
			vi = vi.multiply(four).add(two);
		}
	}

	/**
	 * Builds the digits by repeated halving, inserting each remainder at the front; zero gives
	 * "0". When abit is given, abit[0] gets the number of zeros before the first 1, e.g. 12 gives
	 * "1100" and 2. For zero, abit[0] is left unchanged.
	 */
	public static String getBinary(int[] abit, BigInteger bi) {
		StringBuffer sb = new StringBuffer();
		BigInteger[] divRem = null;
		boolean init = false;
		while (! "0".equals(bi.toString())) {
			divRem = bi.divideAndRemainder(BigInteger.TWO);
			if (divRem[1].intValue() == 0) {
				sb.insert(0, '0');
			}
			else {
				if (abit != null && ! init) {
					abit[0] = sb.length();
					init = true;
				}
				sb.insert(0, '1');
			}
			divRem[1].intValue();
			bi = divRem[0];
		}
		return sb.length() == 0 ? "0" : sb.toString();
	}
}	// CollatzGraphPane
