/*
 * Traces Collatz-style sequences with big integers in a Swing panel. An odd step multiplies by a
 * chosen factor and adds a chosen amount, and the halving step is done by ignoring the value's
 * trailing zero digits in a working radix. Start reads the controls and runs execute on a new
 * thread, either once or, in automatic mode, for a series of start values spaced by an increment.
 * Stop sets the shared _isStop flag, which every loop checks. execute can first run the sequence
 * silently to measure column widths, then runs it again and writes one aligned or CSV line per
 * value through printVal into the selected tab's text area. The worker updates components through
 * SwingUtilities.invokeLater, and each tab's scroll pane is kept in _hCanvas so Start can find the
 * selected tab's text area.
 */
package rabbit.math.collatz;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rabbit.util.MultiLabel;
import rabbit.util.SetLayout;

public class CollatzCalcPane extends JPanel {
	static final int _TARGET_RADIX_MIN = 2;    // 出力基数の最小値
	static final int _TARGET_RADIX_MAX = 36;   // 出力基数の最大値
	/**
	 * Range of the extra-radix spinner, which adds columns showing the same values in a second
	 * base.
	 */
	static final int _ADD_RADIX_MIN = 2;       // 出力基数の最小値
	static final int _ADD_RADIX_MAX = 36;      // 出力基数の最大値
	static final int _GR_WIDTH = 700;
	static final int _GR_HEIGHT = 700;
	static final int _BIT_WIDTH = 100;
	/**
	 * Indexes into the three-slot array that printVal fills: reduced value in decimal, reduced
	 * digits in the working radix, and full digits in the working radix.
	 */
	static final int I_RDEC = 0;
	static final int I_RBIN = 1;
	static final int I_ABIN = 2;
	/**
	 * Working radix: trailing zero digits in this base are split off as the "even" part, and the
	 * main columns are shown in it. It starts at 2 and follows the radix spinner.
	 */
	int _TARGET_RADIX = _TARGET_RADIX_MIN;
	
	/**
	 * Start value of the current execute call; used as the divisor for _maxp.
	 */
	BigInteger _vali;
	/**
	 * Largest reduced value seen so far; both maxima are reset to zero on each Start.
	 */
	BigInteger _maxv;
	/**
	 * Largest integer quotient of a reduced value by the start value; for example, a reduced value
	 * of 100 from start 27 gives 3.
	 */
	BigInteger _maxp ;
	
	/**
	 * Maps a reduced decimal value to the start value whose trace first reached it. It is filled
	 * only when branch cutting is on and cleared at the start of each automatic batch, so a later
	 * start value stops where it joins an earlier path.
	 */
	Hashtable<String,String> _hCheckBrunch = new Hashtable<String,String>();
	/**
	 * Key is the panel added as a tab, so tab.getSelectedComponent() finds the scroll pane holding
	 * that tab's text area.
	 */
	Hashtable<JPanel,JScrollPane> _hCanvas = new Hashtable<JPanel,JScrollPane>();

	JButton _bStart;
	JTextArea _pGraph;
	JTextField _spNum;
	JCheckBox _cb2step;
	JCheckBox _cb2bin;
	JCheckBox _cbAddRadix;
	JSpinner _spAddRadix;
	JLabel _lCount;
	MultiLabel _lValue;
	JScrollPane _spCavas;

	/**
	 * Runs the panel alone in a frame; the frame's close button is set to do nothing by itself.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame("CollatzPane");
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		CollatzCalcPane pnPane = null;
		pnPane = new CollatzCalcPane(frame);
		frame.getContentPane().add(pnPane);
		CollatzPane.showFrame(frame);
	}
	
	JFrame _frame;
	/**
	 * The frame is kept because setComponents registers a window listener on it.
	 */
	public CollatzCalcPane(JFrame frame) {
		_frame = frame;
		setComponents();
	}
	
