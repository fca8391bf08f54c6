/*
 * Shows, in a Swing panel, a reverse walk of a multiply-and-add rule. Starting from a value whose
 * binary form repeats 01, each step shifts the value left, subtracts the add amount and divides by
 * the multiplier, and every tried shift and quotient is written into the text area of the selected
 * tab. The Start button reads the controls, then on a worker thread calls execute once, or many
 * times in auto mode with a growing level. execute prints a header line and hands off to
 * calChildDepth, which calls execute again for a quotient that is neither 1 nor a multiple of the
 * multiplier. Counters and maps held in fields are shared by these calls, and the Stop button's
 * _isStop flag is checked at the start of execute and calChildDepth so a run unwinds early.
 * printVal, executeZZZ, zeroSuppress and setViewPosition format values in binary, decimal and a
 * chosen radix and move the scroll position.
 */
package rabbit.math.collatz;

import java.awt.Component;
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
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

import rabbit.util.MultiLabel;
import rabbit.util.RabbitConstants;
import rabbit.util.SetLayout;

/**
 * 逆演算
 *  値から加算数を引いて倍数で割る逆演算で生成される分岐構造を表示
 *
 */
public class CollatzCalcReversePane extends JPanel {
	static final BigInteger _STEP_VALUE = new BigInteger("100");
	static final BigInteger _MAX_VALUE  = new BigInteger("99999999999999999999999999");
	/**
	 * _RADIX_MIN and _RADIX_MAX give the same 3 to 36 range as the radix spinner's model.
	 */
	static final int _RADIX_MIN = 3;
	static final int _RADIX_MAX = 36;
	static final int _BIT_WIDTH = 100;
	/**
	 * I_RDEC, I_RBIN and I_ABIN index the three-slot array that printVal fills: trimmed decimal,
	 * trimmed binary and full binary.
	 */
	static final int I_RDEC = 0;
	static final int I_RBIN = 1;
	static final int I_ABIN = 2;
	/**
	 * _MAX_SHIFT caps spos in calChildDepth, so shifts 1 to 29 are tried for one value; _MAX_HIT
	 * caps the per-call count cnt.
	 */
	private static final int _MAX_SHIFT = 30;
	private static final int _MAX_HIT = 20;
	/**
	 * _type picks how calChildDepth continues from a new quotient: T_DEPTH recurses at once, while
	 * T_BREADTH collects quotients in a list and recurses after the shift loop.
	 */
	int _type = T_DEPTH;
	/**
	 * _max_level, _max_gcnt, _max_shift and _max_hit keep the largest level, running total, shift
	 * and per-call count seen by calChildDepth; the Start action does not reset them.
	 */
	int _max_level = 0;
	int _max_gcnt = 0;
	int _max_shift = 0;
	int _bad_shift = 0;
	int _max_hit = 0;
	/**
	 * _top3 counts quotients that are themselves multiples of the multiplier, where a branch
	 * stops.
	 */
	int _top3 = 0;
	int _top3_stack = 0;
	/**
	 * _max_val holds the largest quotient stored so far.
	 */
	BigInteger _max_val = BigInteger.ZERO;
	/**
	 * Maps each quotient to the value it was derived from. The Start action clears it before each
	 * run, so duplicates are found only within one run.
	 */
	Hashtable<BigInteger, BigInteger>_hValue = new Hashtable<BigInteger, BigInteger>();
	/**
	 * _gcnt and _all rise with every stored quotient; _all is printed as sum on each output line
	 * and is not cleared between runs, so sum keeps counting across runs in one panel.
	 */
	int _gcnt = 0;
	int _all = 0;
	/**
	 * Indexed [iv][ip]: iv is I_EVEN when the shifted value leaves remainder 2 modulo the
	 * multiplier and I_ODD for any other non-zero remainder, and ip is 0 for an even spos and 1
	 * for an odd one. _eo_shift_div_ uses the last iv and ip but counts only shifts that produced
	 * a stored quotient.
	 */
	int[][]_eo_shift_ = new int[2][2];
	int[][]_eo_shift_div_ = new int[2][2];
	static final int T_BREADTH = 0;
	static final int T_DEPTH = 1;
	private static final int I_EVEN = 0;
	private static final int I_ODD = 1;

	/**
	 * メイン
	 *  画面を生成して表示
	 * @param args
	 */
	public static void main(String[] args) {
		// Prints the screen bounds to standard output, then builds a frame whose default close
		// action does nothing and passes it to CollatzPane.showFrame.
		System.out.println("screen-bounds "+RabbitConstants.getScreenBounds(null));
		JFrame frame = new JFrame("CollatzPane");
		frame.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		//Create and set up the content pane.
		CollatzCalcReversePane pnPane = null;
		pnPane = new CollatzCalcReversePane(frame);
		// Add content to the window.
		frame.getContentPane().add(pnPane);

		CollatzPane.showFrame(frame);
	}



