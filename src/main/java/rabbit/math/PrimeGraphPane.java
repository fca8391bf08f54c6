/*
 * Computes the primes below a spinner-chosen maximum and, for each even number from 4 upward,
 * which primes up to half of it pair with another prime to sum to it. It saves these lists
 * gzip-compressed to a data file, loads them back with console statistics, and plots them in a
 * scrollable Swing graph. generate() and load() both replace the shared _lPrime, _hPair and
 * _hNoPair fields, which GraphPane.draw reads either on every screen paint or once into the
 * _buffer image when the buffer checkbox is on. Panning stays in step three ways: dragging the
 * graph sets the offset spinners through offsetChanged, editing a spinner moves the graph through
 * _changeListener, and dragging ZoomPane sets the spinners through setOffset, which fires
 * _changeListener in turn.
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

public class PrimeGraphPane extends JPanel
{
	/**
	 * Standalone entry point that puts one PrimeGraphPane into a frame; a constructor failure is
	 * reported in a dialog and the process exits with status 1.
	 */
	public static void main(String[] args) {
		System.out.println("screen-bounds " + RabbitConstants.getScreenBounds(null));
		JFrame frame = new JFrame();
		// Closing is left to the window listener added by the constructor, which disposes the
		// frame and then exits from windowClosed.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		
		PrimeGraphPane pnPane = null;
		
		try {
			pnPane = new PrimeGraphPane(frame);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			MessageDialog.errorMessage(e);
			System.exit(1);
		}
		
		frame.getContentPane().add(pnPane);
		Dimension sysd = RabbitConstants.getScreenSize(null);
		Dimension d = frame.getPreferredSize();
		// The frame is 80% of the screen height and 4/3 of that wide, e.g. a 1080-pixel-high
		// screen gives 864 by 1152.
		d.height = Math.round((float)sysd.height * 0.8F);
		d.width = Math.round(d.height * 4/3);
		frame.setPreferredSize(d);
		frame.pack();
		MoveWindow.moveToXY(frame, 200, 100);
		frame.setVisible(true);
	}
	
	static final String _PRIME_NUMBER_NAME = "pnm";
	static final String _EVEN_NUMBER_NAME = "enm";
	static final int _PNM_VALUE_INDEX = 0;
	static final int _PNM_TIMES_INDEX = 1;
	static final int _PNM_VALUES_INDEX = 2;
	static final int _ENM_VALUE_INDEX = 0;
	static final int _ENM_TIMES_INDEX = 1;
	static final int _ENM_PAIRS_INDEX = 2;
	
	/**
	 * Relative path, so the file is written by generate and read by load in the process working
	 * directory.
	 */
	static final String _PFILE_NAME = "prime.dat";
	long _evalue = 10000;
	static final int _STEP_VALUE = 100;
	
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
	
	ArrayList<Long> _lPrime;		/* prime number: 2,3,5,7,... */
	Hashtable<Long,ArrayList<Long>> _hPair;	/* (if) even (is) {p1, p2, ...} */
	/**
	 * Filled by generate and load with, per even number, the primes up to half of it whose
	 * complement was found not to be prime; it is saved and loaded alongside _hPair.
	 */
	Hashtable<Long,ArrayList<Long>> _hNoPair;	/* (if) even (is) {fp1, fp2, ...} */
	/**
	 * Registered only on the two offset spinners: a change from _spOffsetX moves the graph
	 * horizontally, and any other source is treated as the Y spinner.
	 */
	ChangeListener _changeListener = new ChangeListener(){
		@Override
		public void stateChanged(ChangeEvent evt) {
			JSpinner spinner = (JSpinner) evt.getSource();
			int value = ((SpinnerNumberModel)spinner.getModel()).getNumber().intValue();
			
			if (spinner == PrimeGraphPane.this._spOffsetX) {
				System.out.println("_changeListener.stateChanged: x " + value);
				PrimeGraphPane.this._pGraph.setOffsetX(value);
			} else {
				System.out.println("_changeListener.stateChanged: y " + value);
				PrimeGraphPane.this._pGraph.setOffsetY(value);
			}
		} /* end of stateChanged() */
	};
    	
	public PrimeGraphPane(JFrame frame) throws UnsupportedEncodingException
	{
		super();
		
		_frame = frame;
				
		// windowOpened hands the zoom pane the graph bounds as its view rectangle; windowClosing
		// disposes the frame, which raises windowClosed, where closeAll runs before
		// System.exit(0).
		frame.addWindowListener(new WindowListener(){
			public void windowOpened(WindowEvent evt) {
				_pZoom.setViewRect(_pGraph.getBounds());
			}
			public void windowIconified(WindowEvent evt) {
			}
			public void windowDeiconified(WindowEvent evt) {
			}
			public void windowDeactivated(WindowEvent evt) {
			}
			public void windowClosing(WindowEvent evt) {
				_frame.dispose();
			}
			public void windowClosed(WindowEvent evt) {
				closeAll();
				System.exit(0);
			}
			public void windowActivated(WindowEvent evt) {
			}
		}
		);/* end of add-WindowListener() */
		
		RenderingCheckBox cbBuffered = _cbBuffered = new RenderingCheckBox("\u30a4\u30e1\u30fc\u30b8\u30fb\u30d0\u30c3\u30d5\u30a1", false);
		RenderingLabel lValue = new RenderingLabel("\u6700\u5927\u5024");
		// Double model from 100 upward in steps of 100, with Long.MAX_VALUE as the maximum;
		// generate reads it back with longValue().
		JSpinner spMax = _spMax = new JSpinner(new SpinnerNumberModel(100.0, 100.0, new Long(Long.MAX_VALUE).doubleValue(), 100.0));
		RenderingButton bGen = new RenderingButton("\u751f\u6210");
		RenderingButton bLoad = new RenderingButton("\u30ed\u30fc\u30c9");
		String[] items = {
			"\u30ce\u30fc\u30de\u30eb",
			"\u4e2d\u592e",
			"\u6307\u6570",
		};
		RenderingComboBox cbxMode =_cbxMode =  new RenderingComboBox(items);
		RenderingCheckBox cbNoPair =_cbNoPair =  new RenderingCheckBox("\u7d20\u6570\u3068\u500d\u6570", false);
		RenderingButton bGenImage = new RenderingButton("\u30a4\u30e1\u30fc\u30b8\u751f\u6210");
		// Both offset spinners are unbounded int models stepping by 100, the same unit as graph
		// pixels, since draw uses a scale of 1.
		JSpinner spOffsetX = _spOffsetX = new JSpinner(new SpinnerNumberModel(0, Integer.MIN_VALUE, Integer.MAX_VALUE, 100));
		JSpinner spOffsetY = _spOffsetY = new JSpinner(new SpinnerNumberModel(0, Integer.MIN_VALUE, Integer.MAX_VALUE, 100));
		ZoomPane pZoom = _pZoom = new ZoomPane();
		
		Dimension d = spMax.getPreferredSize();
		d.width = 120;
		spMax.setPreferredSize(d);
		
		d = spOffsetX.getPreferredSize();
		d.width = 120;
		spOffsetX.setPreferredSize(d);
		spOffsetY.setPreferredSize(d);
				
		// Only forces a repaint so paint switches path; the image buffer itself is filled only by
		// generate and load, so turning this on later shows whatever those last drew into it.
		cbBuffered.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				boolean isSelected = cbBuffered.isSelected();
				_pGraph.revalidate();
				_pGraph.repaint();
			}
		} ); /* end of cbBuffered.addActionListener() */
		// generate runs on the event thread, so the window stays unresponsive until the primes are
		// computed and the file is written; an IOException is printed and shown in a dialog.
		bGen.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				try {
					generate();
				} catch (IOException e) {
					e.printStackTrace();
					MessageDialog.errorMessage(e);
				}
			}
		} ); /* end of bGen.addActionListener() */
		bLoad.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				try {
					load();
				} catch (IOException e) {
					e.printStackTrace();
					MessageDialog.errorMessage(e);
				}
			}
		} ); /* end of bLoad.addActionListener() */
		
		// The selected index picks the case in GraphPane.draw, so the item order must match
		// _NORMAL_MODE, _1_MODE and _2_MODE.
		cbxMode.addItemListener( new ItemListener(){
			public void itemStateChanged(ItemEvent evt) {
				_pGraph.repaint();
			}
		} );
		cbNoPair.addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				_pGraph.repaint();
			}
		} );
		bGenImage.addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				generateImage();
			}
		} );
		spOffsetX.addChangeListener(_changeListener);
		spOffsetY.addChangeListener(_changeListener);
		
		// Created after the listeners above, which is fine because they only read _pGraph when an
		// event fires.
		JPanel pGraph = _pGraph = new GraphPane();
		
		JPanel pMenu1 = new JPanel();
		JPanel pMenu2 = new JPanel();
		JPanel pMenu3 = new JPanel();
		JPanel pMenu = new JPanel();
		JPanel pView = new JPanel();
		JPanel pBorder = new JPanel();
		pMenu.setMinimumSize(new Dimension());
		pView.setMinimumSize(new Dimension());
		pMenu1.setBorder(new EtchedBorder());
		pMenu2.setBorder(new EtchedBorder());
		pMenu3.setBorder(new EtchedBorder());
		pBorder.setBorder(new EtchedBorder());
		pBorder.setLayout(new GridLayout());
		// Wrapping the graph in a JScrollPane makes its parent a JViewport, which GraphPane.paint,
		// load and generate cast getParent() to.
		pBorder.add(new JScrollPane(pGraph));
		pMenu1.setLayout(new GridBagLayout());
		pMenu2.setLayout(new GridBagLayout());
		pMenu3.setLayout(new GridBagLayout());
		pMenu.setLayout(new GridBagLayout());
		pView.setLayout(new GridBagLayout());
		setLayout(new GridBagLayout());
		
		SetLayout.constraint(pMenu1, lValue, 0, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.NONE, 
				GridBagConstraints.WEST, 
				2, 2, 0, 0);
		SetLayout.constraint(pMenu1, spMax, 1, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.NONE, 
				GridBagConstraints.WEST, 
				0, 0, 0, 0);
		SetLayout.constraint(pMenu1, bGen, 2, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.NONE, 
				GridBagConstraints.WEST, 
				2, 2, 2, 0);
		SetLayout.constraint(pMenu1, bLoad, 3, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.NONE, 
				GridBagConstraints.WEST, 
				2, 4, 2, 0);
		SetLayout.constraint(pMenu1, cbBuffered, 4, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.NONE, 
				GridBagConstraints.WEST, 
				0, 4, 0, 2);
		// Weighted empty panel in column 9 soaks up spare width so the controls stay packed to the
		// left; the same trick is used in each menu row.
		SetLayout.constraint(pMenu1, new JPanel(), 9, 0, 1, 1, 1.0, 0.0, 
				GridBagConstraints.HORIZONTAL, 
				GridBagConstraints.WEST, 
				0, 0, 0, 0);	/* filler */
		
		SetLayout.constraint(pMenu2, new RenderingLabel("\u30e2\u30fc\u30c9"), 0, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.NONE, 
				GridBagConstraints.WEST, 
				2, 2, 0, 0);
		SetLayout.constraint(pMenu2, cbxMode, 1, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.NONE, 
				GridBagConstraints.WEST, 
				0, 0, 0, 0);
		SetLayout.constraint(pMenu2, cbNoPair, 2, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.NONE, 
				GridBagConstraints.WEST, 
				0, 2, 0, 0);
		SetLayout.constraint(pMenu2, bGenImage, 3, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.NONE, 
				GridBagConstraints.WEST, 
				0, 4, 0, 0);
		SetLayout.constraint(pMenu2, new JPanel(), 9, 0, 1, 1, 1.0, 0.0, 
				GridBagConstraints.HORIZONTAL, 
				GridBagConstraints.WEST, 
				0, 0, 0, 0);	/* filler */
		
		SetLayout.constraint(pMenu3, new RenderingLabel("Offset-X"), 0, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.NONE, 
				GridBagConstraints.WEST, 
				2, 2, 0, 0);
		SetLayout.constraint(pMenu3, spOffsetX, 1, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.NONE, 
				GridBagConstraints.WEST, 
				2, 2, 0, 0);
		SetLayout.constraint(pMenu3, new RenderingLabel("Offset-Y"), 0, 1, 1, 1, 0.0, 0.0, 
				GridBagConstraints.NONE, 
				GridBagConstraints.WEST, 
				2, 2, 0, 0);
		SetLayout.constraint(pMenu3, spOffsetY, 1, 1, 1, 1, 0.0, 0.0, 
				GridBagConstraints.NONE, 
				GridBagConstraints.WEST, 
				2, 2, 0, 0);
		// The zoom pane spans both offset rows and takes all remaining space in that row, with
		// weights 1.0 in both directions.
		SetLayout.constraint(pMenu3, pZoom, 2, 0, 1, 2, 1.0, 1.0, 
				GridBagConstraints.BOTH, 
				GridBagConstraints.WEST, 
				2, 2, 2, 2);
		
		SetLayout.constraint(pMenu, pMenu1, 0, 0, 1, 1, 1.0, 0.0, 
				GridBagConstraints.HORIZONTAL, 
				GridBagConstraints.WEST, 
				0, 0, 0, 0);
		SetLayout.constraint(pMenu, pMenu2, 0, 1, 1, 1, 1.0, 0.0, 
				GridBagConstraints.HORIZONTAL, 
				GridBagConstraints.WEST, 
				0, 0, 0, 0);
		SetLayout.constraint(pMenu, pMenu3, 0, 2, 1, 1, 1.0, 0.0, 
				GridBagConstraints.HORIZONTAL, 
				GridBagConstraints.WEST, 
				0, 0, 0, 0);
		// Filler at row 100 takes the vertical weight so the three menu rows stay at the top.
		SetLayout.constraint(pMenu, new JPanel(), 0, 100, 1, 1, 0.0, 1.0, 
				GridBagConstraints.VERTICAL, 
				GridBagConstraints.CENTER, 
				0, 0, 0, 0);	/* filler */
		
		SetLayout.constraint(pView, pBorder, 0, 0, 1, 1, 1.0, 1.0, 
				GridBagConstraints.BOTH, 
				GridBagConstraints.WEST, 
				2, 2, 2, 2);
				
		// Menu on the left and graph view on the right of a user-movable split; both sides have a
		// zero minimum size so the divider can go fully either way.
		SetLayout.constraint(this, new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, pMenu, pView), 0, 0, 1, 1, 1.0, 1.0, 
				GridBagConstraints.BOTH, 
				GridBagConstraints.CENTER, 
				0, 0, 0, 0);
		
	} /* end of PrimeGraphPane() */
	
	/**
	 * Called by GraphPane while it is dragged: copies its offsets into the spinners, and only a
	 * value that differs from the current one is set.
	 */
	public void offsetChanged(int x, int y)
	{
		SpinnerNumberModel model =(SpinnerNumberModel) _spOffsetX.getModel();
		int value = model.getNumber().intValue();
		
		if( value != x ) {
			// The listener is taken off around the set so the spinner change does not call back
			// into _pGraph.setOffsetX, which already holds this value.
			_spOffsetX.removeChangeListener(_changeListener);
			model.setValue(x);
			_spOffsetX.addChangeListener(_changeListener);
		}
		
		model =(SpinnerNumberModel) _spOffsetY.getModel();
		value = model.getNumber().intValue();
		
		if( value != y ) {
			_spOffsetY.removeChangeListener(_changeListener);
			model.setValue(y);
			_spOffsetY.addChangeListener(_changeListener);
		}
	} /* end of offsetChanged() */

	/**
	 * Called by ZoomPane: unlike offsetChanged it leaves _changeListener attached, so each changed
	 * value also moves _pGraph through the spinner listener.
	 */
	public void setOffset(int x, int y)
	{
		SpinnerNumberModel model =(SpinnerNumberModel) _spOffsetX.getModel();
		int value = model.getNumber().intValue();
		
		if( value != x ) {
			model.setValue(x);
		}
		
		model =(SpinnerNumberModel) _spOffsetY.getModel();
		value = model.getNumber().intValue();
		
		if( value != y ) {
			model.setValue(y);
		}
	} /* end of setOffset() */

	/**
	 * Overview map: paints the scaled graph extent in the foreground colour and the scaled view
	 * rectangle as an outline, and turns drags into graph offsets scaled back up by 1/_scale. Its
	 * own offsets change only through its own drags, so a new drag starts from the offset it last
	 * set.
	 */
	class ZoomPane extends JPanel
	{
		Color _bgColor = new Color(160, 160, 192);
		Color _vColor = new Color(64, 64, 64);
		
		Rectangle _gr = new Rectangle();
		Rectangle _vr = new Rectangle();

		/**
		 * One zoom pixel stands for 100 graph pixels, e.g. a 10000-pixel graph shows as 100
		 * pixels.
		 */
		float _scale = 0.01F;
		
		int _x, _y;
		int _offsetX, _offsetY;
		int _offsetBX, _offsetBY;
		int _bx, _by;
		
		public ZoomPane()
		{
			super();
			
			setBackground(_bgColor);
			setForeground(Color.white);
			
			addMouseListener(new MouseListener(){
				@Override
				public void mouseReleased(MouseEvent evt) {
					// New offset is the offset at press plus the drag distance divided by the
					// scale, e.g. dragging 3 pixels right at 0.01 adds 300.
					_offsetX = Math.round((float)((_x = evt.getX())-_bx)/_scale) + _offsetBX;
					_offsetY = Math.round((float)((_y = evt.getY())-_by)/_scale) + _offsetBY;
					PrimeGraphPane.this.setOffset(_offsetX, _offsetY);
					repaint();
				}
				// Records the drag origin and the offset at press so each drag event is measured
				// from the start of the gesture, not from the last event.
				public void mousePressed(MouseEvent evt) {
					_offsetBX = _offsetX;
					_offsetBY = _offsetY;
					_x = _bx = evt.getX();
					_y = _by = evt.getY();
				}
				public void mouseExited(MouseEvent evt) {
				}
				public void mouseEntered(MouseEvent evt) {
				}
				public void mouseClicked(MouseEvent evt) {
				}
			} ); /* end of addMouseListener() */
			
			addMouseMotionListener(new MouseMotionListener(){
				@Override
				public void mouseMoved(MouseEvent evt) {
				}
				public void mouseDragged(MouseEvent evt) {
					_offsetX = Math.round((float)((_x = evt.getX())-_bx)/_scale) + _offsetBX;
					_offsetY = Math.round((float)((_y = evt.getY())-_by)/_scale) + _offsetBY;
					PrimeGraphPane.this.setOffset(_offsetX, _offsetY);
					repaint();
				}
			} ); /* end of addMouseMotionListener() */
		}
		
		/**
		 * Copies the rectangle into _vr, so later changes to the caller's rectangle do not affect
		 * the map.
		 */
		public void setViewRect(Rectangle r)
		{
			_vr.setBounds(r);
			repaint();
		} /* end of setViewRect() */
		
		public void setGraphPosition(int x, int y)
		{
			_gr.x = x;
			_gr.y = y;
			repaint();
		} /* end of setGraphPosition() */
		
		public void setGraphSize(int width, int height)
		{
			_gr.width = width;
			_gr.height = height;
			repaint();
		} /* end of setGraphSize() */
		
		/**
		 * Both rectangles are multiplied by _scale; e.g. a view of 800 by 600 at (0,0) is outlined
		 * as 8 by 6, and the drawRect size is reduced by 1 because drawRect covers width + 1
		 * pixels.
		 */
		public void paint(Graphics g)
		{
			super.paint(g);
			Graphics2D g2 = (Graphics2D)g;
			
			g.setColor(getForeground());
			g.fillRect(
				Math.round(_scale*(_gr.x+_offsetX)),
				Math.round(_scale*(_gr.y+_offsetY)),
				Math.round(_scale*(_gr.width+_offsetX)),
				Math.round(_scale*(_gr.height+_offsetY))
			);
			
			g.setColor(_vColor);
			g.drawRect(
				Math.round(_scale*_vr.x),
				Math.round(_scale*_vr.y),
				Math.round(_scale*_vr.width)-1,
				Math.round(_scale*_vr.height)-1
			);
		} /* end of paint() */
		
	} /* end of ZoomPane */
	
	/**
	 * Shared scratch rectangle that draw fills from the Graphics clip on each call.
	 */
	Rectangle _clip = new Rectangle();
	
	/**
	 * Indices of the mode combo box items; draw switches on these.
	 */
	static final int _NORMAL_MODE	= 0;
	static final int _1_MODE		= 1;
	static final int _2_MODE		= 2;
	
	/**
	 * Offscreen image used when the buffer checkbox is on; load and generate size it and draw into
	 * it, paint and generateImage read it.
	 */
	BufferedImage _buffer;
	
	/**
	 * Scrollable plot: each even number becomes one pixel column, drawn either straight to the
	 * screen within the visible viewport or copied from _buffer. Dragging with the mouse shifts
	 * the plot and reports the new offsets to the spinners.
	 */
	class GraphPane extends JPanel
	{
		int _offsetX, _offsetY;
		int _offsetBX, _offsetBY;
		int _x, _y;
		int _bx, _by;
		
		public GraphPane()
		{
			super();
			setBackground(Color.white);
			
			addMouseListener(new MouseListener(){
				@Override
				public void mouseReleased(MouseEvent evt) {
					// On release the final position is applied the same way as in mouseDragged,
					// measured from the press point.
					_offsetX = (_x = evt.getX())-_bx + _offsetBX;
					_offsetY = (_y = evt.getY())-_by + _offsetBY;
					PrimeGraphPane.this.offsetChanged(_offsetX, _offsetY);
					repaint();
				}
				public void mousePressed(MouseEvent evt) {
					_offsetBX = _offsetX;
					_offsetBY = _offsetY;
					_x = _bx = evt.getX();
					_y = _by = evt.getY();
				}
				public void mouseExited(MouseEvent evt) {
				}
				public void mouseEntered(MouseEvent evt) {
				}
				public void mouseClicked(MouseEvent evt) {
				}
			} ); /* end of addMouseListener() */
			
			addMouseMotionListener(new MouseMotionListener(){
				@Override
				public void mouseMoved(MouseEvent evt) {
				}
				public void mouseDragged(MouseEvent evt) {
					// E.g. pressing at (100,200) with offsets (0,0) and dragging to (130,180)
					// gives offsets (30,-20).
					_offsetX = (_x = evt.getX())-_bx + _offsetBX;
					_offsetY = (_y = evt.getY())-_by + _offsetBY;
					PrimeGraphPane.this.offsetChanged(_offsetX, _offsetY);
					repaint();
				}
			} ); /* end of addMouseMotionListener() */
		} /* end of GraphPane() */
		
		public void setOffset(int x, int y)
		{
			_offsetX = x;
			_offsetY = y;
			repaint();
		} /* end of setOffset() */
		
		public void setOffsetX(int x)
		{
			_offsetX = x;
			repaint();
		} /* end of setOffsetX() */
		
		public void setOffsetY(int y)
		{
			_offsetY = y;
			repaint();
		} /* end of setOffsetY() */
		
		/**
		 * Draws nothing until data exists; in buffer mode the image is copied at (0,0), otherwise
		 * the plot is drawn live within the viewport's visible area.
		 */
		public void paint(Graphics g)
		{
			super.paint(g);

			// _hPair is null before the first generate or load, and also during load after the old
			// data is dropped.
			if ( _hPair == null ) {
				return;
			}
			
			if( _cbBuffered.isSelected() == true ) {
				/* image buffer mode
				 */
				g.drawImage(_buffer, 0, 0, null);
			} else {
				int w = getWidth();
				int h = getHeight();
				
				// The clip is narrowed to the visible part of the viewport so draw's contains
				// tests skip every point that cannot be seen.
				JViewport pane = (JViewport)getParent();
				Rectangle vr = pane.getViewRect();
				g.clipRect(vr.x, vr.y, vr.width, vr.height);
				draw(g, w, h);
			}
		} /* end of paint() */
		
		/**
		 * Plots every even number in _hPair, starting at 4 and stepping by 2, each as single
		 * pixels made by drawLine with equal end points. The mode combo picks the layout; isNoPair
		 * adds all smaller primes in orange.
		 */
		void draw(Graphics g, int width, int height)
		{
			// An image Graphics may report no clip. In that case the full requested size is used,
			// so the offscreen buffer is drawn completely; _clip is emptied first, as such a Graphics
			// leaves it as the last screen paint set it.
			_clip.setBounds(0, 0, 0, 0);
			g.getClipBounds(_clip);
			Rectangle vr = _clip;
			if ( vr.width == 0 || vr.height == 0 ) {
				vr.width = width;
				vr.height = height;
			}
			Hashtable<Long,ArrayList<Long>> hPair = _hPair;
			Hashtable<Long,ArrayList<Long>> hNoPair = _hNoPair;
			boolean isNoPair = _cbNoPair.isSelected();
			
			int offsetX = _offsetX;
			int offsetY = _offsetY;
			float scale = 1;
			
			ArrayList<Long> list;
			// The loop runs hPair.size() times from 4 in steps of 2, so it relies on the keys
			// being every even number from 4 with no gaps, as generate and load store them.
			int len = hPair.size();
			long en = 4;
			switch( _cbxMode.getSelectedIndex() ) {
			// Column is en - 1 + offsetX and height above the bottom edge is measured in number
			// units; e.g. en = 10, height 500 and zero offsets puts the black point at (9, 490).
			case _NORMAL_MODE:
				for( int i = 0; i < len; i++ ) {
					
					// Points outside the clip are skipped, which keeps large ranges cheap when
					// only a small viewport is shown.
					if( vr.contains(
											Math.round(scale*(en-1)+offsetX),
											Math.round(scale*-en)+height+offsetY) ) {
						g.setColor(Color.black);
						g.drawLine(
								Math.round(scale*(en-1)+offsetX),
								Math.round(scale*-en)+height+offsetY,
								Math.round(scale*(en-1)+offsetX),
								Math.round(scale*-en)+height+offsetY
								);
					}
					
					// Orange marks every prime below en at its own height in the same column,
					// drawn before the pair colours so those paint over it.
					if( isNoPair == true ) {
						ArrayList<Long> lPrime = _lPrime;
						int len2 = lPrime.size();
						
						g.setColor(Color.orange);
						for(int j = 0; j < len2; j++) {
							long snumber = lPrime.get(j);
							if( snumber >= en ) {
								break;
							}
							
							if( vr.contains(
													Math.round(scale*(en-1)+offsetX),
													Math.round(scale*-snumber)+height+offsetY) ) {
								g.drawLine(
										Math.round(scale*(en-1)+offsetX),
										Math.round(scale*-snumber)+height+offsetY,
										Math.round(scale*(en-1)+offsetX),
										Math.round(scale*-snumber)+height+offsetY
										);
							}
						} /* end of for j */
					}
						
					// Pair primes are stored in ascending order, as generate adds them.
					list = hPair.get(en);
					int len2 = list.size();
					
					// Blue marks the partner of each pair prime at height en - snumber; for en =
					// 10 the partners 7 and 5 land at y 493 and 495 with height 500.
					g.setColor(Color.blue);
					for(int j = 0; j < len2; j++) {
						long snumber = list.get(j);
						
						if( vr.contains(
												Math.round(scale*(en-1)+offsetX),
												Math.round(scale*(-en+snumber))+height+offsetY) ) {
							g.drawLine(
									Math.round(scale*(en-1)+offsetX),
									Math.round(scale*(-en+snumber))+height+offsetY,
									Math.round(scale*(en-1)+offsetX),
									Math.round(scale*(-en+snumber))+height+offsetY
								);
						}
					} /* end of for j */
					
					// Red marks the pair prime itself at height snumber; the colour switches to
					// green only for the last entry when it is exactly en/2, e.g. 5 for en = 10,
					// which then overwrites the blue 5 at the same pixel.
					g.setColor(Color.red);
					for(int j = 0; j < len2; j++) {
						long snumber = list.get(j);
						
						if( vr.contains(
												Math.round(scale*(en-1)+offsetX),
												Math.round(scale*-snumber)+height+offsetY) ) {
							if( !(j+1 < len2) && snumber+snumber == en ) {
								g.setColor(Color.green);
							}
							g.drawLine(
									Math.round(scale*(en-1)+offsetX),
									Math.round(scale*-snumber)+height+offsetY,
									Math.round(scale*(en-1)+offsetX),
									Math.round(scale*-snumber)+height+offsetY
							);
						}
					} /* end of for j */
					
					en += 2;
				} /* end of for i */
				break;
			// Same colours as normal mode but heights are taken from the vertical middle,
			// height/2, with en/2 as the reference point; offsets and the clip test are not
			// applied here, and index 2 matches no case, so nothing is drawn for it.
			case _1_MODE:
				for( int i = 0; i < len; i++ ) {
					g.setColor(Color.black);
					g.drawLine(
							Math.round(scale*(en-1)),
							Math.round(scale*(-en/2))+height/2,
							Math.round(scale*(en-1)),
							Math.round(scale*(-en/2))+height/2
							);
					
					if( isNoPair == true ) {
						ArrayList<Long> lPrime = _lPrime;
						int len2 = lPrime.size();
						
						g.setColor(Color.orange);
						for(int j = 0; j < len2; j++) {
							long snumber = lPrime.get(j);
							if( snumber >= en ) {
								break;
							}
							
							g.drawLine(
									Math.round(scale*(en-1)),
									Math.round(scale*((en/2)+-snumber))+height/2,
									Math.round(scale*(en-1)),
									Math.round(scale*((en/2)+-snumber))+height/2
									);
						} /* end of for j */
					}
						
					list = hPair.get(en);
					int len2 = list.size();
					
					g.setColor(Color.blue);
					for(int j = 0; j < len2; j++) {
						long snumber = list.get(j);
						
						g.drawLine(
								Math.round(scale*(en-1)),
								Math.round(scale*(-en/2+snumber))+height/2,
								Math.round(scale*(en-1)),
								Math.round(scale*(-en/2+snumber))+height/2
							);
					} /* end of for j */
					
					g.setColor(Color.red);
					for(int j = 0; j < len2; j++) {
						long snumber = list.get(j);
						
						if( !(j+1 < len2) && snumber+snumber == en ) {
							g.setColor(Color.green);
						}
						g.drawLine(
								Math.round(scale*(en-1)),
								Math.round(scale*((en/2)+-snumber))+height/2,
								Math.round(scale*(en-1)),
								Math.round(scale*((en/2)+-snumber))+height/2
						);
					} /* end of for j */
					
					en += 2;
				} /* end of for i */
				break;
			} /* end of switch */
		} /* end of draw() */
		
	} /* end of GraphPane */

	/**
	 * Saves the current offscreen buffer as a PNG; without a buffer, i.e. before any buffered
	 * generate or load, it returns without writing.
	 */
	void generateImage()
	{		
		BufferedImage buffer = _buffer;
		if( buffer != null ) {
			/* not null
			 */
		} else {
			return;
		}
		
		// Written to the working directory under a fixed name, so each call replaces the previous
		// image.
		File file = new File("normal.png");
		
		try {
			// ImageIO.write returns false when no writer exists for the format, which is only
			// logged; I/O failures go to the error dialog.
			if( ImageIO.write(buffer, "png", file) == false ) {
				System.err.println("generateImage: ImageIO.write error!");
			}
		} catch (IOException e) {
			e.printStackTrace();
			MessageDialog.errorMessage(e);
		} /* end of try */
	} /* end of generateImage() */
	
	/* load prime numbers and pairs from the data file */
	void load() throws FileNotFoundException, IOException
	{
		// Reads the file written by generate, prints checks and statistics to the console, then
		// installs the data, refreshes the buffer if enabled and resizes the graph and zoom map.
		ArrayList<Long> list;
		
		// The old data is dropped first, so a failing read leaves the fields null and paint shows
		// an empty graph.
		if( _lPrime != null ) {
			_lPrime.clear();
			_lPrime = null;
		}
		
		if( _hPair != null ) {
			_hPair.clear();
			_hPair = null;
		}

		if( _hNoPair != null ) {
			_hNoPair.clear();
			_hNoPair = null;
		}
		
		ArrayList<Long> lPrime = new ArrayList<Long>();
		Hashtable<Long,ArrayList<Long>> hPair = new Hashtable<Long,ArrayList<Long>>();
		Hashtable<Long,ArrayList<Long>> hNoPair = new Hashtable<Long,ArrayList<Long>>();
		ArrayList<Long> lPairSum = new ArrayList<Long>();
		ArrayList<long[]> lEvenPair = new ArrayList<long[]>();
		long[]aValue;

		// Read order must match generate: int prime count and the primes as longs, then an int
		// even count and, per even number from 4, a counted pair list and a counted non-pair list.
		ObjectInputStream ois = new ObjectInputStream(new GZIPInputStream(new FileInputStream(new File(_PFILE_NAME))));
		int len = ois.readInt();		/* number of prime numbers */
		int i, j;
		long pv;
		long bpv = 1;
		// The first 100 primes are printed with their gap to the previous one, starting from 1,
		// e.g. "2(+1) 3(+1) 5(+2)".
		for( i = 0; i < len; i++ ) {
			lPrime.add(pv = (long)ois.readLong());
			if( i < 100 )
				System.out.print(" " + pv + "(+" + (pv-bpv) + ")");
			bpv = pv;
		} /* end of for i */
		System.out.println();
		
		System.out.println("-------------------------------");
		/* list the prime sums of each even number up to 1000
		 */
		StringBuffer sb = new StringBuffer();
		// This check needs _lPrime to contain a prime greater than en/2, so it stops at 1000 or
		// where the loaded primes end, whichever comes first.
		for(long en = 4; en <= 1000 && en/2 < lPrime.get(lPrime.size()-1); en += 2) {
			// Recomputes the prime sums of each even number independently of the file; e.g. en =
			// 10 prints 3+7 and 5+5 with a count of 2, and a count of 0 is also reported on the
			// error stream.
			int pcnt = 0;
			sb.setLength(0);
			
			for( i = 0; ; i++ ) {
				pv = lPrime.get(i);
				if( pv > en/2 ) {
					sb.insert(0, "\u5076\u6570(" + en + ": \u7d20\u6570\u306e\u548c " + pcnt + "\u4ef6) (");
					sb.append(")");
					System.out.println(sb.toString());
					if( pcnt == 0 ) {
						System.err.println("\u7d20\u6570\u306e\u548c\u3000\u8a72\u5f53\u306a\u3057\uff01");
					}
					break;
				}
					
				long jpv;
				// pv equals en/2 here, and pv is already prime, so the pair is counted without
				// testing.
				if( pv == en - pv ) {
					if( pcnt > 0 ) {
						sb.append(",");
						if( pcnt%10 == 0 ) {
							sb.append("\n\t\t");
						}
					}
					sb.append(pv + "+" + (en-pv));
					pcnt++;
				} else {
					/* en-pv is prime if no prime up to en/2 divides it */
					for( j = 0; ; j++ ) {
						// en - pv is counted as prime once no prime up to en/2 divides it, which
						// suffices because any composite below en has a prime factor at most its
						// square root; e.g. en = 10, pv = 2 gives 8, divisible by 2, so it is
						// skipped.
						jpv = lPrime.get(j);
						if( jpv > en/2 ) {
							if( pcnt > 0 ) {
								sb.append(",");
								if( pcnt%10 == 0 ) {
									sb.append("\n\t\t");
								}
							}
							sb.append(pv + "+" + (en-pv));
							pcnt++;
							break;
						} else if( (en-pv)%jpv == 0 ) {
							break;
						}
					} /* end of for j */
				}
			} /* end of for i */
		} /* end of for */
		
		System.out.println("-------------------------------");
		long maxSnumber = Long.MIN_VALUE;
		long maxEnumber = Long.MIN_VALUE;
		long minPairEven = 0;
		long maxPairEven = 0;
		long minPair = Long.MAX_VALUE;
		long maxPair = Long.MIN_VALUE;
		
		// Keys are rebuilt as 4, 6, 8 and so on in read order; the file holds no key values.
		long en = 4;
		len = ois.readInt();		/* number of even */
		
		// Each even number is stored in _hPair and _hNoPair, its pair primes are collected in
		// lPairSum for the sorts below, and [even, pair count] goes to lEvenPair.
		for( i = 0; i < len; i++ ) {
			int len2 = ois.readInt();
			ArrayList<Long> plist = new ArrayList<Long>();
			
			for( j = 0; j < len2; j++ ) {
				plist.add((long)ois.readLong());
			} /* end of for j */
			
			list = plist;
			lPairSum.addAll(list);
			aValue = new long[2];
			aValue[0] = en;
			aValue[1] = len2;
			lEvenPair.add(aValue);
			// Pair-count minimum and maximum are taken only from 100 upward, and an even number
			// with a single pair is reported there.
			if( en >= 100 ) {
				if( len2 == 1 ) {
					System.err.println(
							"load " + i + "/" + len + ": " + en + ": " + list.get(0) + " only!!!");
				}
				if( (long)minPair > len2 ) {
					minPairEven = en;
					minPair = len2;
				}
				if( (long)maxPair < len2 ) {
					maxPairEven = en;
					maxPair = len2;
				}
			} /* end of if */
			// The first entry is the smallest pair prime; generate never saves an empty pair list,
			// since it exits first. maxSnumber tracks the even number whose smallest pair prime is
			// largest.
			long max = list.get(0);
			if( max > maxSnumber ) {
				maxSnumber = max;
				maxEnumber = en;
				System.out.println(
						i + "/" + len + ": \u5076\u6570 " + en +
						": \u30da\u30a2 " + len2 + "(" + 0.1*Math.round(1000.0*len2/en) + "%)" +
						" max-snumber(" + maxSnumber + ") (" + 0.1*Math.round(1000.0*maxSnumber/en) + "%)" +
						"---------------------");
			}
			
			hPair.put(en, list);
			if( (i%100) == 0 ) {
				System.out.println(
						i + "/" + len + ": \u5076\u6570 " + en +
						": \u30da\u30a2 " + len2 + "(" + 0.1*Math.round(1000.0*len2/en) + "%)" +
						"---------------------");
			}
			
			plist = new ArrayList<Long>();
			
			len2 = ois.readInt();
			for( j = 0; j < len2; j++ ) {
				plist.add((long)ois.readLong());
			} /* end of for j */
			
			list = plist;
			hNoPair.put(en, list);
			
			// After the loop en is one step past the last even number, 4 + 2 × count, and is used
			// below as the square graph and buffer size.
			en += 2;
		} /* end of for i */
		System.out.println("load " + len + ": minPair " + minPair + "(" + minPairEven + "): " + "maxPair " + maxPair + "(" + maxPairEven + ")");
		ois.close();
		
		_lPrime = lPrime;
		_hPair = hPair;
		_hNoPair = hNoPair;
		
		// The buffer case sizes the graph to en by en and draws all data at once; otherwise the
		// graph is sized to the current visible area.
		if( _cbBuffered.isSelected() == true ) {
			/* image buffer mode
			 */
			_pGraph.setPreferredSize(new Dimension((int)en, (int)en));
			BufferedImage buffer = _buffer;
			// The buffer is reused only if it already covers en x en. Otherwise a new one is made;
			// either way it is drawn again with the loaded data.
			if( buffer != null && en <= buffer.getWidth() && en <= buffer.getHeight() ) {
				/* existing buffer is large enough
				 */
			} else {
				System.out.println("load: buffer " + en + "x" + en);
				buffer = _buffer = new BufferedImage((int)en, (int)en, BufferedImage.TYPE_4BYTE_ABGR);
			}
			Graphics g = buffer.getGraphics();
			g.setColor(Color.white);	/* white background, as on screen and in NormalChecker */
			g.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
			_pGraph.draw(g, (int)en, (int)en);
		} else {
			JViewport pane = (JViewport)_pGraph.getParent();
			Rectangle vr = pane.getViewRect();
			_pGraph.setPreferredSize(new Dimension(vr.width, vr.height));
		}

		// All pair primes of all even numbers are sorted to count how often each distinct value
		// occurs, first largest first, then smallest first, each stopping after 101 distinct
		// values.
		len = lPairSum.size();
		Long[]avalues = lPairSum.toArray(new Long[len]);
		/* descending */
		Arrays.sort(avalues, new Comparator<Long>(){
			public int compare(Long rprev, Long rnext) {
				return(int)-(rprev.longValue()-rnext.longValue());
			} /* end of compare */
		}); /* end of Arrays.sort() */
		int cnt = 0;
		int pcnt = 0;
		// A run ends where the next value differs, so cnt is the length of the run that has just
		// ended when it is printed.
		for(i = 0; i < len-1; i++) {
			cnt++;
			if( avalues[i+1].longValue() != avalues[i].longValue() ) {
				pcnt++;
				System.out.println(pcnt + ": Discending prime number " + avalues[i] + ": cnt " + cnt);
				cnt = 0;

				if( pcnt > 100 ) {
					break;
				}
				
			}
		} /* end of for i */
		if( cnt > 0 ) {
			System.out.println(pcnt + ": Discending prime number " + avalues[i] + ": cnt " + cnt);
		}
		
		/* ascending */
		System.out.println("-------------------------------------");
		Arrays.sort(avalues, new Comparator<Long>(){
			public int compare(Long rprev, Long rnext) {
				return(int)(rprev.longValue()-rnext.longValue());
			} /* end of compare */
		}); /* end of Arrays.sort() */
		pcnt = 0;
		cnt = 0;
		for(i = 0; i < len-1; i++) {
			cnt++;
			if( avalues[i+1].longValue() != avalues[i].longValue() ) {
				pcnt++;
				System.out.println(pcnt + ": Ascending prime number " + avalues[i] + ": cnt " + cnt);
				cnt = 0;
				if( pcnt > 100 ) {
					break;
				}
			}
		} /* end of for i */
		if( cnt > 0 ) {
			System.out.println(pcnt + ": Ascending prime number " + avalues[i] + ": cnt " + cnt);
		}
			
		System.out.println("Even-pair: no sorted -------------------------------------");
		// At most the first 100 entries are printed in each order: as loaded, then by ascending
		// pair count, then by descending pair count.
		len = Math.min(100, lEvenPair.size());
		for(i = 0; i < len; i++) {
			aValue = lEvenPair.get(i);
			System.out.println(i + "/" + len + ": Even " + aValue[0] + ": pair-count " + aValue[1]);
		} /* end of for i */

		System.out.println("Even-pair: ascending -------------------------------------");
		Collections.sort(lEvenPair, new Comparator<long[]>(){
			public int compare(long[]rprev, long[]rnext) {
				return(int)(rprev[1]-rnext[1]);
			} /* end of compare */
		}); /* end of Collections.sort() */
		for(i = 0; i < len; i++) {
			aValue = lEvenPair.get(i);
			System.out.println(i + "/" + len + ": Even " + aValue[0] + ": pair-count " + aValue[1]);
		} /* end of for i */
		
		System.out.println("Even-pair: discending -------------------------------------");
		Collections.sort(lEvenPair, new Comparator<long[]>(){
			public int compare(long[]rprev, long[]rnext) {
				return(int)-(rprev[1]-rnext[1]);
			} /* end of compare */
		}); /* end of Collections.sort() */
		for(i = 0; i < len; i++) {
			aValue = lEvenPair.get(i);
			System.out.println(i + "/" + len + ": Even " + aValue[0] + ": pair-count " + aValue[1]);
		} /* end of for i */
		
		// The zoom map's graph extent is set to the same en by en square as the buffer.
		_pZoom.setGraphPosition(0, 0);
		_pZoom.setGraphSize((int)en, (int)en);
		_pZoom.repaint();
		_pGraph.revalidate();
		_pGraph.repaint();
		
		// Lists every pair prime of the even number whose smallest pair prime was largest.
		list = hPair.get(maxEnumber);
		len = list.size();
		for( i = 0; i < len; i++ ) {
			System.out.println(
					i + "/" + len + ": load: max-snumber(" + list.get(i) + ")" +
					" even " + maxEnumber);
		} /* end of for i */
		System.out.println(
				"load by! max-snumber(" + maxSnumber + ")" +
				" even " + maxEnumber +
				" (" + 0.1*Math.round(1000.0*maxSnumber/maxEnumber) + "%)");
	} /* end of load() */
	
	/* generate prime numbers and pairs and save them to the data file */
	void generate() throws IOException
	{
		// generate builds new collections and replaces these fields at the end.
		if( _lPrime != null ) {
			_lPrime.clear();
		}
		
		if( _hPair != null ) {
			_hPair.clear();
		}

		if( _hNoPair != null ) {
			_hNoPair.clear();
			_hNoPair = null;
		}
		
		ArrayList<Long> lPrime = new ArrayList<Long>();

		long value = 2;
		// Primes are found below this value, which also sets the square graph and buffer size in
		// buffer mode.
		long evalue = ((SpinnerNumberModel)_spMax.getModel()).getNumber().longValue();
		int len = 0;
		// Trial division by every prime found so far; value is added when none divides it, e.g. 9
		// is dropped by 3 and 11 kept.
		for(;;) {
			int i;
			for( i = 0; i < len; i++ ) {
				if( (value%lPrime.get(i)) == 0 ) {
					break;
				}
			} /* end of for i */
			if( i >= len ) {
				lPrime.add(new Long(value));
				len++;
			}
			if( (value % 10000) == 0 ) {
				System.out.println(
						value + "/" + evalue + ": prime-count " + len +
												"(" + 0.1*Math.round(((double)len/(value)*1000.0)) + "%)");
			}
			value++;

			// Stops once value reaches evalue, so only primes strictly below it are kept; e.g. 100
			// keeps 2 to 97.
			if( (value) >= evalue ) {
				break;
			}
		} /* end of for */
		System.out.println(
				value + "/" + evalue + ": prime-count " + len +
										"(" + 0.1*Math.round(((double)len/(value)*1000.0)) + "%)");

		BufferedImage buffer;
		long bnumber = 1;
		long cnumber;
		long mnumber = 0;
		
		System.out.println("--------------------------------");

		Hashtable<Long,ArrayList<Long>> hPair = new Hashtable<Long,ArrayList<Long>>();
		Hashtable<Long,ArrayList<Long>> hNoPair = new Hashtable<Long,ArrayList<Long>>();
		
		long maxSnumber = Long.MIN_VALUE;
		// Each prime cnumber covers the even numbers between the previous prime and it, so
		// together they produce every even number from 4 up to the last prime minus one with no
		// gaps.
		for( int i = 0; i < len; i++ ) {
			cnumber = lPrime.get(i);

			/* even numbers between the previous prime and this one */
			for( long en = bnumber+1; en < cnumber; en += 2 ) {
				// Per even number, lPair receives the small primes snumber <= en/2 for which en -
				// snumber is prime, and lNoPair those for which it is not.
				ArrayList<Long> lPair = new ArrayList<Long>();
				ArrayList<Long> lNoPair = new ArrayList<Long>();
				Long tnumber =  en/2;
				int cnt = 0;
				boolean found = false;
				// For en = 10: snumber 2 meets 7 first, with sum 9 < 10, so it goes to lNoPair; 3
				// meets 7 and 5 meets 5, both summing to 10, so lPair is [3, 5].
				search:
				for( int j = 0; j < i; j++ ) {
					long snumber = lPrime.get(j);
					if( snumber > tnumber ) {
						break;
					}
					
					/* scan the larger primes downward for a partner of snumber */
					for( int k = i-1; k >= 0; k-- ) {
						long lnumber = lPrime.get(k);
						// Partners below en/2 would repeat pairs already found from the smaller
						// side, so the whole search ends there.
						if( lnumber < tnumber ) {
							if( found == false ) {
								System.err.println(
									"Even " + en + "/2(" + tnumber + ") >= snumber(" + snumber + ")" +
																", not found!");
							}
							break search;
						}
						
						// Larger primes are scanned downward, so the first partner with a sum not
						// above en decides: a smaller sum means en - snumber is not prime.
						if( (lnumber + snumber) < en ) {
							lNoPair.add(snumber);
							found = false;
							break;
						} else if( (lnumber + snumber) == en ) {
							lPair.add(snumber);
							if( cnt == 0 ) {
								// Only the first, smallest pair prime of each even number feeds
								// maxSnumber, the largest such smallest prime seen so far.
								maxSnumber = Math.max(maxSnumber, snumber);
							}
							found = true;
							cnt++;
							break;
						}
					}
				} /* end of for j */
							
				if( (en % 100) == 0 ) {
					System.out.println(
							"\u5076\u6570 " + en +
							": \u30da\u30a2 " + lPair.size() + 
							"(" + 0.1*Math.round(1000.0*lPair.size()/en) + "%)" +
							" max-smallNumber(" + maxSnumber + ")" +
							"---------------------");
				}

				hPair.put(en, lPair);
				hNoPair.put(en, lNoPair);
				
				// An even number with no prime pair ends the whole process with status 1 before
				// anything is saved.
				if( cnt == 0 ) {
					System.err.println(en + " paer not found!");
					System.exit(1);
				}
			} /* end of for en */

			if( (i%1000) == 0 ) {
				System.out.println(i + "/" + len + ": \u7d20\u6570 " + cnumber + " offset(" + (cnumber-bnumber) + ")");
			}
			// The next prime's range of even numbers starts right after this prime.
			bnumber = cnumber;
		}
		System.out.println("hPair size " + hPair.size() + ": maxSmallNumber(" + maxSnumber + ")");

		_lPrime = lPrime;
		_hPair = hPair;
		_hNoPair = hNoPair;
		
		// Same buffer handling as in load, but sized by the spinner maximum instead of the last
		// even number.
		if( _cbBuffered.isSelected() == true ) {
			/* image buffer mode
			 */
			_pGraph.setPreferredSize(new Dimension((int)evalue, (int)evalue));
			buffer = _buffer;
			if( buffer != null && evalue <= buffer.getWidth() && evalue <= buffer.getHeight() ) {
				/* existing buffer is large enough
				 */
			} else {
				System.out.println("generate: buffer " + evalue + "x" + evalue);
				buffer = _buffer = new BufferedImage((int)evalue, (int)evalue, BufferedImage.TYPE_4BYTE_ABGR);
			}
			Graphics g = buffer.getGraphics();
			g.setColor(Color.white);	/* white background, as on screen and in NormalChecker */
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

		ArrayList<Long> list;
		// Overwrites the data file with the format that load reads: prime count and primes, then
		// the even count and, per even number, its pair and non-pair lists.
		ObjectOutputStream oos = new ObjectOutputStream(new GZIPOutputStream(new FileOutputStream(new File(_PFILE_NAME))));
		len = lPrime.size();
		oos.writeInt(len);	/* number of prime numbers */
		for( int i = 0; i < len; i++ ) {
			Long key = lPrime.get(i);
			oos.writeLong(key);
		} /* end of for i */
		
		len = hPair.size();
		oos.writeInt(len);	/* number of even */
		
		// Keys are not written, so the even numbers are walked from 4 in steps of 2 to keep the
		// order load expects.
		long en = 4;
		for( int i = 0; i < len; i++ ) {
			list = hPair.get(en);
			int len2 = list.size();
			
			oos.writeInt(len2);
			for( int j = 0; j < len2; j++ ) {
				Long key = list.get(j);
				oos.writeLong(key);
			} /* end of for j*/
			
			list = hNoPair.get(en);
			len2 = list.size();
			oos.writeInt(len2);
			
			for( int j = 0; j < len2; j++ ) {
				Long key = list.get(j);
				oos.writeLong(key);
			} /* end of for j*/
			
			en += 2;
		} /* end of for i*/
		
		oos.close();
		
		System.out.println("save by!");
	} /* end of generate() */
	
	/**
	 * Called from windowClosed just before the process exits.
	 */
	void closeAll()
	{
	} /* end of closeAll() */

	/** 
	 * Prints the header and item info of an Rbt.
	 * 
	 * @param rbt	the Rbt to print
	 * @throws UnsupportedEncodingException
	 */
	void printRbt(Rbt rbt) throws UnsupportedEncodingException
	{
		// Logs the description, which getDescription fills into the one-element array, then the
		// header counts with the type in octal, then one line per item info with its attribute in
		// octal.
		RbtItemInfo[] minfo;
		String desc[] = new String[1];
		rbt.getDescription(desc);
		printLog("Rbt-name " + rbt.name + ": Ver. " + rbt.fversion + ": " + desc[0]);
		printLog("Rbt-name " + rbt.name + ": Ver. " + rbt.fversion
				 + ": type " + Integer.toOctalString(rbt.type)
				 + ": count " + rbt.cnt
				 + ": keyCnt " + rbt.keyCnt
				 + ": strCnt " + rbt.strCnt
				 + ": strKeyCnt " + rbt.strKeyCnt
				 + "");
		
		minfo = rbt.getItemInfo();
		int len = minfo.length;
		for( int i = 0; i < len; i++ ) {
			printLog(i + ": attr " + Integer.toOctalString(minfo[i].attr) + ": len " + minfo[i].length + ": name " + minfo[i].name);
		}
	} /* end of printRbt() */
	
	/**
	 * Prefixes each line with a bracketed timestamp from RabbitConstants.getDateFormat and flushes
	 * so the output appears immediately.
	 */
	void printLog(String log)
	{
		String str;
		str = "[" + RabbitConstants.getDateFormat(System.currentTimeMillis()) + "]" + log;
		System.out.println( str );
		System.out.flush();
	} /* end of printLog() */
	
	/**
	 * Same format as printLog, but written to standard error.
	 */
	void printErrorLog(String log)
	{
		String str;
		str = "[" + RabbitConstants.getDateFormat(System.currentTimeMillis()) + "]" + log;
		System.err.println( str );
		System.err.flush();
	} /* end of printErrorLog() */

} /* end of PrimeGraphPane */