	/**
	 * _isStop is set by Stop and checked by every loop of execute and the automatic batch.
	 * _isRunning keeps addTab from enabling Start during a run.
	 */
	boolean _isStop;
	boolean _isRunning;
	boolean _init;
	void setComponents() {
		// Selects the start value once the window first opens; the listener removes itself so this
		// happens only once.
		_frame.addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				_spNum.selectAll();
				_frame.removeWindowListener(this);
			}
		});

		JTextField spNum = _spNum
		 = new JTextField(30);
		spNum.setText("27");
		spNum.setHorizontalAlignment(JTextField.RIGHT);
		// Selecting everything on focus means typing replaces the whole start value.
		spNum.addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent e) {}
			public void focusGained(FocusEvent e) {
				spNum.selectAll();
			}
		});
		
		final JCheckBox cbBin = new JCheckBox("基数入力");
		cbBin.setToolTipText("「初期値」を基数入力");
		// Toggling radix input converts the shown start value between decimal and the working
		// radix, so the number itself does not change.
		cbBin.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				changeViewRadix( cbBin.isSelected() );
			}
		});
		
		final JSpinner spTargetRadix
		 = new JSpinner(new SpinnerNumberModel(_TARGET_RADIX_MIN, _TARGET_RADIX_MIN, _TARGET_RADIX_MAX, 1));
		spTargetRadix.setToolTipText("処理基数 ２～３６（２～Ｚ）進数");
		// With radix input on, the order matters: the text is converted to decimal with the old
		// radix, the radix is changed, and then it is converted back with the new radix. Changing
		// the radix first would misread the digits.
		spTargetRadix.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (cbBin.isSelected()) {
					changeViewRadix(false);
					_TARGET_RADIX = ((Integer)spTargetRadix.getValue()).intValue();
					changeViewRadix(true);
				}
				else
					_TARGET_RADIX = ((Integer)spTargetRadix.getValue()).intValue();
			}
		});
		// spAdd gives how many times execute adds to the product, so zero or a negative value adds
		// nothing.
		final JSpinner spMultiply = new JSpinner( new SpinnerNumberModel(3, 1, 127, 1));
		spMultiply.setToolTipText("奇数時の倍数");
		// Fixed width for the working-radix columns, used only when two-pass alignment is off; the
		// listeners below enable it only then.
		final JSpinner spColumns = new JSpinner( new SpinnerNumberModel(30, 10, 1000, 10));
		spColumns.setEnabled(false);
		final JSpinner spAdd = new JSpinner( new SpinnerNumberModel(1, -10, 10, 1));
		spAdd.setToolTipText("奇数をＮ倍した後の加算数");
		_cb2step = new JCheckBox("２段階");
		_cb2step.setToolTipText("奇数Ｎ倍の演算結果を表示");
		_cb2bin = new JCheckBox("処理基数");
		_cbAddRadix = new JCheckBox("追加基数");
		_cbAddRadix.setToolTipText("２～３６（２～Ｚ）進数");
		_spAddRadix = new JSpinner(new SpinnerNumberModel(3, _ADD_RADIX_MIN, _ADD_RADIX_MAX, 1));
		_spAddRadix.setToolTipText("２～３６（２～Ｚ）進数");
		_spAddRadix.setEnabled(false);
		// _cb2bin starts selected because checkSelectedBin keeps at least one of _cb2bin and
		// _cbAddRadix selected, and printVal needs one set of radix columns.
		_cb2bin.setSelected(true);

		ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				checkSelectedBin();
			}
		};
		_cb2bin.addActionListener(actionListener);
		_cbAddRadix.addActionListener(actionListener);
		
		_lCount = new JLabel();
		_lCount.setText("       ");
		_lCount.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
		// Makes the counter five 'Z' characters wide before blanking it, so the layout does not
		// shift as the count grows.
		FontMetrics fm = _lCount.getFontMetrics(_lCount.getFont());
		Dimension d = _lCount.getPreferredSize();
		d.width = fm.charWidth('Z') * 5;
		_lCount.setMinimumSize(d);
		_lCount.setPreferredSize(d);
		_lCount.setText("    ");
		_lValue = new MultiLabel();

		JButton bStart = _bStart = new JButton("開始");
		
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

		d = bStart.getPreferredSize();
		Dimension d2 = bAddTab.getPreferredSize();

		// Narrows Tab-add's side margins by half the width gap to Start on each side, so both
		// buttons end up the same width. For example, a 20-pixel gap takes 10 off each side. Top
		// and bottom margins of all three buttons shrink by 2.
		Insets ins = bAddTab.getMargin();
		ins.left   -= (d2.width-d.width)/2;
		ins.right  -= (d2.width-d.width)/2;
		ins.top = ins.bottom = ins.top-2;
		bAddTab.setMargin(ins);

		ins = bStart.getMargin();
		ins.top = ins.bottom = ins.top-2;
		bStart.setMargin(ins);

		ins = bStop.getMargin();
		ins.top = ins.bottom = ins.top-2;
		bStop.setMargin(ins);

		final JCheckBox cbBranch = new JCheckBox("枝切り");
		cbBranch.setToolTipText("同じ値が発生したところで終わる");
		final JCheckBox cbOnlyRes = new JCheckBox("結果のみ");
		cbOnlyRes.setToolTipText("トレースせず、結果のみ表示");
		final JCheckBox cbPrintValue = new JCheckBox("値表示");
		cbPrintValue.setToolTipText("計算ごとに値を表示");
		cbPrintValue.setSelected(true);
		final JCheckBox cbScaling = new JCheckBox("桁揃え（2パス）");
		cbScaling.setToolTipText("桁幅の算出後に再計算しながら表示");
		cbScaling.setSelected(true);
		final JCheckBox cbAuto = new JCheckBox("自動");
		d = cbAuto.getPreferredSize();
		cbAuto.setMinimumSize(d);
		
		// Increment between start values and number of start values in automatic mode; both are
		// enabled only while Auto is checked.
		final JSpinner spIncrement = new JSpinner( new SpinnerNumberModel(1, 1, 1000, 1));
		final JSpinner spCount = new JSpinner( new SpinnerNumberModel(1000, 10, 1000000000, 10));
		spIncrement.setEnabled(false);
		spCount.setEnabled(false);
		cbBranch.setEnabled(false);
		final JLabel lTime = new JLabel(" ");
		lTime.setText("       ");
		lTime.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
		fm = lTime.getFontMetrics(lTime.getFont());
		d = lTime.getPreferredSize();
		d.width = fm.charWidth('Z') * 5;
		lTime.setPreferredSize(d);
		lTime.setText("    ");

		final JCheckBox cbEdit = new JCheckBox("表示編集(CSV形式)");
		
		// Result-only mode prints no trace, so live values and two-pass alignment are disabled.
		// The width spinner is enabled only when neither result-only nor alignment is on.
		cbOnlyRes.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean flag = cbOnlyRes.isSelected();
				cbPrintValue.setEnabled(!flag);
				cbScaling.setEnabled(!flag);
				spColumns.setEnabled(!flag && !cbScaling.isSelected());
			}
		});
		cbScaling.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				spColumns.setEnabled(!cbScaling.isSelected());
			}
		});
		
		bStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Start is disabled whenever no tab exists, so a selected tab and its scroll pane
				// are present here. The text area is fixed for the whole run.
				_spCavas = _hCanvas.get(tab.getSelectedComponent());
				_pGraph  = (JTextArea)_spCavas.getViewport().getView();
				// The calculation runs on its own thread so Stop can still set _isStop while it
				// runs. Start, the start field and the counter are updated through the event thread.
				bStart.setEnabled(false);
				_isRunning = true;
				new Thread(new Runnable() {
					public void run() {
						// The stop flag is cleared before any loop checks it; otherwise an earlier
						// Stop would end this run at once.
						_init = false;
						_isStop = false;
						boolean isBin      = cbBin.isSelected();
						int multiply       = ((Integer)spMultiply.getValue()).intValue();
						int addValue       = ((Integer)spAdd.getValue()).intValue();
						boolean isBranch   = cbBranch.isSelected();
						boolean isOnlyRes  = cbOnlyRes.isSelected();
						boolean isPrintValue = cbPrintValue.isSelected();
						boolean isScaling  = cbScaling.isSelected();
						int col            = ((Integer)spColumns.getValue()).intValue();
						boolean isEdit     = cbEdit.isSelected();
						_maxv = _maxp = BigInteger.ZERO;
						// Automatic mode traces len start values: the parsed value, then
						// value+inc, value+2·inc and so on. It ends early if Stop is pressed.
						if (cbAuto.isSelected()) {
							String str;
							// The field text is normalised first, then parsed in the working radix
							// when radix input is on and in decimal otherwise. The normalised text
							// is written back to the field.
							BigInteger value = new BigInteger(
								str = CollatzCalcPane.toBigNumberText(spNum.getText(), isBin, _TARGET_RADIX),
								isBin ? _TARGET_RADIX : 10
							);
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									spNum.setText(str);
								}
							});
							BigInteger inc = new BigInteger(String.valueOf(spIncrement.getValue()));
							// Branch data is cleared per batch, so cutting only joins paths traced
							// within this batch.
							_hCheckBrunch.clear();
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									_pGraph.setText("");
								}
							});
							for (int i=0, len=((Integer)spCount.getValue()).intValue(); 
								i < len && !_isStop; 
								i++, value=value.add(inc)
							) {
								// Shows the 1-based number of the start value being traced.
								String run = String.valueOf(i+1);
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										lTime.setText(run);
									}
								});
								// Automatic runs always trace every value, ignoring result-only,
								// and honour branch cutting.
								execute(value, isBin, multiply, addValue, false/*isOnlyRes*/, isPrintValue, isBranch, isScaling, col, isEdit);
							}
						}
						else {
							// A single run clears the output, parses the start value the same way
							// as automatic mode, and never uses branch cutting.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									_pGraph.setText("");
								}
							});
							String str = toBigNumberText(spNum.getText(), isBin, _TARGET_RADIX);
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									spNum.setText(str);
								}
							});
							BigInteger value = new BigInteger(str, isBin ? _TARGET_RADIX : 10);
							execute(value, isBin, multiply, addValue, isOnlyRes, isPrintValue, false/*isBranch*/, isScaling, col, isEdit);
						}
						// _isRunning is cleared on the event thread together with re-enabling
						// Start, so addTab sees a consistent state.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								_isRunning = false;
								bStart.setEnabled(true);
							}
						});
					}
					private String toRandom(String str) {
						StringBuffer sb = new StringBuffer();
						int len = str.length()-2;
						sb.append('1');
						for (int i=0; i<len; i++)
							sb.append(((int)(Math.random()*1000)%2==0) ? '0' : '1');
						sb.append('1');
						return sb.toString();
					}
				}
			).start();
			}
		}
		);
		
		// Increment, count and branch cutting only apply to automatic mode, so they follow the
		// Auto box.
		cbAuto.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean flag = cbAuto.isSelected();
				spIncrement.setEnabled(flag);
				spCount.setEnabled(flag);
				cbBranch.setEnabled(flag);
			}
		});
		
		// The indentation of the declarations shows the nesting: three header rows, the tab body
		// and an empty tail.
		JPanel pHead = new JPanel();
			JPanel pHead1 = new JPanel();
				JPanel pHead11 = new JPanel();
				JPanel pHead12 = new JPanel();
				JPanel pHead13 = new JPanel();
					JPanel pHead2 = new JPanel();
					JPanel pHead21 = new JPanel();
					JPanel pHead22 = new JPanel();
					JPanel pHead23 = new JPanel();
						JPanel pHead3 = new JPanel();
						JPanel pBody = new JPanel();
						JPanel pTail = new JPanel();
		
		pHead11          .setBorder( new EtchedBorder() );
		pHead12          .setBorder( new EtchedBorder() );
		pHead13          .setBorder( new EtchedBorder() );
		pHead21          .setBorder( new EtchedBorder() );
		pHead22          .setBorder( new EtchedBorder() );
		pHead23          .setBorder( new EtchedBorder() );
		pHead            .setLayout(new GridBagLayout());
			pHead1         .setLayout(new GridBagLayout());
				pHead11        .setLayout(new GridBagLayout());
				pHead12        .setLayout(new GridBagLayout());
				pHead13        .setLayout(new GridBagLayout());
			pHead2         .setLayout(new GridBagLayout());
				pHead21        .setLayout(new GridBagLayout());
				pHead22        .setLayout(new GridBagLayout());
				pHead23        .setLayout(new GridBagLayout());
			pHead3         .setLayout(new GridBagLayout());
		pBody            .setLayout(new GridBagLayout());
		pTail            .setLayout(new GridBagLayout());
		setLayout(new GridBagLayout());

		//                             pan   comp col row wid hgt wx wy fill  alignment    top left bottom right
		SetLayout.constraint( pHead , pHead1          ,  0,  0,  1,  1,  1, 0, 2, GridBagConstraints.WEST,   2, 2, 0, 2);
			SetLayout.constraint( pHead , pHead2          ,  0,  1,  1,  1,  1, 0, 2, GridBagConstraints.WEST,   0, 2, 0, 2);
			SetLayout.constraint( pHead , pHead3          ,  0,  2,  1,  1,  1, 0, 2, GridBagConstraints.WEST,   0, 2, 2, 2);
			SetLayout.constraint( pHead1, pHead11         ,  0,  0,  1,  1,  1, 0, 1, GridBagConstraints.WEST,   0, 0, 0, 0);
			SetLayout.constraint( pHead1, pHead12         ,  1,  0,  1,  1,  0, 0, 3, GridBagConstraints.WEST,   0, 0, 0, 0);
			SetLayout.constraint( pHead1, pHead13         ,  2,  0,  1,  1,  0, 0, 3, GridBagConstraints.WEST,   0, 0, 0, 0);
			SetLayout.constraint( pHead2, pHead21         ,  0,  0,  1,  1,  1, 0, 1, GridBagConstraints.WEST,   0, 0, 0, 0);
			SetLayout.constraint( pHead2, pHead22         ,  2,  0,  1,  1,  0, 0, 1, GridBagConstraints.WEST,   0, 0, 0, 0);
			SetLayout.constraint( pHead2, pHead23         ,  3,  0,  1,  1,  0, 0, 0, GridBagConstraints.WEST,   0, 0, 0, 0);

			SetLayout.constraint( pHead11, new JLabel("初期値")     ,  0,  0,  1,  1,  0, 0, 0, GridBagConstraints.WEST,   0, 0, 0, 0);
			SetLayout.constraint( pHead11, spNum                  ,  1,  0,  1,  1,  1, 0, 2, GridBagConstraints.WEST,   0, 2, 0, 0);
			SetLayout.constraint( pHead11, cbBin                  ,  2,  0,  1,  1,  0, 0, 2, GridBagConstraints.WEST,   0, 2, 0, 0);

			SetLayout.constraint( pHead12, new JLabel("基数")      ,  0,  0,  1,  1,  0, 0, 2, GridBagConstraints.WEST,   0, 2, 0, 0);
			SetLayout.constraint( pHead12, spTargetRadix          ,  2,  0,  1,  1,  0, 0, 2, GridBagConstraints.WEST,   0, 0, 0, 0);
			SetLayout.constraint( pHead12, new JLabel("倍数")      ,  4,  0,  1,  1,  0, 0, 2, GridBagConstraints.WEST,   0, 2, 0, 0);
			SetLayout.constraint( pHead12, spMultiply             ,  5,  0,  1,  1,  0, 0, 2, GridBagConstraints.WEST,   0, 0, 0, 0);
			SetLayout.constraint( pHead12, new JLabel("加算数")     ,  6,  0,  1,  1,  0, 0, 2, GridBagConstraints.WEST,   0, 2, 0, 0);
			SetLayout.constraint( pHead12, spAdd                  ,  7,  0,  1,  1,  0, 0, 2, GridBagConstraints.WEST,   0, 0, 0, 0);

			SetLayout.constraint( pHead13, _cb2step               ,  0,  0,  1,  1,  0, 0, 2, GridBagConstraints.WEST,   0, 2, 0, 0);
			SetLayout.constraint( pHead13, _cb2bin                ,  1,  0,  1,  1,  0, 0, 2, GridBagConstraints.WEST,   0, 2, 0, 0);
			SetLayout.constraint( pHead13, _cbAddRadix            ,  2,  0,  1,  1,  0, 0, 2, GridBagConstraints.WEST,   0, 0, 0, 0);
			SetLayout.constraint( pHead13, _spAddRadix            ,  3,  0,  1,  1,  0, 0, 2, GridBagConstraints.WEST,   0, 0, 2, 0);
			// Start and Stop sit to the right of the three header groups in the first row; Tab-add
			// sits at the end of the second row.
			SetLayout.constraint( pHead1 , bStart                 ,  9,  0,  1,  1,  0, 0, 0, GridBagConstraints.WEST,   0, 0, 0, 0);
			SetLayout.constraint( pHead1 , bStop                  , 11,  0,  1,  1,  0, 0, 0, GridBagConstraints.WEST,   0, 0, 0, 0);

			SetLayout.constraint( pHead21 , cbAuto                ,  0,  0,  1,  1,  0, 0, 2, GridBagConstraints.WEST,   0, 0, 0, 0);
			SetLayout.constraint( pHead21 , new JLabel("増分値")    ,  1,  0,  1,  1,  0, 0, 2, GridBagConstraints.WEST,   0, 2, 0, 0);
			SetLayout.constraint( pHead21 , spIncrement           ,  2,  0,  1,  1,  0, 0, 0, GridBagConstraints.WEST,   0, 2, 0, 0);
			SetLayout.constraint( pHead21 , new JLabel("件数")      ,  3,  0,  1,  1,  0, 0, 0, GridBagConstraints.WEST,   0, 2, 0, 0);
			SetLayout.constraint( pHead21 , spCount               ,  4,  0,  1,  1,  0, 0, 2, GridBagConstraints.WEST,   0, 2, 0, 0);
			SetLayout.constraint( pHead21 , lTime                 ,  5,  0,  1,  1,  0, 0, 2, GridBagConstraints.WEST,   0, 2, 0, 0);
			SetLayout.constraint( pHead21 , cbBranch              ,  6,  0,  1,  1,  0, 0, 2, GridBagConstraints.WEST,   0, 2, 0, 0);
			// An empty panel with horizontal weight takes the spare width, keeping the automatic
			// controls packed to the left.
			SetLayout.constraint( pHead21 , new JPanel()          ,  7,  0,  1,  1,  1, 0, 2, GridBagConstraints.WEST,   0, 0, 0, 2);

			SetLayout.constraint( pHead22 , cbOnlyRes             ,  0,  0,  1,  1,  0, 0, 0, GridBagConstraints.WEST,   0, 0, 0, 0);
			SetLayout.constraint( pHead22 , cbPrintValue          ,  1,  0,  1,  1,  0, 0, 0, GridBagConstraints.WEST,   0, 2, 0, 0);
			SetLayout.constraint( pHead22 , cbScaling             ,  2,  0,  1,  1,  0, 0, 0, GridBagConstraints.WEST,   0, 2, 0, 0);
			SetLayout.constraint( pHead22 , new JLabel("桁幅")      ,  3,  0,  1,  1,  0, 0, 0, GridBagConstraints.WEST,   0, 2, 0, 0);
			SetLayout.constraint( pHead22 , spColumns             ,  4,  0,  1,  1,  0, 0, 0, GridBagConstraints.WEST,   0, 2, 0, 0);
			SetLayout.constraint( pHead23 , cbEdit                ,  0,  0,  1,  1,  0, 0, 0, GridBagConstraints.WEST,   0, 2, 0, 0);
			SetLayout.constraint( pHead2  , bAddTab               ,  9,  0,  1,  1,  0, 0, 0, GridBagConstraints.WEST,   0, 2, 0, 0);
			
			SetLayout.constraint( pHead3 , new JLabel("計算回数")   ,  0,  1,  1,  1,  0, 0, 0, GridBagConstraints.WEST,   0, 0, 0, 0);
			SetLayout.constraint( pHead3 , _lCount                ,  1,  1,  1,  1,  0, 0, 0, GridBagConstraints.WEST,   0,2, 0, 0);
			SetLayout.constraint( pHead3 , new JLabel("値")        ,  2,  1,  1,  1,  0, 0, 0, GridBagConstraints.WEST,   0,4, 0, 0);
			SetLayout.constraint( pHead3 , _lValue                ,  3,  1,  1,  1,  1, 0, 2, GridBagConstraints.WEST,   0,2, 0, 0);

			// The tab pane is the only part that grows both ways when the window is resized.
			SetLayout.constraint( pBody  , tab          ,  0,  1,  1,  1,  1, 1, 1, GridBagConstraints.WEST,   0, 0, 0, 0);
			SetLayout.constraint(this, pHead  ,  0, 0, 1, 1, 0,0,2,GridBagConstraints.WEST,  0,0,0,0);
			SetLayout.constraint(this, pBody  ,  0, 1, 1, 1, 1,1,1,GridBagConstraints.WEST,  0,0,0,0);
			SetLayout.constraint(this, pTail  ,  0, 2, 1, 1, 1,0,2,GridBagConstraints.WEST,  0,0,0,0);
	}
	
	static final BigInteger _STEP_VALUE = new BigInteger("100");
	static final BigInteger _MAX_VALUE  = new BigInteger("99999999999999999999999999");

	/**
	 * Keeps at least one of the working-radix and extra-radix column sets selected, and enables
	 * the extra-radix spinner only when its box is checked.
	 */
	void checkSelectedBin() {
		if (_cbAddRadix.isSelected()) {
			_spAddRadix.setEnabled(true);
		}
		else if (_cb2bin.isSelected()) {
			_spAddRadix.setEnabled(false);
		}
		else {
			// Neither box is checked at this point, so the one just clicked (judged by focus)
			// stays off and the other is turned on. For example, unchecking _cb2bin selects
			// _cbAddRadix and enables its spinner.
			boolean flag = _cb2bin.hasFocus();
			_cb2bin.setSelected(!flag);
			_cbAddRadix.setSelected( flag);
			_spAddRadix.setEnabled(  flag);
		}
	}
	
	/**
	 * Tab numbers keep increasing even after tabs are deleted.
	 */
	int _tabCount;
	String _logPath = "";
	/**
	 * Adds a tab with a monospaced text area, registers its scroll pane in _hCanvas and selects
	 * it. Start is enabled again because a tab now exists, unless a calculation is running.
	 */
	void addTab(JTabbedPane tab) {
		final JTextField tPath = new JTextField();
		tPath.setText(_logPath);
		final JButton bRefer  = new JButton("参照");
		final JButton bSave   = new JButton("保存");
		final JButton bDelete = new JButton("削除");

		Insets ins = bDelete.getMargin();
		ins.top = ins.bottom = ins.top-2;
		bDelete.setMargin(ins);

		final JTextArea pGraph = new JTextArea();
		Font font = pGraph.getFont();
		// A monospaced font keeps the padded columns from printVal aligned.
		pGraph.setFont( new Font("Monospaced", font.getStyle(), font.getSize()) );
		final JScrollPane sp = new JScrollPane(pGraph);
		bRefer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new JFileChooser(tPath.getText());
			}
		});
		bSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tab.remove(tab.getSelectedIndex());
				if (tab.getTabCount()==0)
					_bStart.setEnabled(false);
			}
		});
		// Deleting the last tab disables Start, because Start needs a selected tab to find its
		// text area.
		bDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tab.remove(tab.getSelectedIndex());
				if (tab.getTabCount()==0)
					_bStart.setEnabled(false);
			}
		});

		
		JPanel pPad  = new JPanel();
		JPanel pBase = new JPanel();
		JPanel pHead = new JPanel();
		JPanel pBody = new JPanel();
			pPad  .setOpaque(false);
			pHead .setOpaque(false);
			pBody .setOpaque(false);
		pBase .setBackground(new Color(184,208,234));
		pBase.setLayout( new GridBagLayout() );
			pHead.setLayout( new GridBagLayout() );
			pBody.setLayout( new GridBagLayout() );
		// Keyed by pBase, the component added as the tab, which is what getSelectedComponent
		// returns at Start.
		_hCanvas.put(pBase, sp);
		//                          pan   comp col row wid hgt wx wy fill  alignment    top left bottom right
		SetLayout.constraint( pBase, pHead,  0,  0,  1,  1,  1, 0, 2, GridBagConstraints.WEST,   0, 0, 0, 0);
		SetLayout.constraint( pBase, pBody,  0,  1,  1,  1,  1, 1, 1, GridBagConstraints.WEST,   0, 0, 0, 0);
			SetLayout.constraint( pHead,        pPad,  0,  0,  1,  1,  1, 0, 2, GridBagConstraints.WEST,   0, 0, 0, 0);
			SetLayout.constraint( pHead,     bDelete,  1,  0,  1,  1,  0, 0, 0, GridBagConstraints.WEST,   2, 0, 2, 0);
			SetLayout.constraint( pBody,       sp,                0,  0,  1,  1,  1, 1, 1, GridBagConstraints.WEST,   0, 0,    0, 0);
		SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd kk:mm:ss");
		// Title is the running tab number and the creation time.
		tab.add(String.format("Tab %d: %s", ++_tabCount, sdf.format(new Date()) ), pBase );
		tab.setSelectedIndex(tab.getTabCount()-1);
		_bStart.setEnabled(!_isRunning);
	}

	/**
	 * When isBin is true, the shown text is read as decimal and rewritten in the working radix;
	 * when false, the reverse. For example, "10" with radix 2 becomes "1010".
	 */
	void changeViewRadix(boolean isBin) {
		String str = toBigNumberText(_spNum.getText(), !isBin, _TARGET_RADIX);
		BigInteger bi = new BigInteger(str, isBin?10:_TARGET_RADIX);
		_spNum.setText(bi.toString(isBin?_TARGET_RADIX:10));
	}

	/**
	 * Normalises typed text into digits BigInteger can parse. Non-alphanumerics are removed,
	 * leading zeros are skipped, and characters that are not digits of the chosen radix (or
	 * decimal digits when isBin is false) are dropped. For example, with radix 16, "0x1F" becomes
	 * "x1F" after skipping the zero, then "1F" once 'x' is dropped. If no nonzero digit remains,
	 * for example with empty or all-zero text, it returns "1".
	 */
	static String toBigNumberText(String str, boolean isBin, int radix) {
		str = str.replaceAll("[^0-9A-Za-z]", "");
		StringBuffer sb = new StringBuffer();
		int len = str.length();
		int dcnt = 0;
		int i;
		// 先頭の０を読み飛ばす
		for (i=0; i<len; i++) {
			char ch = str.charAt(i);
			if ('0'<ch) break;
		}
		// Invalid characters are dropped instead of stopping the scan, so digits after them are
		// still kept.
		for (; i<len; i++) {
			boolean sts = false;
			char ch = str.charAt(i);
			if ('0'<=ch) {
				if (isBin) {
					// For radix up to 10, only '0' through '0'+radix-1 are allowed; for example,
					// radix 8 allows '0' to '7'.
					if (radix<=10) {
						sts = ch<=(0x30+(radix-1));
					} else {
						// Above 10, letters from 'a' to 'a'+radix-11 are allowed in either case;
						// for example, radix 12 allows 'a' and 'b'.
						sts = ch<='9' || Character.toLowerCase(ch)<=(0x61+(radix-11));
					}
				} else {
					sts = ch<='9';
				}
			}
			if (sts) {
				if (ch!='0') {
					dcnt++;
				}
				sb.append(ch);
			}
		}
		return (dcnt==0) ? "1" : sb.toString();
	}

	static final BigInteger _b3 = new BigInteger("3");
	/**
	 * Traces one sequence from value. The current value is never divided down; it keeps its
	 * trailing zeros in the working radix, and the reduced value is that number with those zeros
	 * removed. Each step multiplies the full value and then adds powers of two at its lowest
	 * nonzero position. The trace ends when the reduced digits are "1", on Stop, or on a branch
	 * join. An optional silent first pass measures the column widths used by the printed second
	 * pass.
	 */
	void execute(BigInteger value
	    , boolean isBin, int multiplyValue, int addValue, boolean isOnlyRes, boolean isPrintValue, boolean isBranchi, boolean isScaling, int flength, boolean isEdit
	    ) {

		_vali = value;
		boolean is2bin = _cb2bin.isSelected();
		boolean isAddRadix = _cbAddRadix.isSelected();

		BigInteger b3 = new BigInteger("3");
		BigInteger bm = new BigInteger(String.valueOf(multiplyValue));
		new BigInteger(String.valueOf(addValue     ));
		
		Hashtable<String,String> hCheckDuplicate = new Hashtable<String,String>();
		
		// Zero when extra-radix columns are off; it is then never used as a radix.
		int Nradix = isAddRadix ? ((Integer)_spAddRadix.getValue()).intValue() : 0;
		
		// Result-only prints a single line, so the measuring pass and live value display are
		// skipped.
		if (isOnlyRes) isPrintValue = isScaling = false;

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				_lValue.setText("");
			}
		});
		// Default widths when not measuring: 10 for decimal and extra-radix columns, and the
		// spinner's width for working-radix columns.
		long dlen = 10
			, dzlen= 10, b3len = 10, b3zlen = 10, blen = (long) flength, bzlen = (long) flength;
		// Number of additions after each multiplication; zero or negative means none.
		int alen = addValue;
		BigInteger pval = null;
		BigInteger bval = null;
		boolean is2step = _cb2step.isSelected();
		String [] dval = new String[3];

		// The first pass follows the same steps as the printing pass, including duplicate handling
		// and branch breaks. It only records the longest string for each column, so the second
		// pass can pad every column to a fixed width.
		if (isScaling) {
			dlen = dzlen = blen = bzlen = b3len = b3zlen = 0;
			int cnt = 0;
			BigInteger val = value;
			while (!_isStop) {
				String bNstr, bNzstr;
				bNstr = bNzstr = null;
				String dstr = String.valueOf(val);
				String bstr = val.toString(_TARGET_RADIX);
				int jlen = bstr.length();
				// Example in radix 2: 248 is 11111000, so bits is 3, bzstr is 11111 and dzstr is
				// 31.
				int bits = getLowestSetBit(val);
				String bzstr = bstr.substring(0, jlen-bits);
				String dzstr = new BigInteger(bzstr, _TARGET_RADIX).toString();
				if (isAddRadix) {
					bNstr = new BigInteger(dstr).toString(Nradix);
					bNzstr = new BigInteger(dzstr).toString(Nradix);
					b3len  = Math.max(b3len , bNstr.length());
					b3zlen = Math.max(b3zlen, bNzstr.length());
					System.out.println("b3zlen "+b3zlen + " bNzstr("+bNzstr+").length() "+bNzstr.length());
				}
				dlen  = Math.max(dlen , dstr.length());
				dzlen = Math.max(dzlen, dzstr.length());
				if (is2bin) {
					blen  = Math.max(blen , jlen);
					bzlen = Math.max(bzlen, bzstr.length());
				}
				boolean isDuplicate = false;
				// Reduced digits seen before mean the sequence has entered a loop. val is reloaded
				// from bval, the value kept at the end of the previous loop pass, and is
				// multiplied by 3 instead of the chosen factor.
				if (hCheckDuplicate.get(bzstr) == null) {
					String str;
					// Stops where this path reaches a reduced value already traced from an earlier
					// start value in the batch.
					if (isBranchi && (str = _hCheckBrunch.get(dzstr)) != null) break;
				} else {
					val = bval;
					isDuplicate = true;
				}
				hCheckDuplicate.put(bzstr, dzstr);
				pval = val = val.multiply(isDuplicate ? b3 : bm);
				int tbits = bits;
				// Each addition adds 2 to the power of the current trailing-zero count, recomputed
				// after every add. It stops after alen additions or once the count has grown by
				// alen. Radix 2, factor 3, add 1, val 27: 81 becomes 82 (1010010), reduced 41.
				// With add 2 and val 3: 9, then 10, then 12, stopping at 2 zeros.
				for (int ai=0; ai<alen; ai++) {
					val = val.add(BigInteger.ONE.shiftLeft(bits));
					bits = getLowestSetBit(val);
					if (bits-tbits>=alen) break;
				}
				// A value of the form radix^k means the reduced value is 1; its widths are already
				// recorded, so the loop ends here.
				if (bstr.matches("10*")) break;
				// Two-step mode also prints the product before the additions, so its widths are
				// measured too.
				if (is2step) {
					dstr = String.valueOf(pval);
					String tbstr = pval.toString(_TARGET_RADIX);
					jlen = tbstr.length();
					bits = getLowestSetBit(pval);
					bzstr = tbstr.substring(0, jlen-bits);
					dzstr = new BigInteger(bzstr, _TARGET_RADIX).toString();
					if (isAddRadix) {
						bNstr  = new BigInteger(dstr ).toString(Nradix);
						bNzstr = new BigInteger(dzstr).toString(Nradix);
						b3len  = Math.max(b3len , bNstr.length());
						b3zlen = Math.max(b3zlen, bNzstr.length());
					}
					if (is2bin) {
						blen  = Math.max(blen , jlen);
						bzlen = Math.max(bzlen, bzstr.length());
					}
					dlen  = Math.max(dlen , dstr.length());
					dzlen = Math.max(dzlen, dzstr.length());
				}
				cnt++;
				// With live values shown, the counter updates every step; otherwise it updates
				// every 100 steps to limit event-thread work.
				if (isPrintValue)
					setCountLater(cnt);
				else
					if (cnt%100==0) setCountLater(cnt);
				bval = val; // 前回値を保持
			}
		}
		// Second pass: the same walk, this time printing. The duplicate table is cleared so the
		// first pass's entries do not count as repeats.
		setCountLater(0);
		hCheckDuplicate.clear();
		int cnt = 0;
		BigInteger val = value;
		while (true) {
			if (_isStop) {
				appendLater( "中断しました -----------------------------------------------------\n");
				break;
			}
			// printVal also returns the reduced decimal and reduced digits in dval, which drive
			// the checks below.
			printVal(dval, val, bzlen, b3zlen, dzlen, blen, b3len, dlen, isOnlyRes, isPrintValue, isEdit, is2bin, isAddRadix);
			int bits = getLowestSetBit(val);
			String rDec = dval[0];
			BigInteger bi = new BigInteger(rDec);
			// Integer division; tracks how far the reduced value rises relative to the start.
			BigInteger bp = bi.divide(_vali);
			if (_maxp.compareTo(bp) < 0) _maxp = bp;
			if (_maxv.compareTo(bi) < 0) _maxv = bi;
			String rBin = dval[1];
			// Reduced digits "1" end the trace after the final line has been printed.
			if (rBin.matches("10*")) break;
			setViewPosition();
			boolean isDuplicate = false;
			if (hCheckDuplicate.get(rBin)==null) {
				if (isBranchi) {
					String str;
					if ((str = _hCheckBrunch.get(rDec)) != null) {
						appendLater( rDec +" => "+str+"\n");
						break;
					}
					// Records that the start value reached this reduced value, so later start
					// values in the batch can stop here.
					_hCheckBrunch.put(rDec, value.toString());
				}
			} else {
				// The loop is reported both on standard error and in the output area before
				// stepping with 3 instead of the chosen factor.
				System.err.println("循環する値がありました！ "+rBin+" "+rDec);
				appendLater( "循環する値がありました！ "+rBin+" "+rDec+": ３倍＋１でやり直します。\n");
			    // 変更の前値に戻す。
				val = bval;
				isDuplicate = true;
			}
			hCheckDuplicate.put(rBin, rDec);
	        // 結果値を求める。
			pval = val = val.multiply(isDuplicate ? b3 : bm);
			// Same addition rule as the first pass. It also ends early when the full value becomes
			// a power of the radix, that is, when the reduced value is 1.
			int tbits = bits;
			for (int ai=0; ai<alen; ai++) {
				val = val.add(BigInteger.ONE.shiftLeft(bits));
				bits = getLowestSetBit(val);
				if (bits-tbits>=alen) break;
				String aBin = val.toString(_TARGET_RADIX);
				rBin = aBin.replaceAll("0+$", "");
				if (rBin.matches("10*")) break;
			}
			// Prints the product before the additions as an extra line after the current value, so
			// the output goes value, product, next value.
			if (is2step) {
				printVal(dval, pval, bzlen, b3zlen, dzlen, blen, b3len, dlen, isOnlyRes, isPrintValue, isEdit, is2bin, isAddRadix);
				bits = getLowestSetBit(val);
			}
			cnt++;
			if (isPrintValue)
				setCountLater(cnt);
			else
				if (cnt%100==0) setCountLater(cnt);
			// A 10 ms pause per printed step slows the trace; an interrupt only prints its stack
			// trace and the loop continues.
			try { Thread.sleep(10L);
			} catch (InterruptedException e) { e.printStackTrace(); }
			bval = val; // 前回値を保持
		}
		setCountLater(cnt);
		// The final count and a separator line close each trace.
		appendLater(String.format("計算 %d回\n", cnt));
		appendLater("\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\n");
		setViewPosition();
	}
	
	/**
	 * Counts trailing zero digits of val in the working radix. For example, 1200 in radix 10 gives
	 * 2 and 248 in radix 2 gives 3. It returns -1 only if every digit is '0'.
	 */
	int getLowestSetBit(BigInteger val) {
		String str = val.toString(_TARGET_RADIX);
		int len = str.length();
		for (int i=len-1; i>=0; i--)
			if (str.charAt(i) != '0') 
				return len-i-1;
		return -1;
	}
	String zeroSuppress(String str) {
		for (int i=str.length()-1; i>0; i--)
			if (str.charAt(i) != '0')
				return str.substring(0,i+1);
		return str;
	}
	/**
	 * Scrolls so the view's top edge moves to two text lines above its current bottom edge.
	 * Reading _spCavas before queueing pins the tab used by the running trace.
	 */
	void setViewPosition() {
		JScrollPane sp = _spCavas;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JViewport vp = sp.getViewport();
				JTextArea area = (JTextArea) vp.getView();
				FontMetrics fm = getFontMetrics(area.getFont());
				Rectangle r = vp.getViewRect();
				vp.setViewPosition(new Point(r.x, r.y+r.height-2*fm.getHeight()));
			}
		});
	}

	/** Appends text to the current text area on the event thread. */
	void appendLater(String text) {
		// The area is read now rather than when the task runs, so all text from one run goes to
		// the text area chosen at Start.
		JTextArea area = _pGraph;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				area.append(text);
			}
		});
	}

	/** Shows cnt in the counter on the event thread. */
	void setCountLater(int cnt) {
		String text = String.valueOf(cnt);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				_lCount.setText(text);
			}
		});
	}
	
	/**
	 * Formats one value as a line of columns: reduced digits, reduced value in decimal with its
	 * remainder mod 3, full digits, and full decimal. Extra-radix columns are added when selected.
	 * Widths come from execute's measurements. For example, 82 in radix 2 gives "101001 41(2)
	 * 1010010 82" before padding. The three dval slots are filled even when nothing is printed.
	 */
	void printVal(String[] dval, BigInteger val, long bzlen, long b3zlen, long dzlen, long blen, long b3len, long dlen
	    , boolean isOnlyRes, boolean isPrintValue, boolean isEdit, boolean is2bin, boolean isAddRadix
	) {
		String a3Bin = null;
		String r3Bin = null;
		String aDec = String.valueOf(val);
		if (isPrintValue) {
			String text = aDec;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					_lValue.setText(text);
				}
			});
		}
		int addRadix = 0;
		String aBin = val.toString(_TARGET_RADIX);
		// Removing trailing zeros divides out the radix power; 1010010 becomes 101001, which is
		// 41.
		String rBin = aBin.replaceAll("0+$", "");
		BigInteger rVal = new BigInteger(rBin, _TARGET_RADIX);
		String rDec = rVal.toString();
		BigInteger rem  = rVal.divideAndRemainder(_b3)[1];
		if (isAddRadix) {
			addRadix = ((Integer)_spAddRadix.getValue()).intValue();
			a3Bin = val.toString(addRadix);
			r3Bin = new BigInteger(rDec).toString(addRadix);
			// BigInteger.toString uses lowercase letters, so only the reduced extra-radix digits
			// are switched to uppercase.
			if (addRadix > 10)
				r3Bin = r3Bin.toUpperCase();
		}
		// In result-only mode, only the final line, whose reduced digits are "1", is printed.
		if (!isOnlyRes || rBin.matches("10*"))  {
			if (isEdit) {
				// Column order: reduced digits, reduced decimal, remainder, full digits, full
				// decimal, with the extra-radix columns next to their working-radix ones. When
				// working-radix columns are off, the extra-radix ones replace them.
				if (is2bin && isAddRadix)
					aDec = String.format("%s,%s,%s,%s,%s,%s,%s\n",   rBin,  r3Bin, rDec, rem, aBin, a3Bin, aDec);
				else if (is2bin)
					aDec = String.format("%s,%s,%s,%s,%s\n",         rBin,  rDec, rem, aBin, aDec);
				else
					aDec = String.format("%s,%s,%s,%s,%s\n",         r3Bin, rDec, rem, a3Bin, aDec);
			} else {
				// Each width is put into the format as a number, for example "%8s", so every
				// column is right-aligned to its measured width.
				if (is2bin && isAddRadix)
					aDec = String.format("%"+bzlen+"s %"+b3zlen+"s %"+dzlen+"s(%s) %"+blen+"s %"+b3len+"s %"+dlen+"s\n",   rBin,  r3Bin, rDec, rem, aBin, a3Bin, aDec);
				else if (is2bin)
					aDec = String.format("%"+bzlen+"s %"+dzlen+"s(%s) %"+blen+"s %"+dlen+"s\n",         rBin,  rDec, rem, aBin, aDec);
				else
					aDec = String.format("%"+b3zlen+"s %"+dzlen+"s(%s) %"+b3len+"s %"+dlen+"s\n",         r3Bin, rDec, rem, a3Bin, aDec);
			}
			appendLater(aDec);
		}
		dval[I_RDEC] = rDec;
		dval[I_RBIN] = rBin;
		dval[I_ABIN] = aBin;
	}

	void printBits() {
		BigInteger b3 = new BigInteger(new byte[] {3});
		BigInteger b4 = new BigInteger(new byte[] {4});
		BigInteger vi = BigInteger.TWO;
		for (int i=0; i<100; i++) {
			BigInteger[] abi = vi.subtract(BigInteger.ONE).divideAndRemainder(b3);
			System.out.println(abi[0].toString(_TARGET_RADIX) + " " + abi[0] + " rem(" + abi[1] + ") = (" + vi.toString() + " - 1) / 3 ");
			vi = vi.multiply(b4).add(BigInteger.TWO);
		}
	}

	
} // CollatzCalcPane
