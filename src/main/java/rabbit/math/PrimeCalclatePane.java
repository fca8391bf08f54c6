/*
 * Computes the primes below a spinner limit and, for each even number from 4 upward, the smaller
 * primes that pair with a prime to sum to it (Goldbach partitions), then plots them in a
 * scrollable Swing panel. generate computes the lists and writes them gzip-compressed to
 * prime.dat. load reads that file back and prints pair statistics to the console. Both store their
 * results in _lPrime, _hPair and _hNoPair, render into _buffer when the buffer box is ticked, and
 * repaint GraphPane. GraphPane drags, the two offset spinners and ZoomPane drags keep the plot
 * offset in step through offsetChanged, setOffset and _changeListener.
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

/**
 * The button handlers call generate and load directly, so all computation runs on the Swing event
 * thread and the window does not respond until it finishes.
 */
public class PrimeCalclatePane extends JPanel {
	
	static final String
		_PRIME_NUMBER_NAME = "pnm",
		_EVEN_NUMBER_NAME = "enm";
	
	static final int
		_PNM_VALUE_INDEX = 0,
		_PNM_TIMES_INDEX = 1,
		_PNM_VALUES_INDEX = 2;
	
	static final int
		_ENM_VALUE_INDEX = 0,
		_ENM_TIMES_INDEX = 1,
		_ENM_PAIRS_INDEX = 2;

	/**
	 * A relative name, so the file lives in the working directory. Its layout is: an int prime
	 * count and that many ascending longs; then an int even count, and for each even 4, 6, 8… an
	 * int count with the pair primes, then an int count with the no-pair primes. generate writes
	 * this order and load must read it back identically.
	 */
	static final String _PFILE_NAME = "prime.dat";
	
	long _evalue = 10_000;
	
	/**
	 * Serves as the initial value, the minimum and the step of the maximum spinner, so the prime
	 * limit is at least 100 and moves in hundreds.
	 */
	static final int
		_STEP_VALUE = 100;

	JFrame _frame;
	
	RenderingCheckBox _cbBuffered;
	
	JSpinner _spMax;
	
	RenderingComboBox _cbxMode;
	
	RenderingCheckBox _cbNoPair;
	
	JSpinner _spOffsetX, _spOffsetY;

	ZoomPane _pZoom;

	GraphPane _pGraph;
	
	String
		_RBT_PATH = ".";
		
	String
		_DATA_PATH = _RBT_PATH;
	
	String
		_INDEX_PATH = _DATA_PATH;
	
	/**
	 * All primes found, in ascending order; the drawing loops break at the first prime not below
	 * the even number, which relies on this order.
	 */
	ArrayList<Long> _lPrime; 
	/**
	 * Keys are the evens 4, 6, 8… with no gaps. Each _hPair list holds the primes s ≤ en/2 for
	 * which en - s is prime, ascending. _hNoPair holds the s ≤ en/2 whose scan found no partner.
	 * draw and the save loop rebuild keys by counting from 4 in steps of 2, so they depend on the
	 * keys having no gaps.
	 */
	Hashtable<Long, ArrayList<Long>> _hPair, _hNoPair;
	
