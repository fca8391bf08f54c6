/*
 * Generates primes below a chosen maximum by trial division, lists for each even from 4 the primes
 * that sum to it, and saves both to a gzip-compressed object stream; load() reads it back, prints
 * statistics and builds midpoint tables for pairs of odd primes up to _LIMIT. GraphPane plots
 * those tables, one row per prime, and ZoomPane shows a scaled overview of the graph. The tables
 * live in fields shared by load(), generate() and draw(). Offsets flow three ways: GraphPane drags
 * update the spinners silently, ZoomPane drags go through the spinners, and spinner changes reach
 * GraphPane through one shared listener.
 */
package rabbit.math;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JViewport;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rabbit.rbt.Rbt;
import rabbit.rbt.RbtItemInfo;
import rabbit.util.MessageDialog;
import rabbit.util.MoveWindow;
import rabbit.util.RabbitConstants;
import rabbit.util.RenderingButton;
import rabbit.util.RenderingCheckBox;
import rabbit.util.RenderingComboBox;
import rabbit.util.RenderingLabel;
import rabbit.util.SetLayout;

/* 素数をもとめる */
public class MiddlePointPane extends JPanel
{
    /**
     * Standalone entry. The frame ignores close requests itself so that the constructor's window
     * listener can dispose it, then clean up and exit once it is closed. The height is 80% of the
     * screen and the width 4/3 of that; e.g. a 1080-pixel screen gives 864 by 1152.
     */
    public static void main(String args[]) {
	System.out.println("screen-bounds "+RabbitConstants.getScreenBounds(null));
	JFrame frame = new JFrame("MiddlePointPane");
	frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	MiddlePointPane pnPane = null;
	// The pane cannot be built without the constructor succeeding, so a failure is printed, shown
	// in a dialog and ends the program with status 1.
	try {
	    pnPane = new MiddlePointPane(frame);
	} catch(UnsupportedEncodingException e) {
	    e.printStackTrace();
	    MessageDialog.errorMessage(e);
	    System.exit(1);
	}
	frame.getContentPane().add(pnPane);
	Dimension sysd = RabbitConstants.getScreenSize(null);
	Dimension d = frame.getPreferredSize();
	d.height = Math.round(sysd.height*0.8f);
	d.width = Math.round(d.height*4/3);
	frame.setPreferredSize(d);
	frame.pack();
	MoveWindow.moveToXY(frame,200,100);
	frame.setVisible(true);
    }