	/**
	 * _sp and _pGraph are set when Start is pressed to the scroll pane and text area of the
	 * selected tab; all output of that run goes there.
	 */
	JButton _bStart;
	JTextArea _pGraph;
	JCheckBox _cb2step;
	/**
	 * These two boxes choose the bases printVal shows; checkSelectedBin keeps at least one of them
	 * checked.
	 */
	JCheckBox _cb2bin;
	JCheckBox _cbNbin;
	JSpinner _spRadix;
	JLabel _lCount;
	MultiLabel _lValue;
	JScrollPane _sp;

	/**
	 * hCheckBrunch is cleared at the start of an auto run; hDuplicate maps each exact quotient
	 * found by executeZZZ to that call's starting value.
	 */
	Hashtable<String,String>hCheckBrunch = new Hashtable<String,String>();
	Hashtable<BigInteger,BigInteger>hDuplicate = new Hashtable<BigInteger,BigInteger>();
	JFrame _frame;
	/**
	 * Written by the Stop button and read by the worker thread; execute and calChildDepth return
	 * as soon as they see it, and the auto loop stops repeating.
	 */
	boolean _isStop;
	boolean _init;

	public CollatzCalcReversePane(JFrame frame) {
		_frame = frame;
		setComponents();
	}

	void setComponents() {
		//倍数
		JSpinner spMultiply = new JSpinner(new SpinnerNumberModel(3, 1, 127, 1));
		spMultiply.setToolTipText("奇数時の倍数");

		//編集
		JCheckBox cbEdit = new JCheckBox("表示編集(CSV形式)");

		//2段階チェックボックス
		JCheckBox cb2step = _cb2step = new JCheckBox("２段階");
		cb2step.setToolTipText("奇数Ｎ倍の演算結果を表示");

		// 進数チェックボックス部分
		JCheckBox cb2bin = _cb2bin = new JCheckBox("２進数");
		JCheckBox cbNbin = _cbNbin = new JCheckBox("Ｎ進数");
		cbNbin.setToolTipText("３～３６（３～Ｚ）進数");
		// Starts disabled because binary is checked by default; checkSelectedBin enables it
		// whenever the N-ary box is checked.
		JSpinner spRadix = _spRadix = new JSpinner(new SpinnerNumberModel(3, 3, 36, 1));
		spRadix.setToolTipText("３～３６（３～Ｚ）進数");
		spRadix.setEnabled(false);

		cb2bin.setSelected(true);

		// One listener serves both base boxes, so either click runs the same check.
		ActionListener actionListener = new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				checkSelectedBin();
			}
		};
		cb2bin.addActionListener(actionListener);
		cbNbin.addActionListener(actionListener);

		JLabel lCount = _lCount = new JLabel();
		lCount.setText("       ");
		lCount.setAlignmentX(Component.RIGHT_ALIGNMENT);
		// The label's minimum and preferred width are fixed at five 'Z' widths so the layout does
		// not shift as the count text changes length.
		FontMetrics fm = lCount.getFontMetrics(lCount.getFont());
		Dimension d = lCount.getPreferredSize();
		d.width = fm.charWidth('Z') * 5;
		lCount.setMinimumSize(d);
		lCount.setPreferredSize(d);

		lCount.setText("    ");

		MultiLabel lValue = _lValue = new MultiLabel();

		JButton bStart = _bStart = new JButton("開始");
		JButton bStop  = new JButton("中止");
		bStop.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Only sets the flag; the running thread notices it at its next check, so lines
				// already under way in calChildDepth are still appended.
				_isStop = true;
			}
		});

		// The first tab is created here; Start writes into whichever tab is selected at the moment
		// it is pressed.
		final JTabbedPane tab = new JTabbedPane();
		addTab(tab);

		JButton bAddTab = new JButton("Tab追加");
		bAddTab.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addTab(tab);
			}
		});

		//***********************************************
		//bAddTab の幅をbStart に合わせてMargin調整し、各ボタンの上下Marginを詰める
		d = bStart.getPreferredSize();
		// Shrinks the left and right margins of bAddTab by half the width difference so it matches
		// bStart, e.g. widths 90 and 60 give a difference of 30 and take 15 off each side; all
		// three buttons lose 2 at top and bottom.
		Dimension d2 = bAddTab.getPreferredSize();
		Insets ins = bAddTab.getMargin();
		ins.left   -=(d2.width -d.width)/2;
		ins.right  -=(d2.width -d.width)/2;
		ins.top    = ins.bottom = ins.top -2;
		bAddTab.setMargin(ins);
		ins = bStart.getMargin();
		ins.top    = ins.bottom = ins.top -2;
		bStart.setMargin(ins);
		ins = bStop.getMargin();
		ins.top    = ins.bottom = ins.top -2;
		bStop.setMargin(ins);

		//************************************************
		JCheckBox cbBranch = new JCheckBox("枝切り");
		cbBranch.setToolTipText("同じ値が発生したところで終わる");

		//桁揃え
		JCheckBox cbScaling = new JCheckBox("桁揃え（2パス）");
		cbScaling.setToolTipText("桁幅の算出後に再計算しながら表示");
		// Scaling starts checked, which is why spColumns starts disabled; the listener below
		// enables the column spinner only while scaling is off.
		cbScaling.setSelected(true);
		JSpinner spColumns = new JSpinner(new SpinnerNumberModel(30, 10, 1000, 10));
		spColumns.setEnabled(false);
		JSpinner spAdd = new JSpinner(new SpinnerNumberModel(1, -10, 10, 1));
		spAdd.setToolTipText("奇数をＮ倍した後の加算数");

		// The position gives the number of 01 pairs in the start value built by getInitValue.
		JSpinner spPos = new JSpinner(new SpinnerNumberModel(1, 1, 999999, 1));
		spPos.setToolTipText("演算の開始位置");

		// The level sets how far calChildDepth shifts each value, since the shift there is level
		// minus 1.
		JSpinner spLevel = new JSpinner(new SpinnerNumberModel(1, 1, 100, 1));
		spLevel.setToolTipText("横方向に進む階層");

		JCheckBox cbAuto = new JCheckBox("自動");
		d = cbAuto.getPreferredSize();
		cbAuto.setMinimumSize(d);

		JSpinner spIncrement = new JSpinner(new SpinnerNumberModel(1, 1, 1000, 1));
		spIncrement.setToolTipText("階層の増分値");
		JSpinner spCount = new JSpinner(new SpinnerNumberModel(1000, 10, 1000000000, 10));
		// Increment, count and branch cutting apply only to auto mode, so they stay disabled until
		// cbAuto is checked.
		spIncrement.setEnabled(false);
		spCount.setEnabled(false);
		cbBranch.setEnabled(false);

		JLabel lTime = new JLabel(" ");
		lTime.setText("       ");
		lTime.setAlignmentX(Component.RIGHT_ALIGNMENT);
		// lTime shows the current run number in auto mode.
		fm = lTime.getFontMetrics(lTime.getFont());
		d = lTime.getPreferredSize();
		d.width = fm.charWidth('Z') * 5;
		lTime.setPreferredSize(d);
		lTime.setText("    ");

		cbScaling.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				spColumns.setEnabled(!cbScaling.isSelected());
			}
		});

		bStart.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// The casts rely on every tab being a JScrollPane around a JTextArea, as addTab
				// builds them.
				_sp = (JScrollPane)tab.getSelectedComponent();
				_pGraph = (JTextArea)_sp.getViewport().getView();

				// Runs the calculation on a separate thread so the window stays responsive and the
				// Stop button can set _isStop. Start is disabled until the run finishes; the thread
				// changes the controls through the event thread.
				bStart.setEnabled(false);
				new Thread(new Runnable(){
					public void run() {
						_init = _isStop = false;

						// The spinner and check box values are read into locals once, on the
						// worker thread, before the run starts, and execute receives only these
						// copies.
						BigInteger val = getInitValue((Integer)spPos.getValue());
						BigInteger multiply = new BigInteger(String.valueOf((Integer)spMultiply.getValue()));
						BigInteger addValue = new BigInteger(String.valueOf((Integer)spAdd.getValue()));
						int pos = (Integer)spPos.getValue();
						int level = (Integer)spLevel.getValue();
						boolean isBranch = cbBranch.isSelected();
						boolean isScaling = cbScaling.isSelected();
						int col = (Integer)spColumns.getValue();
						boolean isEdit = cbEdit.isSelected();

						// A single run clears the value map and the output. Auto mode clears the
						// output once, then runs spCount times, clearing _hValue before each run
						// and raising level by the increment each time. Stopping ends the loop early.
						if(!cbAuto.isSelected()) {
						//単発計算
							_hValue.clear();
							_pGraph.setText("");
							execute(val,multiply,addValue,pos,level,isBranch,isScaling,col,isEdit);
						}else{
						//自動
							BigInteger lvTemp = new BigInteger(String.valueOf(spIncrement.getValue()));
							// In auto mode the text area is cleared once, so the output of every
							// run accumulates in the same tab.
							hCheckBrunch.clear();
							_pGraph.setText("");
							for(int len=(Integer)spCount.getValue(),i=0; i < len && !_isStop; i++) {
								String run = String.valueOf(i+1);
								// The run number is held in a final local so the event-thread task
								// shows the number of this pass.
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										lTime.setText(run);
									}
								});
								_hValue.clear();
								execute(val,multiply,addValue,pos,level,isBranch,isScaling,col,isEdit);
								// Example: level 1 with increment 2 gives levels 1, 3, 5 and so
								// on, each run starting again from the same start value.
								level += lvTemp.intValue();
							}
						}
						// The interrupt notice is appended once, after either mode ends on Stop.
						if(_isStop) {
							_pGraph.append("中断しました -----------------------------------------------------\n");
						}
						// Start is re-enabled on the event thread only after the whole run or auto
						// loop has returned.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								bStart.setEnabled(true);
							}
						});
					}
				}).start();
			}
		});
		cbAuto.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				boolean flag = cbAuto.isSelected();
				spIncrement.setEnabled(flag);
				spCount.setEnabled(flag);
				cbBranch.setEnabled(flag);
			}
		});

		// The controls sit in nested panels: pHead holds three rows, pHead1, pHead2 and pHead3,
		// and pBody holds the tab pane.
		JPanel pHead   = new JPanel();
		JPanel pHead1  = new JPanel();
		JPanel pHead11 = new JPanel();
		JPanel pHead12 = new JPanel();
		JPanel pHead2  = new JPanel();
		JPanel pHead21 = new JPanel();
		JPanel pHead22 = new JPanel();
		JPanel pHead23 = new JPanel();
		JPanel pHead3  = new JPanel();
		JPanel pBody   = new JPanel();
		JPanel pTail   = new JPanel();

		pHead11.setBorder(new EtchedBorder());
		pHead12.setBorder(new EtchedBorder());

		pHead11.setBorder(new EtchedBorder());

		pHead21.setBorder(new EtchedBorder());
		pHead22.setBorder(new EtchedBorder());
		pHead23.setBorder(new EtchedBorder());

		pHead.setLayout(new GridBagLayout());
		pHead1.setLayout(new GridBagLayout());
		pHead11.setLayout(new GridBagLayout());
		pHead12.setLayout(new GridBagLayout());
		pHead11.setLayout(new GridBagLayout());
		pHead2.setLayout(new GridBagLayout());
		pHead21.setLayout(new GridBagLayout());
		pHead22.setLayout(new GridBagLayout());
		pHead23.setLayout(new GridBagLayout());
		pHead3.setLayout(new GridBagLayout());

		pBody.setLayout(new GridBagLayout());
		pTail.setLayout(new GridBagLayout());

		// The panel itself stacks pHead, pBody and pTail, placed through SetLayout.constraint.
		this.setLayout(new GridBagLayout());

		SetLayout.constraint(pHead  ,pHead1  ,0,0,1,1,1.0,0.0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,2,2,0,2);
		SetLayout.constraint(pHead  ,pHead2  ,0,1,1,1,1.0,0.0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,0,2,0,2);
		SetLayout.constraint(pHead  ,pHead3  ,0,2,1,1,1.0,0.0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,0,2,2,2);

		SetLayout.constraint(pHead1 ,pHead11 ,0,0,1,1,1.0,0.0,GridBagConstraints.BOTH      ,GridBagConstraints.WEST,0,0,0,0);
		SetLayout.constraint(pHead1 ,pHead12 ,2,0,1,1,0.0,0.0,GridBagConstraints.NONE      ,GridBagConstraints.WEST,0,0,0,0);

		SetLayout.constraint(pHead2  ,pHead21  ,0,0,1,1,1.0,0.0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,0,0,0,0);
		SetLayout.constraint(pHead2  ,pHead22  ,2,0,1,1,0.0,0.0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,0,0,0,0);
		SetLayout.constraint(pHead2  ,pHead23  ,3,0,1,1,0.0,0.0,GridBagConstraints.NONE      ,GridBagConstraints.WEST,0,0,0,0);


		SetLayout.constraint(pHead11,new JLabel("倍数"),4,0,1,1,0.0,0.0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,0,2,0,0);
		SetLayout.constraint(pHead11,spMultiply ,5,0,1,1,0.0,0.0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,0,2,0,0);

		SetLayout.constraint(pHead11,new JLabel("加算数"),6,0,1,1,0.0,0.0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,0,2,0,0);
		SetLayout.constraint(pHead11,spAdd      ,7,0,1,1,0.0,0.0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,0,0,0,0);

		SetLayout.constraint(pHead11,new JLabel("位置"),8,0,1,1,0.0,0.0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,0,2,0,0);
		SetLayout.constraint(pHead11,spPos      ,9,0,1,1,0.0,0.0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,0,0,0,0);

		SetLayout.constraint(pHead11,new JLabel("階層"),10,0,1,1,0.0,0.0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,0,2,0,0);
		SetLayout.constraint(pHead11,spLevel    ,11,0,1,1,0.0,0.0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,0,0,0,0);

		SetLayout.constraint(pHead11,new JPanel()  ,12,0,1,1,1.0,0.0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,0,0,0,4);

		SetLayout.constraint(pHead12,cb2step       ,0,0,1,1,0.0,0.0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,0,2,0,0);

		SetLayout.constraint(pHead12,cb2bin        ,1,0,1,1,0.0,0.0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,0,2,0,0);
		SetLayout.constraint(pHead12,cbNbin        ,2,0,1,1,0.0,0.0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,0,0,0,0);
		SetLayout.constraint(pHead12,spRadix       ,3,0,1,1,0.0,0.0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,0,0,2,0);

		SetLayout.constraint(pHead1,bStart    ,9,0,1,1,0.0,0.0,GridBagConstraints.NONE,GridBagConstraints.WEST,0,0,0,0);
		SetLayout.constraint(pHead1,bStop     ,11,0,1,1,0.0,0.0,GridBagConstraints.NONE,GridBagConstraints.WEST,0,0,0,0);

		SetLayout.constraint(pHead21,cbAuto       ,0,0,1,1,0.0,0.0,GridBagConstraints.NONE,GridBagConstraints.WEST,0,0,0,0);

		SetLayout.constraint(pHead21,new JLabel("増分値"),1,0,1,1,0.0,0.0,GridBagConstraints.NONE,GridBagConstraints.WEST,0,2,0,0);
		SetLayout.constraint(pHead21,spIncrement ,2,0,1,1,0.0,0.0,GridBagConstraints.NONE,GridBagConstraints.WEST,0,2,0,0);
		SetLayout.constraint(pHead21,new JLabel("件数"),3,0,1,1,0.0,0.0,GridBagConstraints.NONE,GridBagConstraints.WEST,0,2,0,0);
		SetLayout.constraint(pHead21,spCount     ,4,0,1,1,0.0,0.0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,0,2,0,0);
		SetLayout.constraint(pHead21,lTime       ,5,0,1,1,0.0,0.0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,0,2,0,0);
		SetLayout.constraint(pHead21,cbBranch    ,6,0,1,1,0.0,0.0,GridBagConstraints.NONE,GridBagConstraints.WEST,0,2,0,0);
		SetLayout.constraint(pHead21,new JPanel(),7,0,1,1,1.0,0.0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,0,0,0,2);

		SetLayout.constraint(pHead22,cbScaling    ,1,0,1,1,0.0,0.0,GridBagConstraints.NONE,GridBagConstraints.WEST,0,2,0,0);
		SetLayout.constraint(pHead22,new JLabel("桁幅"),2,0,1,1,0.0,0.0,GridBagConstraints.NONE,GridBagConstraints.WEST,0,2,0,0);
		SetLayout.constraint(pHead22,spColumns   ,3,0,1,1,0.0,0.0,GridBagConstraints.NONE,GridBagConstraints.WEST,0,2,0,0);

		SetLayout.constraint(pHead23,cbEdit       ,0,0,1,1,0.0,0.0,GridBagConstraints.NONE,GridBagConstraints.WEST,0,2,0,0);
		SetLayout.constraint(pHead2,bAddTab   ,9,0,1,1,0.0,0.0,GridBagConstraints.NONE,GridBagConstraints.WEST,0,2,0,0);

		SetLayout.constraint(pHead3,new JLabel("計算回数"),0,1,1,1,0.0,0.0,GridBagConstraints.NONE,GridBagConstraints.WEST,0,0,0,0);
		SetLayout.constraint(pHead3,lCount      ,1,1,1,1,0.0,0.0,GridBagConstraints.NONE,GridBagConstraints.WEST,0,2,0,0);
		SetLayout.constraint(pHead3,new JLabel("値")   ,2,1,1,1,0.0,0.0,GridBagConstraints.NONE,GridBagConstraints.WEST,0,4,0,0);
		SetLayout.constraint(pHead3,lValue        ,3,1,1,1,1.0,0.0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,0,2,0,0);

		SetLayout.constraint(pBody,tab     ,0,1,1,1,1.0,1.0,GridBagConstraints.BOTH,GridBagConstraints.WEST,0,0,0,0);

		SetLayout.constraint(this,pHead    ,0,0,1,1,0.0,0.0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,0,0,0,0);
		SetLayout.constraint(this,pBody    ,0,1,1,1,1.0,1.0,GridBagConstraints.BOTH,GridBagConstraints.WEST,0,0,0,0);
		SetLayout.constraint(this,pTail    ,0,2,1,1,1.0,0.0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,0,0,0,0);

	}
	/**
	 * 位置に応じて２進数で 01 を繰り返した初期値を生成
	 * @param pos
	 * @return
	 */
	private BigInteger getInitValue(int pos) {
		// Builds a value whose binary form repeats "01" pos times. For example, pos 1 gives 1, pos
		// 2 gives 101 (5) and pos 3 gives 10101 (21). Each extra position adds two bits.
		BigInteger value = BigInteger.ONE;
		// For pos 1 or less the loop body never runs and the value stays 1.
		for(--pos; pos > 0; pos--) {
			value = value.shiftLeft(2).or(BigInteger.ONE);
		}
		return value;
	}




	/**
	 * ２進数と n進数の選択動作
	 * 	ラジオボタン動作型
	 */
	void checkSelectedBin() {
		// Both boxes may be checked at once; the radix spinner follows the N-ary box.
		if(_cbNbin.isSelected()) {
			_spRadix.setEnabled(true);
		} else if(_cb2bin.isSelected()) {
			_spRadix.setEnabled(false);
		} else {
			// Neither box is checked, so the box just cleared is found by focus: clearing binary
			// moves the check to N-ary and enables the radix, and clearing N-ary moves it back to
			// binary. This relies on the clicked box holding focus.
			boolean flag = _cb2bin.hasFocus();
			_cb2bin.setSelected(!flag);
			_cbNbin.setSelected(flag);
			_spRadix.setEnabled(flag);
		}
	}
	/**
	 * タブ追加
	 */
	void addTab(JTabbedPane tab) {
		// A monospaced font keeps aligned the space-padded columns that execute and printVal
		// write.
		JTextArea pGraph = new JTextArea();
		Font font = pGraph.getFont();
		pGraph.setFont(new Font(Font.MONOSPACED,font.getStyle(),font.getSize()));
		SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd kk:mm:ss");
		// The title holds the tab number and the creation time in yy/MM/dd kk:mm:ss form, where kk
		// is the hour from 1 to 24.
		tab.add(String.format("Tab %d: %s",tab.getTabCount()+1,sdf.format(new Date())),new JScrollPane(pGraph));
		// The new tab is selected so the next Start writes into it.
		tab.setSelectedIndex(tab.getTabCount()-1);
	}
	/**
	 * 大数に変換する前の文字列選別
	 *  数字以外を除く（isBin の時は 0,1 のみ残す）
	 * @param str
	 * @return
	 */
	static String toBigNumberText(String str,boolean isBin) {
		// Keeps only decimal digits, or only 0 and 1 when isBin is true, e.g. "1a2-3" gives "123"
		// and, in binary, "1021" gives "101".
		StringBuffer sb = new StringBuffer();
		int len = str.length();
		for(int i = 0; i < len; i++ ) {
			char ch = str.charAt(i);
			if('0' <= ch && ch <= (char)(isBin ? '1' : '9'))
				sb.append(ch);
		}
		// An input with no kept digits yields "1" instead of an empty string, so BigInteger can
		// parse the result.
		return sb.length() == 0 ? "1" : sb.toString();
	}
	/**
	 * 開始地点
	 */
	void execute(
		BigInteger val,
		BigInteger multiply,
		BigInteger addValue,
		int pos,
		int level,
		boolean isBranch,
		boolean isScaling,
		int flength,
		boolean isEdit
	) {
		if(_isStop) {
			return;
		}
		// The format starts with a width of level+1 applied to an empty string, so the line is
		// indented by level+1 spaces, e.g. level 1 gives "%2s" followed by level, spos 0, cnt 0,
		// the running sum and the value in decimal and binary.
		_pGraph.append(
			String.format(new StringBuilder("%").append(level+1).append("s %d spos %d: cnt %d: sum %d %s %s\n").toString(),
			"", level, 0, 0, _all, val.toString(), val.toString(2)));
		// Passing level+1 here and again at the recursive call in calChildDepth raises the level
		// by 2 per generation: start level 1 shifts the first value by 1, and its child is printed
		// at level 3 and shifted by 3.
		calChildDepth(val,multiply,addValue,pos,level+1,isBranch,isScaling,flength,isEdit);
	}
	/**
	 * 深さ優先
	 */
	void calChildDepth(
		BigInteger val,
		BigInteger multiply,
		BigInteger addValue,
		int pos,
		int level,
		boolean isBranch,
		boolean isScaling,
		int flength,
		boolean isEdit
	) {
		if(_isStop) {
			return;
		}
		ArrayList<BigInteger> vlist = null;
		if(_type == T_BREADTH) vlist = new ArrayList<BigInteger>();
		BigInteger kval,dval[];
		BigInteger cval;
		int ip=0,iv=0;
		// nval is val times 2 to the power level-1; its remainder modulo the multiplier is
		// computed once and feeds only the _eo_shift_ statistics.
		BigInteger nval = val.shiftLeft(level-1);
		BigInteger[] ndval = nval.divideAndRemainder(multiply);
		int bspos = 0;
		// Each pass tries nval shifted one more bit, cval = nval << spos, up to spos 29; the loop
		// ends at the break below, reached by the first shift that gets past the remainder test,
		// or when spos reaches _MAX_SHIFT.
		for(int spos = 1,cnt = 0; cnt < _MAX_HIT && spos < _MAX_SHIFT; ) {
			cval = nval.shiftLeft(spos);

			if(!ndval[1].equals(BigInteger.ZERO)) {
				if(ndval[1].equals(BigInteger.TWO)) iv=I_EVEN;
				else iv=I_ODD;
				if((spos & 1) == 0) ip = 0;
				else ip = 1;
				_eo_shift_[iv][ip]++;

			}
			// Example with start 1, multiplier 3, add 1 and level 2: nval is 2 with remainder 2,
			// so iv is I_EVEN; spos 1 gives cval 4, ip 1, sval 3 and quotient 1 with remainder 0,
			// so 1 is stored and printed and the branch ends.
			BigInteger sval = cval.subtract(addValue);
			if((dval=sval.divideAndRemainder(multiply))[1] != BigInteger.ZERO) {
				++spos;
				continue;
			}
			// A quotient not yet in _hValue is stored with its parent and updates every counter
			// and maximum; a repeat is only reported on standard output, but its lines are still
			// printed and it still goes through the checks below.
			kval = _hValue.get(dval[0]);
			if(kval == null) {
				_hValue.put(dval[0],val);
				++cnt;
				++_gcnt;
				++_all;
				_max_level = Math.max(_max_level,level);
				_max_gcnt = Math.max(_max_gcnt,_gcnt);
				_max_shift = Math.max(_max_shift,spos);
				_max_hit = Math.max(_max_hit,cnt);
				if(dval[0].compareTo(_max_val) > 0) _max_val = dval[0];
				if(bspos > 0 && bspos+2 != spos) _bad_shift++;
				bspos = spos;
				_eo_shift_div_[iv][ip]++;
			} else {
				System.out.println(level+": spos "+spos+": cnt "+cnt+": all "+_all+": "+kval.toString()+" "+kval.toString(2)+" duplicate!");
			}
			// Two lines per accepted shift: the shifted value cval in decimal and binary, indented
			// by level+1 spaces, then its quotient in decimal and binary.
			_pGraph.append(
			String.format(new StringBuilder("%").append(level+1).append("s %d spos %d: cnt %d: sum %d %s %s\n").toString(),
				"", level, spos, cnt, _all, cval.toString(), cval.toString(2)));
			_pGraph.append("  "+dval[0].toString()+" "+dval[0].toString(2)+"\n");

			// Quotient 1 ends this branch; a quotient divisible by the multiplier ends it and is
			// counted in _top3; any other quotient is expanded, at once in depth mode or after the
			// loop in breadth mode.
			if(dval[0].equals(BigInteger.ONE)) { ;
			}
			else if(dval[0].divideAndRemainder(multiply)[1] == BigInteger.ZERO) { ++_top3; }
			else if(_type == T_BREADTH) {
				vlist.add(dval[0]);
			} else {
				execute(dval[0],multiply,addValue,pos,level+1,isBranch,isScaling,flength,isEdit);
			}
			break;
		}
		// Breadth mode expands the collected quotients in the order they were found, only after
		// this value's shift loop has ended.
		if(_type == T_BREADTH) {
			int len = vlist.size();
			for(int i = 0; i < len; i++) {
				BigInteger bval = vlist.get(i);
				execute(bval,multiply,addValue,pos,level+1,isBranch,isScaling,flength,isEdit);
			}
		}

	}

	/**
	 * 加算数を引いて倍数で割る逆演算を、1 または倍数で割り切れる値になるまで繰り返す
	 */
	void executeZZZ(
		BigInteger multiply,
		BigInteger addValue,
		BigInteger pos,
		BigInteger level,
		boolean isBranch,
		boolean isScaling,
		int flength,
		boolean isEdit
	) {
		// Reads the base boxes straight from the controls; with the N-ary box off, Nradix is 0.
		boolean is2bin = _cb2bin.isSelected();
		boolean isNbin = _cbNbin.isSelected();
		int cnt = 0;
		BigInteger val;
		BigInteger addX = new BigInteger(String.valueOf(addValue));
		Hashtable<String,String> hCheckDuplicate = new Hashtable<String,String>();
		int Nradix = isNbin ? (Integer)_spRadix.getValue() : 0;
		long dlen  = 10;
		long dzlen = 10;
		long b3len = 10;
		long b3zlen= 10;
		long blen  = flength;
		long bzlen = flength;
		BigInteger pval = null;
		BigInteger bval = null;
		boolean isStep2 = _cb2step.isSelected();
		String[] dval = new String[3];
		BigInteger bmax = multiply.max(addX);
		int sbits = level.intValue();
		hDuplicate.clear();
		_lCount.setText(String.valueOf(0));
		hCheckDuplicate.clear();
		int length = bmax.bitLength();
		// In the int expression the subtraction binds first, so the start is 1 shifted left by
		// length << (pos-1); e.g. multiplier 3 and add 1 give bitLength 2, and pos 1 gives 1 << 2
		// = 4.
		pval = val = new BigInteger(String.valueOf(1<<(length<<pos.intValue()-1)));
		while(true) {
			if(_isStop) {
				_pGraph.append("中断しました -----------------------------------------------------\n");
				break;
			}
			// Each pass subtracts addX and divides by the multiplier; val takes the quotient even
			// when the remainder is not zero and is then shifted left by sbits before the next
			// pass. With start 4, multiplier 3 and add 1 the first pass gives 3 / 3 = 1 and the
			// walk ends.
			BigInteger[] adiv = val.subtract(addX).divideAndRemainder(multiply);
			val = adiv[0];
			if(adiv[1].equals(BigInteger.ZERO)) {
				// Each exact quotient is recorded against pval, which stays the starting value,
				// and a repeat is reported in the text area.
				if(hDuplicate.get(val) == null) {
					hDuplicate.put(val,pval);
				} else {
					_pGraph.append(String.format("Duplicate val found! %s\n",val.toString()));
				}
				_pGraph.append(String.format("%s %s\n",val.toString(2),val.toString()));
				_lCount.setText(String.valueOf(++cnt));
				// The walk stops at quotient 1 or at a quotient that the multiplier divides.
				if(val.equals(BigInteger.ONE) || val.divideAndRemainder(multiply)[1].equals(BigInteger.ZERO))
					break;
			}
			val = val.shiftLeft(sbits);
		}
		// The final count is read back from the label text set in the loop.
		_pGraph.append(String.format("計算 %d回\n",Integer.parseInt(_lCount.getText())));
		_pGraph.append("───────────────────────────────────────\n");
		setViewPosition();
	}


	/**
	 * 末尾の０を除いた文字列を返す
	 * @param str
	 * @return
	 */
	String zeroSuppress(String str) {
		// Scans from the end down to index 1, so the first character is never removed: "1200"
		// gives "12", while "1000" and "0" come back unchanged and an empty string returns empty.
		for(int i = str.length()-1; i > 0; i--) {
			if(str.charAt(i) != '0') return str.substring(0,i+1);
		}
		return str;
	}

	/**
	 * 最終行をウインドウの表示領域内に位置付け
	 */
	void setViewPosition() {
		// Moves the view down by its own height less two text lines, e.g. a view at y 0 and height
		// 400 with 16-pixel lines moves to y 368.
		JViewport vp = _sp.getViewport();
		JTextArea area = (JTextArea)vp.getView();
		FontMetrics fm = this.getFontMetrics(area.getFont());
		Rectangle r = vp.getViewRect();
		vp.setViewPosition(new Point(r.x,r.y+r.height-2*fm.getHeight()));
	}
	/**
	 * 出力文字生成
	 * @param dval 出力先 I_RDEC:末尾の0を除いた10進数 I_RBIN:末尾の0を除いた2進数 I_ABIN:2進数
	 * @param val
	 * @param isEdit
	 * @param is2bin
	 * @param isNbin
	 */
	void printVal(String[] dval,BigInteger val,long bzlen,long b3zlen,long dzlen,
		long blen,long b3len,long dlen,
		boolean isEdit,boolean is2bin,boolean isNbin) {
		String a3Bin = null,r3Bin = null;
		// The decimal form is also shown in the value label as each value is formatted.
		String aDec = String.valueOf(val);

		_lValue.setText(aDec);
		int radix = 0;
		String aBin = val.toString(2);
		// rBin drops the trailing zeros of the binary form and rDec is that trimmed value in
		// decimal, e.g. 12 gives aBin 1100, rBin 11 and rDec 3; val must be positive, because zero
		// leaves rBin empty and BigInteger rejects an empty string with NumberFormatException.
		String rBin = aBin.substring(0,aBin.lastIndexOf('1')+1);
		String rDec = new BigInteger(rBin,2).toString();
		if(isNbin) {
			radix = (Integer)_spRadix.getValue();
			a3Bin = val.toString(radix);
			r3Bin = new BigInteger(rDec).toString(radix);
			// For radixes above 10 only the trimmed form r3Bin is uppercased, e.g. radix 16 shows
			// letters as A to F there.
			if(radix > 10) {
				r3Bin = r3Bin.toUpperCase();
			}
		}
		String eval;
		// Without edit mode each field is right-aligned to the width given by its length argument;
		// with edit mode the fields are comma separated, giving the CSV form named by the edit
		// box.
		if(!isEdit) {
			if(is2bin && isNbin) {
				eval = String.format("%"+bzlen+"s %"+b3zlen+"s %"+dzlen+"s %"+
					blen+"s %"+b3len+"s %"+dlen+"s\n",
					rBin,r3Bin,rDec,
					aBin,a3Bin,aDec);

			} else if(is2bin) {
				eval = String.format("%"+bzlen+"s %"+dzlen+"s %"+
					blen+"s %"+dlen+"s\n",
					rBin,rDec,aBin,aDec);

			} else {
			// This branch is used whenever is2bin is false and relies on the N-ary strings that
			// are set only when isNbin holds.
			eval = String.format("%"+b3zlen+"s %"+dzlen+"s %"+
				b3len+"s %"+dlen+"s\n",
				r3Bin,rDec,a3Bin,aDec);
			}
		} else {
			if(is2bin && isNbin) {
				eval = String.format("%s,%s,%s,%s,%s,%s\n",
					rBin,r3Bin,rDec,
					aBin,a3Bin,aDec);
			} else if(is2bin) {
				eval = String.format("%s,%s,%s,%s\n",
					rBin,rDec,aBin,aDec);
			} else {
				eval = String.format("%s,%s,%s,%s\n",
					r3Bin,rDec,a3Bin,aDec);
			}
		}
		_pGraph.append(eval);
		// The caller gets the trimmed decimal, trimmed binary and full binary strings back through
		// dval, which must have at least three slots.
		dval[I_RDEC] = rDec;
		dval[I_RBIN] = rBin;
		dval[I_ABIN] = aBin;
	}
}