	/**
	 * Sends a spinner edit to the matching graph offset; any spinner other than _spOffsetX is
	 * treated as the Y spinner. offsetChanged detaches this listener while it sets values, so
	 * graph drags do not feed back into the graph.
	 */
	ChangeListener
		_changeListener = new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				JSpinner spinner= (JSpinner)evt.getSource();
				int value= ((SpinnerNumberModel)spinner.getModel()).getNumber().intValue();
				if (spinner == _spOffsetX) {
					System.out.println("_changeListener.stateChanged: x "+value);
					_pGraph.setOffsetX(value);
				}
				else {
					System.out.println("_changeListener.stateChanged: y "+value);
					_pGraph.setOffsetY(value);
				}
			}
	    };
		
	/**
	 * Starts the standalone window; if the pane cannot be built, the error is shown and the
	 * process exits with status 1.
	 */
	public static void main(String[] args) {
	
		System.out.println("screen-bounds "+RabbitConstants.getScreenBounds(null));
	
		JFrame frame= new JFrame();
		// The close box does nothing by itself; the windowClosing handler disposes the frame,
		// which fires windowClosed, and that runs closeAll and exits the JVM.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		
	
		PrimeCalclatePane pnPane= null;
		try {
			pnPane= new PrimeCalclatePane(frame);
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			MessageDialog.errorMessage(e);
			System.exit(1);
		}
	
		frame.getContentPane().add(pnPane);
	
		Dimension sysd= RabbitConstants.getScreenSize(null);
		Dimension d= frame.getPreferredSize();
		// Height is 80% of the screen and width is 4/3 of that; a 1080-pixel screen gives 864 high
		// and 1152 wide.
		d.height= Math.round(sysd.height * 0.8f);
		d.width= Math.round(d.height * 4 / 3);
		frame.setPreferredSize(d);
	
		frame.pack();
		MoveWindow.moveToXY(frame, 200, 100);
		frame.setVisible(true);
	}
	
	/**
	 * Builds the controls, wires their listeners and lays them out; the frame is kept so the
	 * window listener can dispose it.
	 */
	public PrimeCalclatePane(JFrame frame) throws UnsupportedEncodingException {
		_frame= frame;
	
		frame.addWindowListener(new WindowListener() {
			public void windowActivated(WindowEvent evt) {
			}
	
			public void windowClosed(WindowEvent evt) {
				closeAll();
				System.exit(0);
			}
	
			public void windowClosing(WindowEvent evt) {
				_frame.dispose();
			}
	
			public void windowDeactivated(WindowEvent evt) {
			}
	
			public void windowDeiconified(WindowEvent evt) {
			}
	
			public void windowIconified(WindowEvent evt) {
			}
	
			public void windowOpened(WindowEvent evt) {
				// Graph bounds are only meaningful once the frame has been laid out and shown, so
				// the zoom view rectangle is first set here.
				_pZoom.setViewRect(_pGraph.getBounds());
			}
		});

		RenderingCheckBox cbBuffered= _cbBuffered= new RenderingCheckBox("イメージ・バッファ", false);

		RenderingLabel
			lValue= new RenderingLabel("最大値");
		
		// A double-valued model whose maximum is Long.MAX_VALUE widened to double; generate reads
		// it back with longValue().
		JSpinner spMax= _spMax= new JSpinner(new SpinnerNumberModel((double)_STEP_VALUE, (double)_STEP_VALUE, Long.MAX_VALUE, (double)_STEP_VALUE));
			
		RenderingButton
			bGen= new RenderingButton("生成"),
			bLoad= new RenderingButton("ロード");
			
		String[]
			items= new String[]{
				"ノーマル",
				"中央",
				"指数",
			};
			
		RenderingComboBox cbxMode= _cbxMode= new RenderingComboBox(items);
		
		RenderingCheckBox cbNoPair= _cbNoPair= new RenderingCheckBox("素数と倍数", false);

		RenderingButton bGenImage= new RenderingButton("イメージ生成");

		JSpinner
			spOffsetX= _spOffsetX= new JSpinner(new SpinnerNumberModel(0, Integer.MIN_VALUE, Integer.MAX_VALUE, 100)),
			spOffsetY= _spOffsetY= new JSpinner(new SpinnerNumberModel(0, Integer.MIN_VALUE, Integer.MAX_VALUE, 100));

		ZoomPane
			pZoom= _pZoom= new ZoomPane();

		Dimension d= spMax.getPreferredSize();
		d.width= 120;
		spMax.setPreferredSize(d);

		d= spOffsetX.getPreferredSize();
		d.width= 120;
		spOffsetX.setPreferredSize(d);
		spOffsetY.setPreferredSize(d);

		// Ticking or unticking does not rebuild the buffer; paint simply switches between drawing
		// _buffer and drawing directly, and _buffer is only filled by generate or load while the
		// box is ticked.
		cbBuffered.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				_cbBuffered.isSelected();
				_pGraph.revalidate();
				_pGraph.repaint();
			}
		});

		bGen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				try {
					generate();
				}
				catch (IOException e) {
					e.printStackTrace();
					MessageDialog.errorMessage(e);
				}
			}
		});

		bLoad.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				try {
					load();
				}
				catch (IOException e) {
					e.printStackTrace();
					MessageDialog.errorMessage(e);
				}
			}
		});

		// The mode is read afresh by draw on every paint, so a repaint is enough; the offscreen
		// buffer keeps whatever mode it was rendered with.
		cbxMode.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				_pGraph.repaint();
			}
		});

		cbNoPair.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				_pGraph.repaint();
			}
		});

		// Saves the current offscreen buffer as an image; nothing happens if no buffer has been
		// made yet.
		bGenImage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				generateImage();
			}
		});

		spOffsetX.addChangeListener(_changeListener);
		spOffsetY.addChangeListener(_changeListener);

		// The earlier listeners refer to _pGraph, which is only assigned here; they run only on
		// user events after construction, by which time it is set.
		JPanel pGraph= _pGraph= new GraphPane();

		JPanel
			pMenu1= new JPanel(),
			pMenu2= new JPanel(),
			pMenu3= new JPanel(),
			pMenu= new JPanel(),
			pView= new JPanel(),
			pBorder= new JPanel();

		// JSplitPane honours minimum sizes, so zero minimums let the divider move all the way to
		// either side.
		pMenu.setMinimumSize(new Dimension());
		pView.setMinimumSize(new Dimension());

		pMenu1.setBorder(new EtchedBorder());
		pMenu2.setBorder(new EtchedBorder());
		pMenu3.setBorder(new EtchedBorder());

		pBorder.setBorder(new EtchedBorder());
		pBorder.setLayout(new GridLayout());
		// Wrapping the graph in a JScrollPane makes its parent a JViewport, which paint, generate
		// and load cast to and query for the visible rectangle.
		pBorder.add(new JScrollPane(pGraph));

		pMenu1.setLayout(new GridBagLayout());
		pMenu2.setLayout(new GridBagLayout());
		pMenu3.setLayout(new GridBagLayout());
		pMenu.setLayout(new GridBagLayout());
		pView.setLayout(new GridBagLayout());
		this.setLayout(new GridBagLayout());

SetLayout.constraint(pMenu1, lValue,		0,0, 1,1, 0.0d,0.0d, 0, GridBagConstraints.WEST, 2,2,0,0);
SetLayout.constraint(pMenu1, spMax,			1,0, 1,1, 0.0d,0.0d, 0, GridBagConstraints.WEST, 0,0,0,0);
SetLayout.constraint(pMenu1, bGen,			2,0, 1,1, 0.0d,0.0d, 0, GridBagConstraints.WEST, 2,2,2,0);
SetLayout.constraint(pMenu1, bLoad,			3,0, 1,1, 0.0d,0.0d, 0, GridBagConstraints.WEST, 2,4,2,0);
SetLayout.constraint(pMenu1, cbBuffered,	4,0, 1,1, 0.0d,0.0d, 0, GridBagConstraints.WEST, 0,4,0,2);
SetLayout.constraint(pMenu1, new JPanel(),	9,0, 1,1, 1.0d,0.0d, 2, GridBagConstraints.WEST, 0,0,0,0);

SetLayout.constraint(pMenu2, new RenderingLabel("モード"),0,0, 1,1, 0.0d,0.0d, 0, GridBagConstraints.WEST, 2,2,0,0);
SetLayout.constraint(pMenu2, cbxMode,					1,0, 1,1, 0.0d,0.0d, 0, GridBagConstraints.WEST, 0,0,0,0);
SetLayout.constraint(pMenu2, cbNoPair,					2,0, 1,1, 0.0d,0.0d, 0, GridBagConstraints.WEST, 0,2,0,0);
SetLayout.constraint(pMenu2, bGenImage,					3,0, 1,1, 0.0d,0.0d, 0, GridBagConstraints.WEST, 0,4,0,0);
SetLayout.constraint(pMenu2, new JPanel(),				9,0, 1,1, 1.0d,0.0d, 2, GridBagConstraints.WEST, 0,0,0,0);