    /**
     * Upper bound for the primes used in the midpoint tables and in draw(); it also sizes the
     * shared Long array in load(), so every midpoint used as an index must stay below this value.
     */
    long _LIMIT = 1270 *10;
    static final String _PRIME_NUMBER_NAME = "pnm";
    static final String _EVEN_NUMBER_NAME = "enm";
    static final int _PNM_VALUE_INDEX = 0;
    static final int _PNM_TIMES_INDEX = _PNM_VALUE_INDEX+1;
    static final int _PNM_VALUES_INDEX = _PNM_TIMES_INDEX+1;
    static final int _ENM_VALUE_INDEX = 0;
    static final int _ENM_TIMES_INDEX = _ENM_VALUE_INDEX+1;
    static final int _ENM_PAIRS_INDEX = _ENM_TIMES_INDEX+1;
    /**
     * Relative name, so the data file is read and written in the working directory; load() expects
     * exactly the layout that generate() writes.
     */
    static final String _PFILE_NAME = "prime.dat";
    long _evalue = 10000;
    static final int _STEP_VALUE=100;
    JFrame _frame;
    RenderingCheckBox _cbBuffered;
    JSpinner _spMax;
    RenderingComboBox _cbxMode;
    RenderingCheckBox _cbNoPair;
    JSpinner _spOffsetX;
    JSpinner _spOffsetY;
    ZoomPane _pZoom;
    GraphPane _pGraph;
    String _RBT_PATH = ".";
    String _DATA_PATH = _RBT_PATH;
    String _INDEX_PATH = _DATA_PATH;
    /**
     * Builds the controls, the zoom overview and the scrollable graph, wires their listeners and
     * lays them out in a horizontal split pane, with the menu on the left and the graph on the
     * right. The listeners reach _pGraph and _pZoom through fields, which are assigned later in
     * this constructor but before the frame is shown.
     */
    public MiddlePointPane(JFrame frame) throws UnsupportedEncodingException {
	super();
	_frame = frame;
	frame.addWindowListener(new WindowListener(){
		public void windowOpened(WindowEvent evt) {
		    // Only once the window is open does the graph pane have its real bounds, so the
		    // overview's view rectangle is taken from them here.
		    _pZoom.setViewRect(_pGraph.getBounds());
		}
		public void windowIconified(WindowEvent evt) {
		}
		public void windowDeiconified(WindowEvent evt) {
		}
		public void windowDeactivated(WindowEvent evt) {
		}
		public void windowClosing(WindowEvent evt) {
		    // Disposing the frame triggers windowClosed below, which runs closeAll() and then
		    // exits the JVM.
		    _frame.dispose();
		}
		public void windowClosed(WindowEvent evt) {
		    closeAll();
		    System.exit(0);
		}
		public void windowActivated(WindowEvent evt) {
		}});
	RenderingCheckBox cbBuffered = _cbBuffered = new RenderingCheckBox(
				"イメージ・バッファ",
				false
	);
	RenderingLabel lValue = new RenderingLabel("最大値");
	// Maximum for generate(): it starts at 100 and steps by 100, and generate() tests candidates
	// strictly below this value.
	JSpinner spMax = _spMax = new JSpinner(
		new SpinnerNumberModel(100,
				100,
				Long.MAX_VALUE,
				100
				));
	RenderingButton bGen = new RenderingButton( "生成" );
	RenderingButton bLoad = new RenderingButton( "ロード" );
	String items[] = {"ノーマル", "中央", "指数"};
	RenderingComboBox cbxMode = _cbxMode = new RenderingComboBox(
	    items
	);
	RenderingCheckBox cbNoPair = _cbNoPair = new RenderingCheckBox(
				"素数と倍数",
				false
	);
	RenderingButton bGenImage = new RenderingButton( "イメージ生成" );
        // The offset spinners accept any int and step by 100 graph pixels.
        JSpinner spOffsetX = _spOffsetX = new JSpinner(
		new SpinnerNumberModel(0,
				Integer.MIN_VALUE,
				Integer.MAX_VALUE,
				100
		));
	JSpinner spOffsetY = _spOffsetY = new JSpinner(
		new SpinnerNumberModel(0,
				Integer.MIN_VALUE,
				Integer.MAX_VALUE,
				100
		));
	ZoomPane pZoom = _pZoom = new ZoomPane();
	// The same Dimension is passed to both offset spinners, so each gets a width of 120 and the
	// preferred height of spOffsetX.
	Dimension d = spMax.getPreferredSize();
	d.width = 120;
	spMax.setPreferredSize(d);
	d = spOffsetX.getPreferredSize();
	d.width = 120;
	spOffsetX.setPreferredSize(d);
	spOffsetY.setPreferredSize(d);
	// paint() switches to copying _buffer as soon as the box changes, but _buffer itself is filled
	// only by load() or generate().
	cbBuffered.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent evt) {
		    boolean selected = _cbBuffered.isSelected();
		    _pGraph.revalidate();
		    _pGraph.repaint();
		}});
	// Errors from generate() and load() are printed and shown in a dialog instead of being
	// propagated out of the event handler.
	bGen.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent evt) {
		    try {
			generate();
		    } catch(IOException e) {
			e.printStackTrace();
			MessageDialog.errorMessage(e);
		    }
		}});
	bLoad.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent evt) {
		    try {
			load();
		    } catch(IOException e) {
			e.printStackTrace();
			MessageDialog.errorMessage(e);
		    }
		}});
	// A new mode selection only triggers a repaint of the graph.
	cbxMode.addItemListener(new ItemListener(){
		public void itemStateChanged(ItemEvent evt) {
		    _pGraph.repaint();
		}});
	cbNoPair.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent evt) {
		    _pGraph.repaint();
		}});
	bGenImage.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent evt) {
		    generateImage();
		}});
	// _changeListener is already set here, because field initializers run before the constructor
	// body.
	spOffsetX.addChangeListener(_changeListener);
	spOffsetY.addChangeListener(_changeListener);
	// The graph goes inside a JScrollPane, which makes its parent a JViewport; paint(), load() and
	// generate() cast the parent to that type.
	JPanel pGraph = _pGraph = new GraphPane();
	JPanel pMenu1 = new JPanel();
	JPanel pMenu2 = new JPanel();
	JPanel pMenu3 = new JPanel();
	JPanel pMenu = new JPanel();
	JPanel pView = new JPanel();
	JPanel pBorder = new JPanel();
	// Zero minimum sizes let the split pane's divider move all the way in either direction.
	pMenu.setMinimumSize(new Dimension());
	pView.setMinimumSize(new Dimension());
	pMenu1.setBorder(new EtchedBorder());
	pMenu2.setBorder(new EtchedBorder());
	pMenu3.setBorder(new EtchedBorder());
	pBorder.setBorder(new EtchedBorder());
	pBorder.setLayout(new GridLayout());
	pBorder.add(new JScrollPane(pGraph));
	pMenu1.setLayout(new GridBagLayout());
	pMenu2.setLayout(new GridBagLayout());
	pMenu3.setLayout(new GridBagLayout());
	pMenu.setLayout(new GridBagLayout());
	pView.setLayout(new GridBagLayout());
	this.setLayout(new GridBagLayout());
	// pMenu1
	SetLayout.constraint(pMenu1,
			    lValue,
			    0, 0, /* x, y */
			    1, 1, /* cols, rows */
			    0, 0, /* weightx, weighty */
			    GridBagConstraints.NONE,
			    GridBagConstraints.WEST,
			    2, 2, 0, 0 /* insets top,l,bottom,r */
	);
	SetLayout.constraint(pMenu1,
			    spMax,
			    1, 0, /* x, y */
			    1, 1, /* cols, rows */
			    0, 0, /* weightx, weighty */
			    GridBagConstraints.NONE,
			    GridBagConstraints.WEST,
			    0, 0, 0, 0 /* insets top,l,bottom,r */
	);
	SetLayout.constraint(pMenu1,
			    bGen,
			    2, 0, /* x, y */
			    1, 1, /* cols, rows */
			    0, 0, /* weightx, weighty */
			    GridBagConstraints.NONE,
			    GridBagConstraints.WEST,
			    2, 2, 2, 0 /* insets top,l,bottom,r */
	);
	SetLayout.constraint(pMenu1,
			    bLoad,
			    3, 0, /* x, y */
			    1, 1, /* cols, rows */
			    0, 0, /* weightx, weighty */
			    GridBagConstraints.NONE,
			    GridBagConstraints.WEST,
			    2, 4, 2, 0 /* insets top,l,bottom,r */
	);
	SetLayout.constraint(pMenu1,
			    cbBuffered,
			    4, 0, /* x, y */
			    1, 1, /* cols, rows */
			    0, 0, /* weightx, weighty */
			    GridBagConstraints.NONE,
			    GridBagConstraints.WEST,
			    0, 4, 0, 2 /* top,l,bottom,r */
	);
	// An empty filler in a far column with weightx 1 takes the spare width, which keeps the
	// controls packed to the left.
	SetLayout.constraint(pMenu1,
			    new JPanel(),
			    9, 0, /* x, y */
			    1, 1, /* cols, rows */
			    1, 0, /* weightx, weighty */
			    GridBagConstraints.HORIZONTAL,
			    GridBagConstraints.WEST,
			    0, 0, 0, 0 /* top,l,bottom,r */
	);
	// pMenu2
	SetLayout.constraint(pMenu2,
			    new RenderingLabel("モード"),
			    0, 0, /* x, y */
			    1, 1, /* cols, rows */
			    0, 0, /* weightx, weighty */
			    GridBagConstraints.NONE,
			    GridBagConstraints.WEST,
			    2, 2, 0, 0 /* top,l,bottom,r */
	);
	SetLayout.constraint(pMenu2,
			    cbxMode,
			    1, 0, /* x, y */
			    1, 1, /* cols, rows */
			    0, 0, /* weightx, weighty */
			    GridBagConstraints.NONE,
			    GridBagConstraints.WEST,
			    0, 0, 0, 0 /* top,l,bottom,r */
	);	
	SetLayout.constraint(pMenu2,
			    cbNoPair,
			    2, 0, /* x, y */
			    1, 1, /* cols, rows */
			    0, 0, /* weightx, weighty */
			    GridBagConstraints.NONE,
			    GridBagConstraints.WEST,
			    0, 2, 0, 0 /* top,l,bottom,r */
	);
	SetLayout.constraint(pMenu2,
			    bGenImage,
			    3, 0, /* x, y */
			    1, 1, /* cols, rows */
			    0, 0, /* weightx, weighty */
			    GridBagConstraints.NONE,
			    GridBagConstraints.WEST,
			    0, 4, 0, 0 /* top,l,bottom,r */
	);
	SetLayout.constraint(pMenu2,
			    new JPanel(),
			    9, 0, /* x, y */
			    1, 1, /* cols, rows */
			    1, 0, /* weightx, weighty */
			    GridBagConstraints.HORIZONTAL,
			    GridBagConstraints.WEST,
			    0, 0, 0, 0 /* top,l,bottom,r */
	);
	// pMenu3
	SetLayout.constraint(pMenu3,
			    new RenderingLabel("Offset-X"),
			    0, 0, /* x, y */
			    1, 1, /* cols, rows */
			    0, 0, /* weightx, weighty */
			    GridBagConstraints.NONE,
			    GridBagConstraints.WEST,
			    2, 2, 0, 0 /* top,l,bottom,r */
	);
	SetLayout.constraint(pMenu3,
			    spOffsetX,
			    1, 0, /* x, y */
			    1, 1, /* cols, rows */
			    0, 0, /* weightx, weighty */
			    GridBagConstraints.NONE,
			    GridBagConstraints.WEST,
			    2, 2, 0, 0 /* top,l,bottom,r */
	);
	SetLayout.constraint(pMenu3,
			    new RenderingLabel("Offset-Y"),
			    0, 1, /* x, y */
			    1, 1, /* cols, rows */
			    0, 0, /* weightx, weighty */
			    GridBagConstraints.NONE,
			    GridBagConstraints.WEST,
			    2, 2, 0, 0 /* top,l,bottom,r */
	);
	SetLayout.constraint(pMenu3,
			    spOffsetY,
			    1, 1, /* x, y */
			    1, 1, /* cols, rows */
			    0, 0, /* weightx, weighty */
			    GridBagConstraints.NONE,
			    GridBagConstraints.WEST,
			    2, 2, 0, 0 /* top,l,bottom,r */
	);
	// The zoom overview spans both offset rows and stretches to fill the rest of that panel.
	SetLayout.constraint(pMenu3,
			    pZoom,
			    2, 0, /* x, y */
			    1, 2, /* cols, rows */
			    1, 1, /* weightx, weighty */
			    GridBagConstraints.BOTH,
			    GridBagConstraints.WEST,
			    2, 2, 2, 2 /* top,l,bottom,r */
	);
	// pMenu
	SetLayout.constraint(pMenu,
			    pMenu1,
			    0, 0, /* x, y */
			    1, 1, /* cols, rows */
			    1, 0, /* weightx, weighty */
			    GridBagConstraints.HORIZONTAL,
			    GridBagConstraints.WEST,
			    0, 0, 0, 0 /* top,l,bottom,r */
	);
	SetLayout.constraint(pMenu,
			    pMenu2,
			    0, 1, /* x, y */
			    1, 1, /* cols, rows */
			    1, 0, /* weightx, weighty */
			    GridBagConstraints.HORIZONTAL,
			    GridBagConstraints.WEST,
			    0, 0, 0, 0 /* top,l,bottom,r */
	);
	SetLayout.constraint(pMenu,
			    pMenu3,
			    0, 2, /* x, y */
			    1, 1, /* cols, rows */
			    1, 0, /* weightx, weighty */
			    GridBagConstraints.HORIZONTAL,
			    GridBagConstraints.WEST,
			    0, 0, 0, 0 /* top,l,bottom,r */
	);
	// A filler at a high row index with weighty 1 absorbs the extra height, so the three menu rows
	// stay at the top.
	SetLayout.constraint(pMenu,
			    new JPanel(),
			    0, 100, /* x, y */
			    1, 1, /* cols, rows */
			    0, 1, /* weightx, weighty */
			    GridBagConstraints.VERTICAL,
			    GridBagConstraints.CENTER,
			    0, 0, 0, 0 /* top,l,bottom,r */
	);
	// pView
	SetLayout.constraint(pView,
			    pBorder,
			    0, 0, /* x, y */
			    1, 1, /* cols, rows */
			    1, 1, /* weightx, weighty */
			    GridBagConstraints.BOTH,
			    GridBagConstraints.WEST,
			    2, 2, 2, 2 /* top,l,bottom,r */
	);
	// this
	SetLayout.constraint(this,
			    new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
					pMenu,
					pView),
			    0, 0, /* x, y */
			    1, 1, /* cols, rows */
			    1, 1, /* weightx, weighty */
			    GridBagConstraints.BOTH,
			    GridBagConstraints.CENTER,
			    0, 0, 0, 0
	);
    }

    /**
     * Shared by both offset spinners. The source is compared by identity, so any spinner other
     * than _spOffsetX is treated as Y. Values are narrowed to int before being handed to
     * GraphPane. It also fires when a spinner value is set from code, as setOffset() does.
     */
    ChangeListener _changeListener = new ChangeListener() {
	    public void stateChanged(ChangeEvent evt) {
		JSpinner spinner = (JSpinner)evt.getSource();
		SpinnerNumberModel model = (SpinnerNumberModel)spinner.getModel();
		int value = model.getNumber().intValue();
		if(spinner == _spOffsetX) {
		    System.out.println("_changeListener.stateChanged: x "+value);
		    _pGraph.setOffsetX(value);
		} else {
		    System.out.println("_changeListener.stateChanged: y "+value);
		    _pGraph.setOffsetY(value);
		}
	    }
    };
    /**
     * Called by GraphPane while it is dragged. GraphPane already holds the new offset, so the
     * listener is detached around setValue to keep the spinner change from being pushed back into
     * GraphPane. A spinner already showing the value is left alone.
     */
    public void offsetChanged(int x,int y) {
	SpinnerNumberModel model;
	int value;
	model = (SpinnerNumberModel)_spOffsetX.getModel();
	value = model.getNumber().intValue();
	if(value != x) {
	    _spOffsetX.removeChangeListener(_changeListener);
	    model.setValue(x);
	    _spOffsetX.addChangeListener(_changeListener);
	}
	model = (SpinnerNumberModel)_spOffsetY.getModel();
	value = model.getNumber().intValue();
	if(value != y) {
	    _spOffsetY.removeChangeListener(_changeListener);
	    model.setValue(y);
	    _spOffsetY.addChangeListener(_changeListener);
	}
    }
    /**
     * Called by ZoomPane. Here the listener stays attached, so setting a spinner value fires
     * _changeListener, which forwards the value to GraphPane. Equal values are skipped and so do
     * not reach GraphPane.
     */
    public void setOffset(int x,int y) {
	SpinnerNumberModel model;
	int value;
	model = (SpinnerNumberModel)_spOffsetX.getModel();
	value = model.getNumber().intValue();
	if(value != x) {
	    model.setValue(x);
	}
	model = (SpinnerNumberModel)_spOffsetY.getModel();
	value = model.getNumber().intValue();
	if(value != y) {
	    model.setValue(y);
	}
    }

    /**
     * Scaled overview: it holds the graph rectangle (_gr), the view rectangle (_vr) and its own
     * drag offset, and draws both rectangles at _scale. A drag turns zoom pixels into graph pixels
     * by dividing by _scale and hands the result to the outer setOffset().
     */
    class ZoomPane extends JPanel {
	Color _bgColor = new Color(160, 160, 192);
	Color _vColor = new Color(64,64,64);
	Rectangle _gr = new Rectangle();
	Rectangle _vr = new Rectangle();
	/**
	 * One zoom pixel stands for 100 graph pixels.
	 */
	float _scale = 0.01f;
	int _x, _y;
	int _offsetX, _offsetY;
	int _offsetBX, _offsetBY;
	int _bx, _by;

	public ZoomPane() {
	    setBackground(_bgColor);
	    setForeground(Color.white);
	    addMouseListener(new MouseListener() {
		    public void mouseReleased(MouseEvent evt) {
			_x = evt.getX();
			_y = evt.getY();
			// A drag of dx zoom pixels moves the offset by dx/_scale graph pixels from the value
			// saved at press; e.g. 5 pixels right at scale 0.01 adds 500.
			_offsetX = Math.round((float)(_x - _bx)/_scale) + _offsetBX;
			_offsetY = Math.round((float)(_y - _by)/_scale) + _offsetBY;
			// This resolves to MiddlePointPane.setOffset, which updates the spinners; their
			// listener then moves GraphPane.
			setOffset(_offsetX, _offsetY);
			repaint();
		    }
		    public void mouseEntered(MouseEvent evt) {
		    }
		    public void mouseExited(MouseEvent evt) {
		    }
		    public void mousePressed(MouseEvent evt) {
			// The press records the starting offset and position; each later drag or release is
			// measured from these, not from the previous event.
			_offsetBX = _offsetX;
			_offsetBY = _offsetY;
			_x = _bx = evt.getX();
			_y = _by = evt.getY();
		    }
		    public void mouseClicked(MouseEvent evt) {
		    }});
	    addMouseMotionListener(new MouseMotionListener() {
		    public void mouseDragged(MouseEvent evt) {
			_x = evt.getX();
			_y = evt.getY();
			_offsetX = Math.round((float)(_x - _bx)/_scale) + _offsetBX;
			_offsetY = Math.round((float)(_y - _by)/_scale) + _offsetBY;
			setOffset(_offsetX, _offsetY);
			repaint();
		    }
		    public void mouseMoved(MouseEvent evt) {
		    }});
	}
	/**
	 * Set when the window opens, from the graph pane's bounds.
	 */
	public void setViewRect(Rectangle r) {
	    _vr.setBounds(r);
	    repaint();
	}
	public void setGraphPosition(int x,int y) {
	    _gr.x = x;
	    _gr.y = y;
	    repaint();
	}
	public void setGraphSize(int width,int height) {
	    _gr.width = width;
	    _gr.height = height;
	    repaint();
	}
	/**
	 * The filled rectangle is the graph area combined with the current drag offset and the outline
	 * is the view rectangle, both multiplied by _scale; the outline is one pixel smaller so its
	 * right and bottom edges stay inside.
	 */
	public void paint(Graphics g) {
	    super.paint(g);
	    Graphics2D g2 = (Graphics2D)g;
	    g.setColor(getForeground());
	    g.fillRect(Math.round(_scale*(_gr.x+_offsetX)),
			Math.round(_scale*(_gr.y+_offsetY)),
			Math.round(_scale*(_gr.width+_offsetX)),
			Math.round(_scale*(_gr.height+_offsetY)));
	    g.setColor(_vColor);
	    g.drawRect(Math.round(_scale*_vr.x),
			Math.round(_scale*_vr .y),
			Math.round(_scale*_vr.width)-1,
			Math.round(_scale*_vr.height)-1);
	}
    }

    /**
     * Reused by draw() to receive the clip bounds without allocating a rectangle on every paint.
     */
    Rectangle _clip = new Rectangle();
    /**
     * Numbered in the order of the three entries of the mode combo box.
     */
    static final int _NORMAL_MODE = 0;
    static final int _1_MODE = 1;
    static final int _2_MODE = 2;
    /**
     * Off-screen image shared by load(), generate() and generateImage(); it is replaced only when
     * a larger size is needed.
     */
    BufferedImage _buffer;
    /**
     * Graph view. Its drag offset is in graph pixels, one to one with mouse movement, and the
     * content it draws comes from the midpoint tables in the outer class.
     */
    class GraphPane extends JPanel {
	int _offsetX;
	int _offsetY;
	int _offsetBX;
	int _offsetBY;
	int _x, _y;
	int _bx, _by;

	public GraphPane() {
	    setBackground(Color.white);
	    addMouseListener(new MouseListener() {
		    public void mouseReleased(MouseEvent evt) {
			_x = evt.getX();
			_y = evt.getY();
			// The offset is the value saved at press plus the mouse movement since then;
			// offsetChanged() copies it into the spinners without their listener firing back here.
			_offsetX = (_x - _bx) + _offsetBX;
			_offsetY = (_y - _by) + _offsetBY;
			offsetChanged(_offsetX, _offsetY);
			repaint();
		    }
		    public void mouseEntered(MouseEvent evt) {
		    }
		    public void mouseExited(MouseEvent evt) {
		    }
		    public void mousePressed(MouseEvent evt) {
			// The press records the starting offset and position that every later drag and release
			// are measured from.
			_offsetBX = _offsetX;
			_offsetBY = _offsetY;
			_x = _bx = evt.getX();
			_y = _by = evt.getY();
		    }
		    public void mouseClicked(MouseEvent evt) {
		    }});
	    addMouseMotionListener(new MouseMotionListener() {
		    public void mouseDragged(MouseEvent evt) {
			_x = evt.getX();
			_y = evt.getY();
			_offsetX = (_x - _bx) + _offsetBX;
			_offsetY = (_y - _by) + _offsetBY;
			offsetChanged(_offsetX, _offsetY);
			repaint();
		    }
		    public void mouseMoved(MouseEvent evt) {
		    }});
	}
	public void setOffset(int x,int y) {
	    _offsetX = x;
	    _offsetY = y;
	    repaint();
	}
	/**
	 * Called from _changeListener when the X spinner changes.
	 */
	public void setOffsetX(int x) {
	    _offsetX = x;
	    repaint();
	}
	public void setOffsetY(int y) {
	    _offsetY = y;
	    repaint();
	}
	/**
	 * Nothing is drawn until load() has built the midpoint tables. In buffered mode the prebuilt
	 * image is copied as it is. Otherwise drawing is clipped to the visible part of the viewport,
	 * which assumes the pane sits directly inside a JViewport.
	 */
	public void paint(Graphics g) {
	    super.paint(g);
	    if(_hPair == null) {
		return;
	    }
	    if(_cbBuffered.isSelected()) {
		g.drawImage(_buffer, 0, 0, null);
	    } else {
		// The full pane size is passed on because draw() places rows upward from the bottom edge
		// at this height; the clip limits painting to what the viewport shows.
		int w = getWidth();
		int h = getHeight();
		JViewport pane = (JViewport)getParent();
		Rectangle vr = pane.getViewRect();
		g.clipRect(vr.x, vr.y, vr.width, vr.height);
		draw(g, w, h);
	    }
	}
	/**
	 * Plots one row per odd prime up to _LIMIT: for prime p the row is height - (p+1)/2 + offsetY,
	 * and a dot goes at x = m - 1 + offsetX for each midpoint m of p with a larger prime. E.g.
	 * with height 1000 and no offset, p = 3 lands on row 998, and its midpoints 4, 5, 7 with 5, 7,
	 * 11 land at x = 3, 4, 6.
	 */
	void draw(Graphics g, int width, int height) {
	    // A zero-size clip is widened to the requested size; for a buffer image the full width and
	    // height come in as arguments.
	    g.getClipBounds(_clip);
	    Rectangle vr = _clip;
	    if(vr.width == 0
	       || vr.height == 0
		) {
		vr.width = width;
		vr.height = height;
	    }
	    Hashtable<Long, ArrayList<Long> >
		hPair = _hPair;
	    Hashtable<Long, ArrayList<Long> >
		hNoPair = _hNoPair;
	    boolean bNoPair = _cbNoPair.isSelected();
	    int offsetX = _offsetX;
	    int offsetY = _offsetY;
	    float scale = 1.0f;
	    int len = hPair.size();
	    long en = 4;
	    ArrayList<Long> lPrime = _lPrime;
	    Hashtable<Long, ArrayList<Long> >
		hll = _hll;
	    Hashtable<Long, ArrayList<Long> >
		hllr = _hllr;
	    // The midpoint tables come from load() only; after generate() alone there is nothing to draw.
	    if(hll == null) {
		return;
	    }
	    // Midpoints already plotted in an earlier row of a smaller prime; it is shared across rows
	    // so that a repeated midpoint can be told from a new one.
	    Hashtable<Long, Long> hh = new Hashtable<Long, Long>();
	    boolean bbb;
	    Long l1;
	    int i;
	    len = lPrime.size();
	    // Index 1 skips 2, because generate() starts testing candidates at 2 and so lPrime begins
	    // with it.
	    for(i=1; i<len; i++) {
		l1 = lPrime.get(i);
		if(l1 > _LIMIT) {
		    break;
		}
		ArrayList<Long> ll = hll.get(l1);
		Long lll;
		int len2;
		bbb = false;
		// A prime missing from _hll was moved to _hllr by load() and is drawn in red. A prime in
		// neither, such as the largest prime up to _LIMIT, which has no larger partner, is
		// reported and skipped.
		if(ll == null) {
		    ll = hllr.get(l1);
		    if(ll == null) {
			System.err.println(l1+" not found!"); // error!!!
			continue;
		    }
		    g.setColor(Color.red);
		} else {
		    g.setColor(Color.black);
		    bbb = true;
		}
		int x, y = height - (l1.intValue() + 1)/2 + offsetY;
		len2 = ll.size();
		for(int li=0; li<len2; li++) {
		    lll = ll.get(li);
		    // In rows kept in _hll, a dot is blue when its midpoint appears for the first time in
		    // ascending prime order and green when a smaller prime already produced it.
		    if(bbb) {
			if(hh.get(lll) == null) {
			    hh.put(lll, lll);
			    g.setColor(Color.blue);
			}
			else {
			    g.setColor(Color.green);
			}
		    }
		    x = lll.intValue() - 1 + offsetX;
		    g.drawLine(x, y, x, y);
		}
	    }
	}
    }

    /**
     * Writes the last buffer filled by load() or generate() to normal.png in the working
     * directory, replacing any earlier file; without a buffer it does nothing. ImageIO.write
     * returns false when no PNG writer accepts the image, which is only logged.
     */
    void generateImage() {
	BufferedImage buffer = _buffer;
	if(buffer == null) {
	    return;
	}
	File file = new File("normal.png");
	try {
	    if(!ImageIO.write(buffer, "png", file)) {
		System.err.println("generateImage: ImageIO.write error!");
	    }
	} catch(IOException e) {
	    e.printStackTrace();
	    MessageDialog.errorMessage(e);
	}
    }

    // load prime
    ArrayList<Long> _lPrime;
    /**
     * For each even from 4, the smaller primes of its prime sums in ascending order, as generate()
     * found them.
     */
    Hashtable<Long, ArrayList<Long> >
	_hPair;
    /**
     * For each even, the smaller primes that generate() found to have no partner.
     */
    Hashtable<Long, ArrayList<Long> >
	_hNoPair;
    /**
     * For each odd prime up to _LIMIT that load() keeps, its midpoints with every larger prime up
     * to _LIMIT, in increasing order.
     */
    Hashtable<Long, ArrayList<Long> >
	_hll;
    /**
     * Primes moved out of _hll because each of their midpoints is also produced by a smaller
     * prime.
     */
    Hashtable<Long, ArrayList<Long> >
	_hllr;
    /**
     * Reads prime.dat as generate() writes it: an int count followed by that many primes, then an
     * int count of evens and, for each even from 4 in steps of 2, a counted list of pair primes
     * followed by a counted list of no-pair primes. It prints several statistics, builds the
     * midpoint tables _hll and _hllr, and redraws.
     */
    void load() throws FileNotFoundException, IOException {
	if(_lPrime != null) {
	    _lPrime.clear();
	    _lPrime = null;
	}
	if(_hPair != null) {
	    _hPair.clear();
	    _hPair = null;
	}
	if(_hNoPair != null) {
	    _hNoPair.clear();
	    _hNoPair = null;
	}
	ArrayList<Long> lPrime = new ArrayList<Long>();
	Hashtable<Long, ArrayList<Long> > hPair = new Hashtable<Long, ArrayList<Long> >();
	Hashtable<Long, ArrayList<Long> > hNoPair = new Hashtable<Long, ArrayList<Long> >();
	ArrayList<Long> lPairSum = new ArrayList<Long>();
	ArrayList<long[]> lEvenPair = new ArrayList<long[]>();
	ObjectInputStream ois = new ObjectInputStream(new GZIPInputStream(new FileInputStream(new File(_PFILE_NAME))));
	int len = ois.readInt();
	int i, j;
	// bpv holds the previous prime, so each of the first 100 primes is printed with its gap; the
	// first, 2, shows +1.
	long bpv = 1;
	for(i=0; i<len; i++) {
	    long pv = ois.readLong();
	    lPrime.add(pv);
	    if(i < 100) {
		System.out.print(" "+pv+"(+"+(pv-bpv)+")");
	    }
	    bpv = pv;
	}
	System.out.println();
	System.out.println("-------------------------------");

	long maxSnumber = Long.MIN_VALUE;
	long maxEnumber = Long.MIN_VALUE;
	long minPairEven=0, maxPairEven=0;
	long minPair=Long.MAX_VALUE, maxPair=Long.MIN_VALUE;
	{
	    StringBuffer sb = new StringBuffer();
	    long en = 4;

	    // Lists, for each even number from 4 to 1000, the primes pv at or below half of it that
	    // are counted as sum partners. A pv is counted when it equals en - pv, or when no prime up
	    // to en/2 divides en - pv before the scan passes en/2. An even with no partner is reported
	    // on stderr. It stops early where the loaded primes end, since it needs a prime above en/2.
	    while(en <= 1000 && en/2 < lPrime.get(lPrime.size()-1)) {
		int pcnt = 0;
		sb.setLength(0);
		// E.g. en = 10: 2 is skipped since 2 divides 8; 3 counts because no prime up to 5 divides
		// 7; 5 counts as 5 = 10 - 5; and 7 > 5 ends the row, which is printed with 2 entries, 3+7
		// and 5+5.
		for(i=0; ; i++) {
		    long pv = lPrime.get(i);
		    if(pv > en/2) {
			// The header carries the final count, so it is put in front only once all the row's
			// entries are known.
			sb.insert(0, "偶数("+en+": 素数の和 "+pcnt+"件) (");
			sb.append(")");
			System.out.println(sb.toString());
			if(pcnt == 0) {
			    System.err.println("素数の和　該当なし！");
			}
			en += 2;
			break;
		    }
		    if(pv == en - pv) {
			if(pcnt > 0) {
			    sb.append(",");
			    // Every tenth entry starts a new tab-indented line.
			    if((pcnt%10)==0) {
				sb.append("\n\t\t");
			    }
			}
			sb.append(pv+"+"+(en - pv));
			pcnt++;
			continue;
		    }
		    // len is reused as the prime count here; it is read again from the file before its
		    // next use.
		    len = lPrime.size();
		    for(j=0; j<len; j++) {
			long pv2 = lPrime.get(j);
			if(pv2 > en/2) {
			    if(pcnt > 0) {
				sb.append(",");
				if((pcnt%10)==0) {
				    sb.append("\n\t\t");
				}
			    }
			    sb.append(pv+"+"+(en - pv));
			    pcnt++;
			    break;
			}
			if((en - pv)%pv2 == 0) {
			    break;
			}
		    }
		}
	    }
	    System.out.println("-------------------------------");
	}
	// Evens are stored in order from 4 in steps of 2, so each list's key is rebuilt here instead
	// of being read.
	len = ois.readInt();
	long en = 4;
	for(i = 0; i<len; i++) {
	    int len2 = ois.readInt();
	    ArrayList<Long> list = new ArrayList<Long>();
	    for(j = 0; j<len2; j++) {
		list.add(ois.readLong());
	    }
	    lPairSum.addAll(list);
	    lEvenPair.add(new long[]{en,len2});
	    // Evens below 100 are left out of the single-pair report and of the minimum and maximum
	    // pair counts.
	    if(en >= 100) {
		if(len2 == 1) {
		    System.err.println("load "+i+"/"+len+": "+en+": "+list.get(0)+" only!!!"); // error!!!
		}
		if(minPair > len2) {
		    minPair = len2;
		    minPairEven = en;
		}
		if(maxPair < len2) {
		    maxPair = len2;
		    maxPairEven = en;
		}
	    }
	    // generate() exits before saving when an even has no pair, so the lists it writes are not
	    // empty and get(0), the smallest prime of the first pair, exists. maxSnumber keeps the
	    // largest such prime and maxEnumber its even.
	    long max = list.get(0);
	    if(max > maxSnumber) {
		maxSnumber = max;
		maxEnumber = en;
		// 0.1 * round(1000 * a / b) is a percentage with one decimal; e.g. 2 pairs for even 10
		// gives 20.0.
		System.out.println(i+"/"+len+": 偶数 "+en+": ペア "+len2+"("+(0.1*Math.round(1000.*len2/en))+"%) max-snumber("+maxSnumber+") ("+(0.1*Math.round(1000.*maxSnumber/en))+"%)---------------------");
	    }
	    hPair.put(en, list);
	    if((i%100)==0) {
		System.out.println(i+"/"+len+": 偶数 "+en+": ペア "+len2+"("+(0.1*Math.round(1000.*len2/en))+"%)---------------------");
	    }
	    // The no-pair list follows the pair list of the same even.
	    len2 = ois.readInt();
	    list = new ArrayList<Long>();
	    for(j = 0; j<len2; j++) {
		list.add(ois.readLong());
	    }
	    hNoPair.put(en, list);
	    en += 2;
	}
	System.out.println("load "+len+": minPair "+minPair+"("+minPairEven+"): maxPair "+maxPair+"("+maxPairEven+")");
	ois.close();
	_lPrime = lPrime;
	_hPair = hPair;
	_hNoPair = hNoPair;
	// The last even + 2 gives the side length of the square graph and of the image buffer. The
	// buffer is only replaced when it is too small, so a larger earlier buffer is kept and reused;
	// it is drawn at the end, once the midpoint tables that draw() reads are built.
	long en1 = en; // for buffer
	// lPairSum holds the smaller pair prime of every pair of every even, so the counts below say
	// how often each prime is the smaller part of a sum.
	len = lPairSum.size();
	Long avalues[] = lPairSum.toArray(new Long[len]);
	Arrays.sort(avalues, new Comparator<Long>() {
		public int compare(Long rprev, Long rnext) {
		    return (int)-(rprev - rnext);
		}});
	// Counts runs of equal values in the sorted array and prints each distinct prime with its run
	// length, stopping after the 101st; after the loop, a run still being counted is printed.
	int cnt = 0;
	int pcnt = 0;
	for(i=0; i<len-1; i++) {
	    cnt++;
	    if(avalues[i+1].longValue() != avalues[i].longValue()) {
		pcnt++;
		System.out.println(pcnt+": Discending prime number "+avalues[i]+": cnt "+cnt);
		cnt = 0;
		if(pcnt > 100) {
		    break;
		}
	    }
	}
	if(cnt > 0) {
	    System.out.println(pcnt+": Discending prime number "+avalues[i]+": cnt "+cnt);
	}
	System.out.println("-------------------------------------");
	// The same run count again, now from the smallest prime upward.
	Arrays.sort(avalues, new Comparator<Long>() {
		public int compare(Long rprev, Long rnext) {
		    return (int)(rprev - rnext);
		}});
	pcnt = 0; cnt = 0;
	for(i=0; i<len-1; i++) {
	    cnt++;
	    if(avalues[i+1].longValue() != avalues[i].longValue()) {
		pcnt++;
		System.out.println(pcnt+": Ascending prime number "+avalues[i]+": cnt "+cnt);
		cnt = 0;
		if(pcnt > 100) {
		    break;
		}
	    }
	}
	if(cnt > 0) {
	    System.out.println(pcnt+": Ascending prime number "+avalues[i]+": cnt "+cnt);
	}
	System.out.println("Even-pair: no sorted -------------------------------------");
	// At most the first 100 evens are listed, first in file order, then from the list sorted by
	// pair count ascending, then descending.
	len = Math.min(100, lEvenPair.size());
	for(i=0; i<len; i++) {
	    long[] val = lEvenPair.get(i);
	    System.out.println(i+"/"+len+": Even "+val[0]+": pair-count "+val[1]);
	}
	System.out.println("Even-pair: ascending -------------------------------------");
	Collections.sort(lEvenPair, new Comparator<long[]>() {
		public int compare(long[] rprev, long[] rnext) {
		    return (int)(rprev[1] - rnext[1]);
		}});
	for(i=0; i<len; i++) {
	    long[] val = lEvenPair.get(i);
	    System.out.println(i+"/"+len+": Even "+val[0]+": pair-count "+val[1]);
	}
	System.out.println("Even-pair: discending -------------------------------------");
	Collections.sort(lEvenPair, new Comparator<long[]>() {
		public int compare(long[] rprev, long[] rnext) {
		    return (int)-(rprev[1] - rnext[1]);
		}});
	for(i=0; i<len; i++) {
	    long[] val = lEvenPair.get(i);
	    System.out.println(i+"/"+len+": Even "+val[0]+": pair-count "+val[1]);
	}
	// For example, a file with 48 evens, 4 to 98, leaves en at 100, which gives a 100 by 100 graph
	// in the overview.
	_pZoom.setGraphPosition(0, 0);
	_pZoom.setGraphSize((int)en1, (int)en1);
	_pZoom.repaint();
	_pGraph.revalidate();
	_pGraph.repaint();
	// Prints every pair prime of the even that set maxSnumber.
	ArrayList<Long> list = hPair.get(maxEnumber);
	len = list.size();
	for(i = 0; i<len; i++) {
	    System.out.println(i+"/"+len+": load: max-snumber("+list.get(i)+") even "+maxEnumber);
	}

	// shared Long instances for the middle points, indexed by value
	Long along[] = new Long[(int)_LIMIT];
	len = (int)_LIMIT;
	for(i=0; i<len; i++) {
	    along[i] = new Long(i);
	}
	ArrayList<Long> ll;
	ArrayList<Long> ll2;
	int len2, len3;
	Long l1, l2;
	// hll2 maps each midpoint back to the smaller primes that produce it, in ascending order; it
	// stays local, while hll and hllr are kept in fields for draw().
	Hashtable<Long, ArrayList<Long> > hll = _hll = new Hashtable<Long, ArrayList<Long> >();
	Hashtable<Long, ArrayList<Long> > hllr = _hllr = new Hashtable<Long, ArrayList<Long> >();
	Hashtable<Long, ArrayList<Long> > hll2 = new Hashtable<Long, ArrayList<Long> >();
	len = lPrime.size();
	// Index 1 skips 2. For each odd prime l1 up to _LIMIT, the midpoints with every larger prime
	// up to _LIMIT are listed; e.g. l1 = 3 gives 4, 5, 7, 8 for 5, 7, 11, 13, and hll2 records 3
	// under each of them.
	for(i=1; i<len; i++) {
	    l1 = lPrime.get(i);
	    if(l1 > _LIMIT) {
		break;
	    }
	    ll = new ArrayList<Long>();
	    for(j=i+1; j<len; j++) {
		l2 = lPrime.get(j);
		if(l2 > _LIMIT) {
		    break;
		}
		ll.add(along[(int)((l2 + l1)/2)]);
		ll2 = hll2.get(along[(int)((l2 + l1)/2)]);
		if(ll2 == null) {
		    ll2 = new ArrayList<Long>();
		    hll2.put(along[(int)((l2 + l1)/2)], ll2);
		}
		ll2.add(l1);
	    }
	    // The largest prime in range has no larger partner, so it gets no entry.
	    if(ll.size() > 0) {
		hll.put(l1, ll);
	    }
	}


	// Moves to hllr each prime whose midpoints all have a smaller first producer, and drops it
	// from hll2. Going from the largest prime down means only larger primes have been removed when
	// l1 is checked, so get(0), the smallest producer of each midpoint, is still the original one.
	// For 3 that producer is 3 itself, so 3 stays whenever it has an entry.
	for(i=len-1; i>=1; i--) {
	    l1 = lPrime.get(i);
	    // Primes beyond _LIMIT have no entry; this is continue rather than break because the loop
	    // runs downward.
	    if(l1 > _LIMIT) {
		continue;
	    }
	    ll = hll.get(l1);
	    if(ll == null) {
		continue;
	    }
	    int fcnt = 0;
	    len2 = ll.size();
	    for(j=0; j<len2; j++) {
		ll2 = hll2.get(ll.get(j));
		len3 = ll2.size();
		if(len3 > 0) {
		    if(ll2.get(0) < l1) {
			fcnt++;
		    }
		}
	    }
	    if(fcnt < len2) {
		continue;
	    }
	    System.out.print(l1+"("+len2+")");
	    for(j=0; j<len2; j++) {
		ll2 = hll2.get(ll.get(j));
		int ii = ll2.indexOf(l1);
		if(ii >= 0) {
		    ll2.remove(ii);
		}
		System.out.print(ll.get(j)+",");
	    }
	    // The list moves from hll to hllr unchanged, and draw() colors these rows red.
	    hllr.put(l1, hll.remove(l1));
	    System.out.print("remove!!!");
	    System.out.println();
	}

	// Prints the primes left in hll together with their midpoints.
	for(i=1; i<len; i++) {
	    l1 = lPrime.get(i);
	    if(l1 > _LIMIT) {
		break;
	    }
	    ll = hll.get(l1);
	    if(ll == null) {
		continue;
	    }
	    len2 = ll.size();
	    System.out.print(l1+"("+len2+")");
	    for(j=0; j<len2; j++) {
		System.out.print(ll.get(j)+",");
	    }
	    System.out.println();
	}
	// Gathers every midpoint of the kept primes, sorts them and prints each distinct value, ten
	// per line, with *** after a value when the next distinct value is more than one higher; e.g.
	// 4, 5, 7 print as 4,5,***7,.
	Enumeration<ArrayList<Long> > enume = hll.elements();
	ArrayList<Long> all = new ArrayList<Long>();
	while(enume.hasMoreElements()) {
	    all.addAll(enume.nextElement());
	}
	Long[] aaa = all.toArray(new Long[all.size()]);
	Arrays.sort(aaa);
	for(len=aaa.length, i=0, cnt = 0; i<len; i++) {
	    System.out.print(aaa[i]+",");
	    cnt++;
	    if((cnt%10)==0) {
		System.out.println();
	    }
	    for(j=i+1; j<len; j++) {
		if(aaa[j] <= aaa[i]) {
		    continue;
		}
		if(aaa[j] > aaa[i]+1) {
		    System.out.print("***");
		}
		break;
	    }
	    // Jumps past duplicates so that the loop's i++ lands on the next distinct value; when only
	    // duplicates remain, j equals len and the outer loop ends.
	    i = j-1;
	}
	System.out.println();
	// The buffer is cleared to white and drawn at full size so paint() can copy it as it is;
	// otherwise the graph is sized to the viewport, so draw() works on the visible area.
	if(_cbBuffered.isSelected()) {
	    _pGraph.setPreferredSize(new Dimension((int)en1,(int)en1));
	    BufferedImage buffer = _buffer;
	    if(buffer == null
	       || en1 > buffer.getWidth()
	       || en1 > buffer.getHeight()
			) {
		System.out.println("load: buffer "+en1+"x"+en1);
		buffer = _buffer = new BufferedImage((int)en1, (int)en1, BufferedImage.TYPE_4BYTE_ABGR);
	    }
	    Graphics g = buffer.getGraphics();
	    g.setColor(Color.white); // white background, as on screen and in NormalChecker
	    g.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
	    _pGraph.draw(g, (int)en1, (int)en1);
	} else {
	    JViewport pane = (JViewport)_pGraph.getParent();
	    Rectangle vr = pane.getViewRect();
	    _pGraph.setPreferredSize(new Dimension(vr.width, vr.height));
	}
	// The ratio is the largest smallest pair prime as a percentage of its even.
	System.out.println("load by! max-snumber("+maxSnumber+") even "+maxEnumber+" ("+(0.1*Math.round(1000.*maxSnumber/maxEnumber))+"%)");
    }

    // generate prime
    void generate() throws IOException {
	// Computes primes, then the pair tables for each even, refreshes the display and overwrites
	// prime.dat in the layout load() reads. It does not rebuild the midpoint tables, so draw()
	// shows those of the last load(), or nothing if there was none.
	int i, j, k;
	if(_lPrime != null) {
	    _lPrime.clear();
	}
	if(_hPair != null) {
	    _hPair.clear();
	}
	if(_hNoPair != null) {
	    _hNoPair.clear();
	    _hNoPair = null;
	}
	ArrayList<Long> lPrime = new ArrayList<Long>();
	long value = 2;
	long evalue = ((SpinnerNumberModel)_spMax.getModel()).getNumber().longValue();
	int len = 0;
	// Candidates run from 2 up to evalue - 1. Each is divided by every prime found so far and
	// counts as prime when the loop passes the last one without finding a divisor; e.g. with
	// maximum 100 the list ends at 97.
	while(value < evalue) {
	    for(i=0; i<len; i++) {
		if(value % lPrime.get(i) == 0) {
		    break;
		}
	    }
	    if(i >= len) {
		lPrime.add(new Long(value));
		len++;
	    }
	    // Progress is printed every 10000 candidates.
	    if((value%10000) == 0) {
		System.out.println(value+"/"+evalue+": prime-count "+len+"("+(0.1*Math.round((((double)len)/value)*1000.))+"%)");
	    }
	    value++;
	}
	System.out.println(value+"/"+evalue+": prime-count "+len+"("+(0.1*Math.round((((double)len)/value)*1000.))+"%)");
	long bnumber = 1;
	Long cnumber;
	Long snumber;
	Long tnumber;
	long mnumber = 0;
	System.out.println("--------------------------------");
	ArrayList<Long>
	    lPair;
	ArrayList<Long>
	    lNoPair;
	Hashtable<Long, ArrayList<Long> >
	    hPair = new Hashtable<Long, ArrayList<Long> >();
	Hashtable<Long, ArrayList<Long> >
	    hNoPair = new Hashtable<Long, ArrayList<Long> >();
	long maxSnumber = Long.MIN_VALUE;
	// For each pair of consecutive primes, the evens strictly between them are handled, starting
	// with 4 between 3 and 5. So every even from 4 up to the last prime minus 1 gets exactly one
	// entry, in increasing order, as the save loop and load() assume.
	for(i=0; i<len; i++) {
	    cnumber = lPrime.get(i);
	    for(long en=bnumber + 1; en<cnumber; en += 2) {
		lPair = new ArrayList<Long>();
		lNoPair = new ArrayList<Long>();
		tnumber = en/2;
		int cnt = 0;
		Long lnumber;
		boolean found = false;
		// For each prime s up to en/2, the primes below cnumber are scanned from the largest down
		// until the sum with s is at most en: an equal sum adds s to lPair, a smaller one adds it
		// to lNoPair. E.g. en = 10 with primes 2, 3, 5, 7: 2 + 7 = 9 puts 2 in lNoPair, 3 + 7 is a
		// pair, 5 + 7 is too large and 5 + 5 is a pair, so lPair = [3, 5].
		pairs:
		for(j=0; j<i; j++) {
		    snumber = lPrime.get(j);
		    if(snumber > tnumber) {
			break;
		    }
		    for(k=i-1; k>=0; k--) {
			lnumber = lPrime.get(k);
			// Once the larger prime drops below en/2, no partner is left for this s or any larger
			// one, so the search for this even ends.
			if(lnumber < tnumber) {
			    if(!found) {
				System.err.println("Even "+en+"/2("+tnumber+") >= snumber("+snumber+"), not found!"); // error
			    }
			    break pairs;
			}
			// The larger prime only decreases, so a sum below en means no partner for s exists.
			if((lnumber + snumber) < en) {
			    found = false;
			    lNoPair.add(snumber);
			    break;
			}
			if((lnumber + snumber) == en) {
			    found = true;
			    lPair.add(snumber);
			    // Only the first pair of an even, whose s is the smallest, feeds maxSnumber.
			    if(cnt == 0) {
				maxSnumber = Math.max(maxSnumber, snumber);
			    }
			    cnt++;
			    break;
			}
		    }
		}
		if((en%100) == 0) {
		    System.out.println("偶数 "+en+": ペア "+lPair.size()+"("+(0.1*Math.round(1000.*lPair.size()/en))+"%) max-smallNumber("+maxSnumber+")---------------------");
		}
		hPair.put(en, lPair);
		hNoPair.put(en, lNoPair);
		// An even with no pair ends the program before anything is saved.
		if(cnt == 0) {
		    System.err.println(en+" paer not found!");
		    System.exit(1);
		}
	    }
	    if((i%1000) == 0) {
		System.out.println(i+"/"+len+": 素数 "+cnumber+" offset("+(cnumber-bnumber)+")");
	    }
	    bnumber = cnumber;
	}
	System.out.println("hPair size "+hPair.size()+": maxSmallNumber("+maxSnumber+")");
	_lPrime = lPrime;
	_hPair = hPair;
	_hNoPair = hNoPair;
	// Same buffer handling as in load(), with side evalue; draw() returns early unless an earlier
	// load() built the midpoint tables.
	if(_cbBuffered.isSelected()) {
	    _pGraph.setPreferredSize(new Dimension((int)evalue,(int)evalue));
	    BufferedImage buffer = _buffer;
	    if(buffer == null
	       || evalue > buffer.getWidth()
	       || evalue > buffer.getHeight()
			) {
		System.out.println("generate: buffer "+evalue+"x"+evalue);
		buffer = _buffer = new BufferedImage((int)evalue, (int)evalue, BufferedImage.TYPE_4BYTE_ABGR);
	    }
	    Graphics g = buffer.getGraphics();
	    g.setColor(Color.white); // white background, as on screen and in NormalChecker
	    g.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
	    _pGraph.draw(g, (int)evalue, (int)evalue);
	} else {
	    JViewport pane = (JViewport)_pGraph.getParent();
	    Rectangle vr = pane.getViewRect();
	    _pGraph.setPreferredSize(new Dimension(vr.width, vr.height));
	}
	_pZoom.setGraphPosition(0, 0);
	_pZoom.setGraphSize((int)evalue, (int)evalue);
	_pGraph.revalidate();
	_pGraph.repaint();
	System.out.println("---------------------------------------------");
	// Writes the primes, then for evens 4, 6, ... the pair list and the no-pair list, each
	// preceded by its int length; looking evens up from 4 in steps of 2 relies on hPair holding
	// exactly those keys.
	ObjectOutputStream oos = new ObjectOutputStream(new GZIPOutputStream(new FileOutputStream(new File(_PFILE_NAME))));
	len = lPrime.size();
	oos.writeInt(len);
	for(i=0; i<len; i++) {
	    Long key = lPrime.get(i);
	    oos.writeLong((long)key);
	}
	len = hPair.size();
	oos.writeInt(len);
	long en = 4;
	for(i = 0; i<len; i++) {
	    ArrayList<Long> list = hPair.get(en);
	    int len2 = list.size();
	    oos.writeInt(len2);
	    for(j = 0; j<len2; j++) {
		oos.writeLong(list.get(j));
	    }
	    list = hNoPair.get(en);
	    len2 = list.size();
	    oos.writeInt(len2);
	    for(j = 0; j<len2; j++) {
		oos.writeLong(list.get(j));
	    }
	    en += 2;
	}
	oos.close();
	System.out.println("save by!");
    }

    void closeAll() {
    }

    // utility
    void printRbt(Rbt rbt) throws UnsupportedEncodingException {
	// Logs the Rbt's name, version and desc[0] after getDescription(desc), then its type in octal
	// and its counts, then one line for each item info entry with its attribute in octal.
	String desc[] = new String[1];
	rbt.getDescription(desc);
	printLog("Rbt-name "+rbt.name+": Ver. "
		+rbt.fversion+": "+desc[0]);
	printLog("Rbt-name "+rbt.name+": Ver. "
		+rbt.fversion+": type "+Integer.toOctalString(rbt.type)
		+": count "+rbt.cnt
		+": keyCnt "+rbt.keyCnt
		+": strCnt "+rbt.strCnt
		+": strKeyCnt "+rbt.strKeyCnt);
	RbtItemInfo minfo[] = rbt.getItemInfo();
	int len = minfo.length;
	for(int i=0; i<len; i++) {
	    printLog(i+": attr "+Integer.toOctalString(minfo[i].attr)+
		    ": len "+minfo[i].length+
		    ": name "+minfo[i].name);
	}
    }
    /**
     * Prefixes the message with the current time formatted by RabbitConstants and flushes, so the
     * line is written before the call returns.
     */
    void printLog(String log) {
	String str = "["+RabbitConstants.getDateFormat(System.currentTimeMillis())+"]"+log;
	System.out.println(str);
	System.out.flush();
    }
    /**
     * Same as printLog, but on stderr.
     */
    void printErrorLog(String log) {
	String str = "["+RabbitConstants.getDateFormat(System.currentTimeMillis())+"]"+log;
	System.err.println(str);
	System.err.flush();
    }
}