SetLayout.constraint(pMenu3, new RenderingLabel("Offset-X"),0,0, 1,1, 0.0d,0.0d, 0, GridBagConstraints.WEST, 2,2,0,0);
SetLayout.constraint(pMenu3, spOffsetX,						1,0, 1,1, 0.0d,0.0d, 0, GridBagConstraints.WEST, 2,2,0,0);
SetLayout.constraint(pMenu3, new RenderingLabel("Offset-Y"),0,1, 1,1, 0.0d,0.0d, 0, GridBagConstraints.WEST, 2,2,0,0);
SetLayout.constraint(pMenu3, spOffsetY,						1,1, 1,1, 0.0d,0.0d, 0, GridBagConstraints.WEST, 2,2,0,0);
SetLayout.constraint(pMenu3, pZoom,							2,0, 1,2, 1.0d,1.0d, 1, GridBagConstraints.WEST, 2,2,2,2);

SetLayout.constraint(pMenu, pMenu1,			0,0, 1,  1,1.0d,0.0d, 2, GridBagConstraints.WEST, 0,0,0,0);
SetLayout.constraint(pMenu, pMenu2,			0,1, 1,  1,1.0d,0.0d, 2, GridBagConstraints.WEST, 0,0,0,0);
SetLayout.constraint(pMenu, pMenu3,			0,2, 1,  1,1.0d,0.0d, 2, GridBagConstraints.WEST, 0,0,0,0);
SetLayout.constraint(pMenu, new JPanel(),	0,100,1,  1,0.0d,1.0d, 3, GridBagConstraints.CENTER, 0,0,0,0);

SetLayout.constraint(pView, pBorder,		0,0, 1,1, 1.0d,1.0d, 1, GridBagConstraints.WEST, 2,2,2,2);
		
// Controls go on the left of the split and the graph view on the right.
SetLayout.constraint(this, new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, pMenu, pView), 0,0, 1,1, 1.0d,1.0d, 1, GridBagConstraints.CENTER, 0,0,0,0);
	}
	
	/**
	 * Mirrors an offset set by a GraphPane drag into the spinners. The listener is removed around
	 * setValue so the change does not reach setOffsetX/setOffsetY again. Values that already match
	 * are left alone.
	 */
	public void offsetChanged(int x, int y) {
		SpinnerNumberModel model= (SpinnerNumberModel)_spOffsetX.getModel();
		int value= model.getNumber().intValue();
		if (value != x) {
			_spOffsetX.removeChangeListener(_changeListener);
			model.setValue(x);
			_spOffsetX.addChangeListener(_changeListener);
		}
		model= (SpinnerNumberModel)_spOffsetY.getModel();
		value= model.getNumber().intValue();
		if (value != y) {
			_spOffsetY.removeChangeListener(_changeListener);
			model.setValue(y);
			_spOffsetY.addChangeListener(_changeListener);
		}
	}
	
	/**
	 * Unlike offsetChanged, this keeps the listener attached, so each changed value fires
	 * _changeListener and moves the graph. ZoomPane drags use this path.
	 */
	public void setOffset(int x, int y) {
		SpinnerNumberModel model= (SpinnerNumberModel)_spOffsetX.getModel();
		int value= model.getNumber().intValue();
		if (value != x) {
			model.setValue(x);
		}
		model= (SpinnerNumberModel)_spOffsetY.getModel();
		value= model.getNumber().intValue();
		if (value != y) {
			model.setValue(y);
		}
	}

	/**
	 * A miniature of the graph at 1/100 scale; dragging in it pans the graph through the offset
	 * spinners. It keeps its own offset, which only its own drags change.
	 */
	class ZoomPane extends JPanel {
		Color
			_bgColor= new Color(160, 160, 192),
			_vColor= new Color(64, 64, 64);
		
		Rectangle
			_gr= new Rectangle(),
			_vr= new Rectangle();
			
		/**
		 * One zoom pixel stands for 100 graph pixels; drags divide by this and paint multiplies by
		 * it.
		 */
		float
			_scale= 0.01f;
			
		int
			_x, _y,
			_offsetX, _offsetY,
			_offsetBX, _offsetBY,
			_bx, _by;
		
		public ZoomPane() {
			setBackground(_bgColor);
			setForeground(Color.white);
			
			addMouseListener(new MouseListener() {
				public void mouseClicked(MouseEvent evt) {}
				public void mouseEntered(MouseEvent evt) {}
				public void mouseExited(MouseEvent evt) {}
				// Records the offset and pointer position at press time; drag and release measure
				// from these.
				public void mousePressed(MouseEvent evt) {
					_offsetBX= _offsetX;
					_offsetBY= _offsetY;
					_x= _bx= evt.getX();
					_y=_by= evt.getY();
				}
				public void mouseReleased(MouseEvent evt) {
					_x= evt.getX();
					_y= evt.getY();
					// The pixel distance is scaled up to graph units. For example, a press at x=10
					// released at x=13 with an earlier offset of 0 gives round(3 / 0.01) + 0 =
					// 300.
					_offsetX= Math.round((_x - _bx) / _scale) + _offsetBX;
					_offsetY= Math.round((_y - _by) / _scale) + _offsetBY;
					setOffset(_offsetX, _offsetY);
					repaint();
				}
			});
			
			addMouseMotionListener(new MouseMotionListener() {
				public void mouseDragged(MouseEvent evt) {
					_x= evt.getX();
					_y= evt.getY();
					_offsetX= Math.round((_x - _bx) / _scale) + _offsetBX;
					_offsetY= Math.round((_y - _by) / _scale) + _offsetBY;
					setOffset(_offsetX, _offsetY);
					repaint();
				}
				public void mouseMoved(MouseEvent evt) {
				}
			});
		}
		
		/**
		 * Receives the graph's bounds from windowOpened; the rectangle is drawn scaled as an
		 * outline.
		 */
		public void setViewRect(Rectangle r) {
			_vr.setBounds(r);

			repaint();
		}
		
		/**
		 * generate and load reset the position to the origin after each run.
		 */
		public void setGraphPosition(int x, int y) {
			_gr.x= x;
			_gr.y= y;
			repaint();
		}
		
		/**
		 * Set to the graph's pixel size (the limit or the last even + 2) after generate or load.
		 */
		public void setGraphSize(int width, int height) {
			_gr.width= width;
			_gr.height= height;
			repaint();
		}

		/**
		 * Draws the graph area in the foreground colour, shifted by the zoom offset and scaled (an
		 * offset of 300 moves it 3 pixels), then outlines the view rectangle in dark grey.
		 */
		public void paint(Graphics g) {
			super.paint(g);
			
			Graphics2D g2= (Graphics2D)g;
			g.setColor(getForeground());
			g.fillRect(	Math.round(_scale * (_gr.x + _offsetX)), Math.round(_scale * (_gr.y + _offsetY)),
						Math.round(_scale * (_gr.width + _offsetX)), Math.round(_scale * (_gr.height + _offsetY)));
			
			g.setColor(_vColor);
			g.drawRect(	Math.round(_scale * _vr.x), Math.round(_scale * _vr.y),
						Math.round(_scale * _vr.width) - 1, Math.round(_scale * _vr.height) - 1);
		}
	}
	
	/**
	 * Scratch rectangle that draw refills with the current clip on every call.
	 */
	Rectangle _clip= new Rectangle();
	
	/**
	 * Indices match the mode combo order. Index 2 has no branch in draw, so that mode paints only
	 * the background.
	 */
	static final int
		_NORMAL_MODE= 0,
		_1_MODE= 1,
		_2_MODE= 2;
		
	/**
	 * Square offscreen image. Its side is the spinner limit after generate, or one step past the
	 * last even after load; it is replaced only when a larger one is needed.
	 */
	BufferedImage _buffer;
	/**
	 * Plots the loaded data pixel by pixel; its offset is changed by mouse drags or by the offset
	 * spinners.
	 */
	class GraphPane extends JPanel{
		int
			_offsetX, _offsetY,
			_offsetBX, _offsetBY,
			_x, _y,
			_bx, _by;
	
		public GraphPane() {
			setBackground(Color.white);

			addMouseListener(new MouseListener() {
				public void mouseReleased(MouseEvent evt) {
					_x= evt.getX();
					_y= evt.getY();
					// The plot follows the pointer one-to-one: a press at x=50 released at x=80
					// with an earlier offset of 0 gives 30.
					_offsetX= _x - _bx + _offsetBX;
					_offsetY= _y - _by + _offsetBY;
					// Updates the spinners without firing their listener, because this pane has
					// already applied the offset itself.
					offsetChanged(_offsetX, _offsetY);
					repaint();
				}
				
				public void mousePressed(MouseEvent evt) {
					_offsetBX= _offsetX;
					_offsetBY= _offsetY;
					_x= _bx= evt.getX();
					_y= _by= evt.getY();
				}
				
				public void mouseExited(MouseEvent evt) {
				}
				
				public void mouseEntered(MouseEvent evt) {
				}
				
				public void mouseClicked(MouseEvent evt) {
				}
			});
			
			addMouseMotionListener(new MouseMotionListener() {
				public void mouseDragged(MouseEvent evt) {
					_x= evt.getX();
					_y= evt.getY();
					_offsetX= _x - _bx + _offsetBX;
					_offsetY= _y - _by + _offsetBY;
					offsetChanged(_offsetX, _offsetY);
					repaint();
				}
				
				public void mouseMoved(MouseEvent evt) {
				}
			});
		}
		
		public void setOffset(int x, int y) {
			_offsetX= x;
			_offsetY= y;
			repaint();
		}
		
		public void setOffsetX(int x) {
			_offsetX= x;
			repaint();
		}
		
		public void setOffsetY(int y) {
			_offsetY= y;
			repaint();
		}
		
		/**
		 * Until generate or load has stored data this paints only the background. Buffered mode
		 * draws the image at the origin; otherwise the clip is narrowed to the viewport's visible
		 * rectangle so draw can skip unseen points.
		 */
		public void paint(Graphics g) {
			super.paint(g);
	
			if (_hPair == null) {
				return;
			}
	
			if (_cbBuffered.isSelected()) {
				g.drawImage(_buffer, 0, 0, null);
			}
			else {
				int w= getWidth();
				int h= getHeight();
				// Valid only while the pane sits directly inside a JScrollPane's viewport.
				JViewport pane= (JViewport)getParent();
				Rectangle vr= pane.getViewRect();
				g.clipRect(vr.x, vr.y, vr.width, vr.height);
				draw(g, w, h);
			}
		}
		
		/**
		 * Each even number en becomes the column x = en - 1, and every point is a one-pixel
		 * drawLine. Called both from paint and, with buffer graphics, from generate and load.
		 */
		void draw(Graphics g, int width, int height) {
			_clip.setBounds(0, 0, 0, 0);
			g.getClipBounds(_clip);
	
			Rectangle vr= _clip;
			// An empty clip, as with a fresh BufferedImage's graphics (which leaves _clip as set
			// above), is treated as the whole area so the contains() checks still pass.
			if (vr.width == 0 || vr.height == 0) {
				vr.width= width;
				vr.height= height;
			}
			
			Hashtable<Long, ArrayList<Long>> hPair= _hPair, hNoPair= _hNoPair;
			boolean isNoPair= _cbNoPair.isSelected();
			int
				offsetX= _offsetX,
				offsetY= _offsetY;
			
			// Fixed at one graph unit per pixel.
			float scale= 1;
	
			// The number of evens bounds the loop, and en steps 4, 6, 8… to match the keys.
			int len= hPair.size();
			long en= 4;
			switch (_cbxMode.getSelectedIndex()) {
				case _NORMAL_MODE:
					for (int i= 0;i < len;i++, en += 2) {
						// Normal mode puts value v at y = height - v + offset, so larger values
						// are higher. Points outside the clip are skipped; en=4 at height 100 with
						// no offset lands at (3, 96) in black.
						if (vr.contains(Math.round(scale * (en - 1) + offsetX), Math.round(scale * -en) + height + offsetY)) {
							g.setColor(Color.black);
							g.drawLine(	Math.round(scale * (en - 1) + offsetX),
										Math.round(scale * -en) + height + offsetY,
										Math.round(scale * (en - 1) + offsetX),
										Math.round(scale * -en) + height + offsetY);
						}
						
						// With the checkbox on, every prime below en is marked in orange in the
						// column, showing which candidates exist.
						if (isNoPair) {
							ArrayList<Long> lPrime= _lPrime;
							int len2= lPrime.size();
							g.setColor(Color.orange);
							for (int j= 0;j < len2;j++) {
								long snumber= lPrime.get(j);
								if (snumber >= en) {
									break;
								}
								if (vr.contains(Math.round(scale * (en - 1) + offsetX), Math.round(scale * -snumber) + height + offsetY)) {
									g.drawLine(	Math.round(scale * (en - 1) + offsetX),
												Math.round(scale * -snumber) + height + offsetY,
												Math.round(scale * (en - 1) + offsetX),
												Math.round(scale * -snumber) + height + offsetY);
								}
							}
						}
						
						// Never null while the keys have no gaps from 4.
						ArrayList<Long> list= hPair.get(en);
						
						int len2= list.size();
						g.setColor(Color.blue);
						for (int j= 0;j < len2;j++) {
							long snumber= list.get(j);
							// Blue marks height en - s, the larger prime of each pair.
							if (vr.contains(Math.round(scale * (en - 1) + offsetX), Math.round(scale * (-en + snumber)) + height + offsetY)) {
								g.drawLine(	Math.round(scale * (en - 1) + offsetX),
											Math.round(scale * (-en + snumber)) + height + offsetY,
											Math.round(scale * (en - 1) + offsetX),
											Math.round(scale * (-en + snumber)) + height + offsetY);
							}
						}
						g.setColor(Color.red);
						for (int j= 0;j < len2;j++) {
							long snumber= list.get(j);
							if (vr.contains(Math.round(scale * (en - 1) + offsetX), Math.round(scale * -snumber) + height + offsetY)) {
								// When the last small prime doubles to en, that dot is green
								// rather than red; for en=10 with list [3, 5], 3 is red and 5
								// green.
								if (j + 1 >= len2 && snumber + snumber == en) {
									g.setColor(Color.green);
								}
								g.drawLine(	Math.round(scale * (en - 1) + offsetX),
											Math.round(scale * -snumber) + height + offsetY,
											Math.round(scale * (en - 1) + offsetX),
											Math.round(scale * -snumber) + height + offsetY);
							}
						}
					}
	
					break;
						
				// Centre mode ignores the offsets and culling. Black sits at height/2 - en/2, and
				// each pair's primes are mirrored about the centre line. For en=10, s=3: blue at y
				// = height/2 - 2, red at height/2 + 2, and s=5 lands on the centre in green.
				case _1_MODE:
					for (int i= 0;i < len;i++, en += 2) {
						g.setColor(Color.black);
						g.drawLine(Math.round(scale * (en - 1)), Math.round(scale * (-en / 2)) + height / 2, Math.round(scale * (en - 1)), Math.round(scale * (-en / 2)) + height / 2);

						if (isNoPair) {
							ArrayList<Long> lPrime= _lPrime;
							int len2= lPrime.size();
							g.setColor(Color.orange);
							for (int j= 0;j < len2;j++) {
								long snumber= lPrime.get(j);
								if (snumber >= en) {
									break;
								}
								g.drawLine(Math.round(scale * (en - 1)), Math.round(scale * (en / 2 + -snumber)) + height / 2, Math.round(scale * (en - 1)), Math.round(scale * (en / 2 + -snumber)) + height / 2);
							}
						}
						
						ArrayList<Long> list= hPair.get(en);
						
						int len2= list.size();
						g.setColor(Color.blue);
						for (int j= 0;j < len2;j++) {
							long snumber= list.get(j);
							g.drawLine(Math.round(scale * (en - 1)), Math.round(scale * (-en / 2 + snumber)) + height / 2, Math.round(scale * (en - 1)), Math.round(scale * (-en / 2 + snumber)) + height / 2);
						}
						g.setColor(Color.red);
						for (int j= 0;j < len2;j++) {
							long snumber= list.get(j);
							if (j + 1 >= len2 && snumber + snumber == en) {
								g.setColor(Color.green);
							}
							g.drawLine(Math.round(scale * (en - 1)), Math.round(scale * (en / 2 + -snumber)) + height / 2, Math.round(scale * (en - 1)), Math.round(scale * (en / 2 + -snumber)) + height / 2);
						}
					}
	
					break;

				default:
			}
		}
	}

	/**
	 * Writes normal.png to the working directory. ImageIO.write returns false when no PNG writer
	 * is available, which is reported on stderr rather than thrown.
	 */
	void generateImage() {
		BufferedImage buffer= _buffer;
		if (buffer == null) {
			return;
		}
		
		File file= new File("normal.png");
		try {
			if (!ImageIO.write(buffer, "png", file)) {
				System.err.println("generateImage: ImageIO.write error!");
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			MessageDialog.errorMessage(e);
		}
	}

	/**
	 * Reads prime.dat in the order generate wrote it, checks pairs for small evens, prints
	 * statistics and replaces the shown data.
	 */
	void load() throws FileNotFoundException, IOException {
		// Old data is dropped before reading, so if opening or reading fails the fields stay null
		// and paint shows an empty graph until a later run succeeds.
		if (_lPrime != null) {
			_lPrime.clear();
			_lPrime= null;
		}
		if (_hPair != null) {
			_hPair.clear();
			_hPair = null;
		}
		if (_hNoPair != null) {
			_hNoPair.clear();
			_hNoPair = null;
		}
		
		ArrayList<Long> lPrime= new ArrayList<>();
		Hashtable<Long, ArrayList<Long>> hPair= new Hashtable<>();
		Hashtable<Long, ArrayList<Long>> hNoPair= new Hashtable<>();
	
		ArrayList<Long> lPairSum= new ArrayList<>();
        ArrayList<long[]> lEvenPair= new ArrayList<>();
	
		ObjectInputStream ois= new ObjectInputStream(new GZIPInputStream(new FileInputStream(new File(_PFILE_NAME))));

		int len= ois.readInt();
		long bpv= 1;
		for (int i= 0;i < len;i++) {
			long pv= ois.readLong();
	
			lPrime.add(pv);
			// The carriage return overwrites the same console line for each prime read.
			System.out.print(i+" \r");
		}
		System.out.println();
	
		System.out.println("-------------------------------");
			
        StringBuffer sb= new StringBuffer();
        // This check loop runs to 1000, or less when the loaded primes end; lPrime.get(i) needs a
        // prime above en / 2.
        for (long en= 4;en <= 1000 && en / 2 < lPrime.get(lPrime.size() - 1);en += 2) {
            int pcnt= 0;
            sb.setLength(0);
            // Independently of the stored pairs, each prime pv ≤ en/2 is counted when en - pv has
            // no divisor among the primes ≤ en/2. For en=10: 2 fails (8 % 2 == 0), 3 passes (7 is
            // not divisible by 2, 3 or 5), 5 is counted as 5+5, and 7 > 5 ends the row "3+7,5+5"
            // with 2 entries. Every tenth entry starts a new line, and a zero count is reported on
            // stderr.
            for (int i= 0;;i++) {
                long pv= lPrime.get(i);
                if (pv > en / 2) {
                    sb.insert(0, "偶数("+en+": 素数の和 "+pcnt+"件) (");
                    sb.append(")");
                    System.out.println(sb.toString());
                    if (pcnt == 0) {
                        System.err.println("素数の和　該当なし！");
                    }
                    break;
                }

				// An even that is twice a prime counts the square pair directly, without the
				// divisor test.
				if (pv == en - pv) {
					if (pcnt > 0) {
						sb.append(",");
						if (pcnt % 10 == 0) {
							sb.append("\n\t\t");
						}
					}
					sb.append(pv+"+"+(en - pv));
					pcnt++;
					continue;
				}
				
                for (int j= 0;;j++) {
                    long pv2= lPrime.get(j);
                    if (pv2 > en / 2) {
                        if (pcnt > 0) {
                            sb.append(",");
                            if (pcnt % 10 == 0) {
                                sb.append("\n\t\t");
                            }
                        }
                        sb.append(pv+"+"+(en - pv));
                        pcnt++;
                        break;
                    }
                    if ((en - pv) % pv2 == 0) {
                        break;
                    }
                }
            }
        }
	
		System.out.println("-------------------------------");
	
		long
			minPairEven= 0,
			maxPairEven= 0,
			maxSnumber= Long.MIN_VALUE,
			maxEnumber= Long.MIN_VALUE,
			minPair= Long.MAX_VALUE,
			maxPair= Long.MIN_VALUE;

		// Second section: one block per even, with its pair primes followed by its no-pair primes.
		len= ois.readInt();
		long en= 4;
		for (int i= 0;i < len;i++, en += 2) {
			int len2= ois.readInt();
			ArrayList<Long> list= new ArrayList<>();
			for (int j= 0;j < len2;j++) {
				long lnumber= ois.readLong();
				list.add(lnumber);
			}
			lPairSum.addAll(list);
            lEvenPair.add(new long[]{en, len2});
            
			// Minimum and maximum pair counts are taken only from 100 upward, and an even with a
			// single pair is reported.
			if (en >= 100) {
				if (len2 == 1) {
					System.err.println("load "+i+"/"+len+": "+en+": "+list.get(0)+" only!!!");
				}
				if (minPair > len2) {
					minPair= len2;
					minPairEven= en;
				}
				if (maxPair < len2) {
					maxPair= len2;
					maxPairEven= en;
				}
			}
	
			// The list is ascending, so element 0 is the smallest prime of any pair. generate
			// exits before saving if an even has no pair, so each list written by generate is
			// non-empty.
			long lnumber= list.get(0);
			if (lnumber > maxSnumber) {
				maxSnumber = lnumber;
				maxEnumber = en;
	
				// Percentages keep one decimal: 2 pairs for en=10 gives round(1000 × 2 / 10) =
				// 200, printed as 20.0.
				System.out.println(i+"/"+len+": 偶数 "+en+": ペア "+len2+"("+(0.1 * Math.round(1000.0 * len2 / en))+"%) "
								   +"max-snumber("+maxSnumber+") ("+(0.1 * Math.round(1000.0 * maxSnumber / en))+"%)"
								   +"---------------------");
	
			}
	
			hPair.put(new Long(en), list);
	
			if (i % 100 == 0) {
				System.out.println(i+"/"+len+": 偶数 "+en+": ペア "+len2+"("+(0.1 * Math.round(1000.0 * len2 / en))+"%)"
								   +"---------------------");
	
			}
	
			len2= ois.readInt();
			list= new ArrayList<>();
			for (int j= 0;j < len2;j++) {
				long snumber= ois.readLong();
				list.add(snumber);
			}
	
			hNoPair.put(new Long(en), list);
		}
		System.out.println("load "+len+": minPair "+minPair+"("+minPairEven+")"+": maxPair "+maxPair+"("+maxPairEven+")");
	
		ois.close();
	
		_lPrime= lPrime;
		_hPair= hPair;
		_hNoPair= hNoPair;
	
		if (_cbBuffered.isSelected()) {
			// After the loop, en is one step past the last even; 47 evens (4 to 96) leave en=98,
			// giving a 98×98 graph.
			_pGraph.setPreferredSize(new Dimension((int)en	, (int)en));

			BufferedImage buffer= _buffer;
			// The buffer is only recreated when it is too small; a larger earlier buffer is drawn
			// again.
			if (buffer == null || en > buffer.getWidth() || en  > buffer.getHeight()) {
				System.out.println("load: buffer "+en+"x"+en);
				_buffer= buffer= new BufferedImage((int)en, (int)en, BufferedImage.TYPE_4BYTE_ABGR);
			}
			// White background, as on screen and as NormalChecker expects.
			Graphics g= buffer.getGraphics();
			g.setColor(Color.white);
			g.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
			_pGraph.draw(g, (int)en, (int)en);
		}
		else {
			JViewport pane= (JViewport)_pGraph.getParent();
			Rectangle vr= pane.getViewRect();
			_pGraph.setPreferredSize(new Dimension(vr.width, vr.height));
		}

		// All pair primes from every even are pooled, sorted, and counted in runs of equal values.
		// Each distinct value is printed with its count, stopping after 101 values.
		len= lPairSum.size();
		Long[] avalues= lPairSum.toArray(new Long[len]);
		Arrays.sort(avalues, new Comparator<Long>() {
			public int compare(Long rprev, Long rnext) {
				return (int)-(rprev - rnext);
			}
		});
		
		int cnt= 0;
		
		int pcnt= 0, i;
		for (i= 0;i < len - 1;i++) {
			cnt++;
			
			if (avalues[i + 1].longValue() != avalues[i].longValue()) {
				System.out.println((++pcnt)+": Discending prime number "+avalues[i]+": cnt "+cnt);
				cnt= 0;
				if (pcnt > 100) {
					break;
				}
			}
		}
		// Prints a run still being counted when the loop reaches the end without a break.
		if (cnt > 0) {
			System.out.println((pcnt)+": Discending prime number "+avalues[i]+": cnt "+cnt);
		}
		
		System.out.println("-------------------------------------");
		Arrays.sort(avalues, new Comparator<Long>() {
			public int compare(Long rprev, Long rnext) {
				return (int)(rprev - rnext);
			}
		});
		
		pcnt= 0;
		cnt= 0;
		for (i= 0;i < len - 1;i++) {
			cnt++;
			
			if (avalues[i + 1].longValue() != avalues[i].longValue()) {
				System.out.println((++pcnt)+": Ascending prime number "+avalues[i]+": cnt "+cnt);

				cnt= 0;
				if (pcnt > 100) {
					break;
				}
			}
		}
		if (cnt > 0) {
			System.out.println((pcnt)+": Ascending prime number "+avalues[i]+": cnt "+cnt);
		}
		
        System.out.println("Even-pair: no sorted -------------------------------------");
        // The first at most 100 entries are printed, both unsorted and after each of the two
        // sorts.
        len= Math.min(100, lEvenPair.size());
        for (i= 0;i < len;i++) {
            long val[]= lEvenPair.get(i);
			System.out.println(i+"/"+len+": Even "+val[0]+": pair-count "+val[1]);
		}

        System.out.println("Even-pair: ascending -------------------------------------");
        // Collections.sort is stable, so evens with the same pair count stay in ascending even
        // order.
        Collections.sort(lEvenPair, new Comparator<long[]>() {
            public int compare(long[] rprev, long[] rnext) {
                return (int)(rprev[1] - rnext[1]);
            }
        });
        for (i= 0;i < len;i++) {
            long val[]= lEvenPair.get(i);
			System.out.println(i+"/"+len+": Even "+val[0]+": pair-count "+val[1]);
		}

        System.out.println("Even-pair: discending -------------------------------------");
        Collections.sort(lEvenPair, new Comparator<long[]>() {
            public int compare(long[] rprev, long[] rnext) {
                return (int)-(rprev[1] - rnext[1]);
            }
        });
        for (i= 0;i < len;i++) {
            long val[]= lEvenPair.get(i);
			System.out.println(i+"/"+len+": Even "+val[0]+": pair-count "+val[1]);
		}

		// Keeps the zoom miniature sized to the loaded graph.
		_pZoom.setGraphPosition(0, 0);
		_pZoom.setGraphSize((int)en, (int)en);
		_pZoom.repaint();
		
		_pGraph.revalidate();
		_pGraph.repaint();

		// Lists all pairs of the even whose smallest pair prime was the largest seen.
		ArrayList<Long> list= hPair.get(new Long(maxEnumber));
		len= list.size();
		for (i= 0;i < len;i++) {
			System.out.println(i+"/"+len+": load: max-snumber("+list.get(i)+") even "+maxEnumber);
		}
		System.out.println("load by! max-snumber("+maxSnumber+") even "+maxEnumber+
						   " ("+(0.1 * Math.round(1000.0 * maxSnumber / maxEnumber))+"%)");
	}

	/**
	 * Recomputes everything from the spinner limit, shows it, then overwrites prime.dat.
	 */
	void generate() throws IOException {
		if (_lPrime != null) {
			_lPrime.clear();
		}
		if (_hPair != null) {
			_hPair.clear();
		}
		if (_hNoPair != null) {
			_hNoPair.clear();
			_hNoPair= null;
		}
	
		ArrayList<Long> lPrime= new ArrayList<>();
		long value= 2, evalue= ((SpinnerNumberModel)_spMax.getModel()).getNumber().longValue();
		int len= 0;
	
		// Trial division by every prime found so far; 9 is rejected at 3, while 7 passes 2, 3 and
		// 5 and is added. Only values below the limit are tested.
		for (;value < evalue;value++) {
			int i= 0;
			for (;i < len;i++) {
				if (value % lPrime.get(i) == 0) {
					break;
				}
			}
			if (i >= len) {
				lPrime.add(new Long(value));
				len++;
			}
			if (value % 10_000 == 0) {
				System.out.println(value+"/"+evalue+": prime-count "+(len)+"("+(0.1 * Math.round((double)len / value * 1000))+"%)");
			}
		}
	
		System.out.println(value+"/"+evalue+": prime-count "+(len)+"("+(0.1 * Math.round((double)len / value * 1000))+"%)");
			
		long
			snumber,
			cnumber,
			lnumber,
			tnumber,
			bnumber= 1,
			mnumber= 0;
	
		System.out.println("--------------------------------");
	
		Hashtable<Long, ArrayList<Long>> hPair= new Hashtable<>();
		Hashtable<Long, ArrayList<Long>> hNoPair= new Hashtable<>();
	
		long maxSnumber= Long.MIN_VALUE;
	
		int i;
		// Evens are handled in the gap between consecutive primes (bnumber, cnumber), so every
		// prime below en is already indexed below i. The gaps 2–3 and 3 contain no evens, so 4 is
		// first (inside 3–5). Evens above the last prime below the limit are not processed: a
		// limit of 100 stops at 96.
		for (i= 0;i < len;i++) {
			cnumber= lPrime.get(i);
			for (long en= bnumber + 1;en < cnumber;en += 2) {
				ArrayList<Long> lPair= new ArrayList<>();
				ArrayList<Long> lNoPair= new ArrayList<>();
				tnumber= en / 2;

				int cnt= 0;
				boolean found= false;
				// For each small prime s ≤ en/2, the larger primes are scanned downward until the
				// sum no longer exceeds en. For en=10: 2+7=9 is below, so 2 is no-pair; 3+7 hits;
				// for 5, 7 overshoots and 5+5 hits. The result is pairs [3, 5] and no-pair [2].
				loop: for (int j= 0;j < i;j++) {
					snumber= lPrime.get(j);
					if (snumber > tnumber) {
						break;
					}
					for (int k= i - 1;k >= 0;k--) {
						lnumber= lPrime.get(k);
						// Once the larger prime drops below en/2, no later small prime can pair,
						// so the whole scan for this even stops.
						if (lnumber < tnumber) {
							if (!found) {
								System.err.println("Even "+en+"/2("+tnumber+") >= snumber("+snumber+"), not found!");
							}
							break loop;
						}
						// The largest prime not overshooting gives a smaller sum, so en - s is not
						// prime and s is recorded as no-pair.
						if (lnumber + snumber < en) {
							lNoPair.add(new Long(snumber));
							found= false;
							break;
						}
						if (lnumber + snumber == en) {
							lPair.add(snumber);
							
							// The first hit uses the smallest s, so maxSnumber tracks the largest
							// smallest-pair prime across all evens.
							if (cnt == 0) {
								maxSnumber= Math.max(maxSnumber, snumber);
							}
							cnt++;
							found= true;
							break;
						}
					}
				}

				if (en % (100) == 0) {
					System.out.println("偶数 "+en+": ペア "+lPair.size()+"("+(0.1 * Math.round(1000.0 * lPair.size() / en))+"%)"+
										" max-smallNumber("+maxSnumber+")"+
										"---------------------");
				}
			
				hPair.put(new Long(en), lPair);
				hNoPair.put(new Long(en), lNoPair);

				// An even with no prime pair ends the whole process, before anything is stored or
				// saved.
				if (cnt == 0) {
					System.err.println(en+" paer not found!");
					System.exit(1);
				}
			}

			if (i % 1_000 == 0) {
				System.out.println(i+"/"+len+": 素数 "+cnumber+" offset("+(cnumber - bnumber)+")");
			}
			bnumber= cnumber;
		}

		System.out.println("hPair size "+hPair.size()+": maxSmallNumber("+maxSnumber+")");
	
		_lPrime= lPrime;
		_hPair= hPair;
		_hNoPair= hNoPair;
	
		// The buffer is sized to the limit, not to the last even, so the top rows above the last
		// even stay blank.
		if (_cbBuffered.isSelected()) {
			_pGraph.setPreferredSize(new Dimension((int)evalue, (int)evalue));
			
			BufferedImage buffer= _buffer;
			if (buffer == null || evalue > buffer.getWidth() || evalue  > buffer.getHeight()) {
				System.out.println("generate: buffer "+evalue+"x"+evalue);
				_buffer= buffer= new BufferedImage((int)evalue, (int)evalue, BufferedImage.TYPE_4BYTE_ABGR);
			}
			// White background, as on screen and as NormalChecker expects.
			Graphics g= buffer.getGraphics();
			g.setColor(Color.white);
			g.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
			_pGraph.draw(g, (int)evalue, (int)evalue);
		}
		else {
			JViewport pane= (JViewport)_pGraph.getParent();
			Rectangle vr= pane.getViewRect();
			_pGraph.setPreferredSize(new Dimension(vr.width, vr.height));
		}

		_pZoom.setGraphPosition(0, 0);
		_pZoom.setGraphSize((int)evalue, (int)evalue);
		
		_pGraph.revalidate();
		_pGraph.repaint();
		System.out.println("---------------------------------------------");
	
		// Written in the order load reads back; see _PFILE_NAME.
		ObjectOutputStream oos= new ObjectOutputStream(new GZIPOutputStream(new FileOutputStream(new File(_PFILE_NAME))));
	
		len= lPrime.size();
		oos.writeInt(len);
		for (i= 0;i < len;i++) {
			Long key= lPrime.get(i);
			oos.writeLong(key);
		}
	
		len= hPair.size();
		oos.writeInt(len);
		long en= 4;
		// Keys are rebuilt by counting from 4 in steps of 2, matching how they were filled.
		for (i= 0;i < len;i++, en += 2) {
			ArrayList<Long> list= hPair.get(new Long(en));
			int len2= list.size();
			oos.writeInt(len2);
		
			for (int j= 0;j < len2;j++) {
				oos.writeLong(list.get(j));
			}
		
			list= hNoPair.get(new Long(en));
			len2= list.size();
			oos.writeInt(len2);
			for (int j= 0;j < len2;j++) {
				oos.writeLong(list.get(j));
			}
		}
	
		oos.close();
		System.out.println("save by!");
	}

	/**
	 * 追加終了処理を記述します。
	 */
	void closeAll() {
	}

	/**
	 * Logs an Rbt's description, counts and per-item attributes; type and attr are shown in octal.
	 */
	void printRbt(Rbt rbt) throws UnsupportedEncodingException {
		String desc[]= new String[1];
		rbt.getDescription(desc);
		printLog("Rbt-name "+rbt.name+": Ver. "+rbt.fversion+": " + desc[0]);
		printLog("Rbt-name "+rbt.name+": Ver. "+rbt.fversion+": type "+Integer.toOctalString(rbt.type)+
				 ": count "+rbt.cnt+": keyCnt "+rbt.keyCnt+": strCnt "+rbt.strCnt+": strKeyCnt "+rbt.strKeyCnt);

		RbtItemInfo[] minfo= rbt.getItemInfo();
		for (int i= 0, len= minfo.length;i < len;i++) {
			printLog(i+": attr "+Integer.toOctalString(minfo[i].attr)+
					 ": len "+minfo[i].length+": name "+minfo[i].name);
		}
	}

	/**
	 * Prefixes the current time formatted by RabbitConstants and flushes so lines appear
	 * immediately.
	 */
	void printLog(String log) {
		String message= "["+RabbitConstants.getDateFormat(System.currentTimeMillis())+"]"+log;
		System.out.println(message);
		System.out.flush();
	}
	
	/**
	 * Same as printLog but written to stderr.
	 */
	void printErrorLog(String log) {
		String message= "["+RabbitConstants.getDateFormat(System.currentTimeMillis())+"]"+log;
		System.err.println(message);
		System.err.flush();
	}
}
