/*
 * Shows a companion window that follows a parent shell: it owns a child Shell and places it beside
 * one corner of the parent, or inside the parent's client area, each time the parent moves or
 * resizes. The constructor gives the child a header row with a nail-up toggle, which pins the
 * child where it is, and an optional inside toggle, plus body and tail composites for callers to
 * fill. chase does the placement from the parent's frame, the AWT screen insets and the top of
 * _ctrl. Setters called before the first activation only store values, which the shell listener
 * applies when the child is first shown, and closing the child hides it instead of disposing it.
 */
package rabbit.util;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ShellChaser extends Dialog{

	public static final int	AL_NORTHWEST = 0;
	public static final int	AL_SOUTHWEST = 1;
	public static final int	AL_SOUTHEAST = 2;
	public static final int	AL_NORTHEAST = 3;
	public static final int DEFAULT_ALIGNMENT = AL_NORTHEAST;

	/**
	 * Turns true on the first activation of the child; before that, setBounds, setNailUp and
	 * setInside store into _bounds, _isNailUp and _isInside instead of touching widgets.
	 */
	private boolean _isOpened;
	private Rectangle _bounds;
	private Shell _child;
	private Composite _cHeader;
	private Composite _cBody;
	private Composite _cTail;
	/**
	 * One of the four AL_ constants; for any other value chase starts from 0,0, which is then
	 * clamped to the screen insets.
	 */
	private int _alignment;
	private Button _bNailUp;
	private boolean _isNailUp;
	private Button _bToInside;
	private boolean _isInside;
	/**
	 * Control whose client-area top is the highest point chase lets a north-aligned child reach;
	 * the parent shell unless setControl changes it.
	 */
	private Control _ctrl;

	/**
	 * Demo: opens one chaser per corner around a half-screen shell, plus a check box that hides or
	 * shows them all.
	 */
	public static void main(String[] args) {
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText("ShallChaser main Shell");
		GridLayout gl = new GridLayout(1, true);
		shell.setLayout(gl);

		Composite cBase = new Composite(shell, SWT.NONE);
		cBase.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout glb = new GridLayout(1, true);
		cBase.setLayout(glb);
		cBase.setBackground(display.getSystemColor(SWT.COLOR_BLUE));

		Composite comp = new Composite(cBase, SWT.NONE);
		comp.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL));
		comp.setLayout(new GridLayout(1, true));

		Button bView = new Button(comp, SWT.CHECK);
		bView.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_CENTER));
		bView.setSelection(true);
		bView.setText("Visible");
		Dimension sysd = Toolkit.getDefaultToolkit().getScreenSize();
		shell.setSize(sysd.width / 2, sysd.height / 2);
		final String[] alignments = new String[] {"NW", "SW", "SE", "NE"};
		final ShellChaser[] chasers =  new ShellChaser[alignments.length];
		for (int i = 0; i < alignments.length; i++) {
			// The loop index doubles as the alignment constant, so the labels follow AL_NORTHWEST,
			// AL_SOUTHWEST, AL_SOUTHEAST, AL_NORTHEAST; odd indices get the inside button.
			chasers[i] = new ShellChaser(shell, SWT.DIALOG_TRIM | SWT.RESIZE, i, (i & 0x01) != 0);
			chasers[i].getChild().setText("ShellChaser - Child Dialog " + alignments[i]);
		}
		bView.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent event) {}
			public void widgetSelected(SelectionEvent event) {
				boolean isSelected = ((Button)event.widget).getSelection();
				for (int i = 0; i < alignments.length; i++) {
					chasers[i].setVisible(isSelected);
				}
			}
		});
		shell.open();
		for (int i = 0; i < alignments.length; i++) {
			chasers[i].open();
		}
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
		System.exit(0);
	}

	public ShellChaser(Shell parent) {
		this(parent, SWT.DIALOG_TRIM, DEFAULT_ALIGNMENT, false);
	}

	public ShellChaser(Shell parent, int style) {
		this(parent, style, DEFAULT_ALIGNMENT, false);
	}

	public ShellChaser(Shell parent, int style, int alignment) {
		this(parent, style, alignment, false);
	}

	public ShellChaser(Shell parent, int style, int alignment, boolean isInsideButton) {
		this(parent, style, alignment, isInsideButton, false);
	}

	/**
	 * コンストラクタ：ShellChaser
	 *
	 * @param parent
	 * @param style
	 * @param alignment
	 * @param isInsideButton
	 * @param isInside
	 */
	public ShellChaser(Shell parent, int style, int alignment, boolean isInsideButton, boolean isInside) {
		super(parent, style);
		// The tooltips below read from the locale, so a RabbitLocaleJa instance is installed when
		// none has been set.
		RabbitLocale locale = RabbitLocale.getInstance();
		if (locale == null) {
			RabbitLocale.setLocale(RabbitLocaleJa.getInstance());
			locale = RabbitLocale.getInstance();
		}
		_ctrl = parent;
		Shell child = _child = new Shell(parent, getStyle());
		setAlignment(alignment);

		////////////////////////////////////////////////////////////////////
		// Listener の登録
		final ControlListener controlListener = new ControlListener() {
			public void controlMoved(ControlEvent e) {
				chase();
			}
			public void controlResized(ControlEvent e) {
				chase();
			}
		};
		// parent shell の登録変更 listener
		parent.addControlListener(controlListener);
		// 子 Shell の破棄に伴って登録解除
		child.addDisposeListener(new DisposeListener() {
			// Detaches the parent listener so the parent stops calling chase for a disposed child.
			public void widgetDisposed(DisposeEvent event) {
				Shell shell = (Shell)event.widget;
				shell.getParent().removeControlListener(controlListener);
			}
		});
		// 子 Shell には Dispose 禁止にして hide
		child.addShellListener(new ShellAdapter() {
			// Vetoing the close keeps the widgets alive, so their state and contents survive a
			// later setVisible(true).
			public void shellClosed(ShellEvent e) {
				Shell shell = (Shell)e.widget;
				shell.setVisible(false);
				e.doit = false;
			}
			public void shellActivated(ShellEvent e) {
				if (!_isOpened) { // 初めて open される場合のみ
					// Each toggle keeps its two images in its data slot: index 0 for off, 1 for
					// on.
					_bNailUp.setSelection(_isNailUp);
					_bNailUp.setImage(((Image[])_bNailUp.getData())[_isNailUp ? 1 : 0]);
					if (_bToInside != null) {
						_bToInside.setSelection(_isInside);
						_bToInside.setImage(((Image[])_bToInside.getData())[_isInside ? 1 : 0]);
					}
					// Without stored bounds the child is placed by chase(true), which runs even
					// though the visibility checks would otherwise stop it; stored bounds are
					// applied once and then cleared.
					if (_bounds == null) {
						chase(true);
					} else {
						((Shell)e.widget).setBounds(_bounds);
						_bounds = null;
					}
					_isOpened = true;
				}
			}
		});

		////////////////////////////////////////////////////////////////////
		// Child Shell に登録する Widget
		child.setText(getText());
		child.setImage(parent.getImage());
		GridLayout gl = new GridLayout(1, true);
		gl.verticalSpacing = 0;
		gl.horizontalSpacing = 0;
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		child.setLayout(gl);

		// 本体
		Composite cBase = new Composite(child, SWT.NONE);
		cBase.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout glBase = new GridLayout(1, true);
		glBase.marginHeight = 0;
		glBase.marginWidth = 0;
		glBase.verticalSpacing = 0;
		glBase.horizontalSpacing = 0;
		cBase.setLayout(glBase);

		// cHeader = Header
		Composite cHeader0 = new Composite(cBase, SWT.NONE);
		cHeader0.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER));
		// FILL_HORIZONTAL makes cHeader grab the spare width, so the toggles added after it sit at
		// the right end of the row.
		GridLayout glh0 = new GridLayout(9, false);
		glh0.marginHeight = 0;
		glh0.marginWidth = 0;
		glh0.verticalSpacing = 0;
		glh0.horizontalSpacing = 0;
		glh0.marginRight = 2;
		glh0.marginLeft = 2;
		cHeader0.setLayout(glh0);
		Composite cHeader = _cHeader = new Composite(cHeader0, SWT.NONE);
		cHeader.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER));
		GridLayout glh = new GridLayout(1, false);
		glh.marginHeight = 0;
		glh.marginWidth = 0;
		glh.verticalSpacing = 0;
		glh.horizontalSpacing = 0;
		glh.marginRight = 0;
		glh.marginLeft = 0;
		cHeader.setLayout(glh);
		// bNailUp
		Button bNailUp = _bNailUp = new Button(cHeader0, SWT.TOGGLE);
		bNailUp.setToolTipText(locale.nailUp());
		Image[] nImages = new Image[]{
			SWTRabbitConstants.createTransparentImage("images/nailup0.png", ShellChaser.class),
			SWTRabbitConstants.createTransparentImage("images/nailup1.png", ShellChaser.class)};
		bNailUp.setData(nImages);
		bNailUp.setImage(nImages[0]);
			bNailUp.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent event) {}
			// Pinning disables the inside toggle, since chase ignores it while pinned; unpinning
			// calls chase, so the child snaps back to its corner at once.
			public void widgetSelected(SelectionEvent event) {
				Button button = (Button)event.widget;
				button.setImage(((Image[])button.getData())[button.getSelection() ? 1 : 0]);
				if (_bToInside != null) {
					_bToInside.setEnabled(!button.getSelection());
				}
				chase();
			}
		});
		// The inside toggle exists only when requested, so every reader checks _bToInside for
		// null.
		if (isInsideButton) {
			// inside
			Image[] iImages = new Image[]{
				SWTRabbitConstants.createTransparentImage("images/inside0.png", ShellChaser.class),
				SWTRabbitConstants.createTransparentImage("images/inside1.png", ShellChaser.class)};
			Button bToInside = _bToInside = new Button(cHeader0, SWT.TOGGLE);
			bToInside.setToolTipText(locale.toInside());
			bToInside.setData(iImages);
			bToInside.setImage(iImages[0]);
			bToInside.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent event) {}
				public void widgetSelected(SelectionEvent event) {
					Button button = (Button)event.widget;
					button.setImage(((Image[])button.getData())[button.getSelection() ? 1 : 0]);
					chase();
				}
			});
		}

		// cBody = primary body
		Composite cBody = _cBody = new Composite(cBase, SWT.BORDER);
		cBody.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout glb = new GridLayout(1, true);
		glb.marginHeight = 0;
		glb.marginWidth = 0;
		glb.verticalSpacing = 0;
		glb.horizontalSpacing = 0;
		cBody.setLayout(glb);

		// cTail = Tail
		Composite cTail = _cTail = new Composite(cBase, SWT.NONE);
		cTail.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER));
		GridLayout glt = new GridLayout(1, false);
		glt.marginHeight = 0;
		glt.marginWidth = 0;
		glt.verticalSpacing = 0;
		glt.horizontalSpacing = 0;
		glt.marginRight = 0;
		glt.marginLeft = 0;
		cTail.setLayout(glt);

		// Before opening this only stores the flag, and only when the inside toggle exists.
		setInside(isInside);
	}

	public Control getControl() {
		return _ctrl;
	}

	public void setControl(Control ctrl) {
		_ctrl = ctrl;
	}

	public Button getNailUpButton() {
		return _bNailUp;
	}

	public Button getToInsideButton() {
		return _bToInside;
	}

	public Rectangle getBounds() {
		return _child.getBounds();
	}

	/**
	 * Before the first activation the rectangle is kept, and the shell listener applies it in
	 * place of chase.
	 */
	public void setBounds(int x, int y, int width, int height) {
		if (_isOpened) {
			_child.setBounds(x, y, width, height);
		} else {
			_bounds = new Rectangle(x, y, width, height);
		}
	}

	public boolean isOpened() {
		return _isOpened;
	}

	public boolean isVisible() {
		return _child.isVisible();
	}

	public void setVisible(boolean isVisible) {
		_child.setVisible(isVisible);
	}

	public int getAlignment() {
		return _alignment;
	}
	public void setAlignment(int alignment) {
		_alignment = alignment;
	}

	public boolean isNailUp() {
		return _bNailUp.getSelection();
	}

	/**
	 * After opening only the button selection changes; chase reads that selection, not _isNailUp.
	 */
	public void setNailUp(boolean isNailUp) {
		if (_isOpened) {
			_bNailUp.setSelection(isNailUp);
		} else {
			_isNailUp = isNailUp;
		}
	}

	/**
	 * Returns false when no inside toggle was built.
	 */
	public boolean isInside() {
		if (_bToInside == null) {
			return false;
		}
		return _bToInside.getSelection();
	}

	public void setInside(boolean isInside) {
		if (_bToInside != null) {
			if (_isOpened) {
				_bToInside.setSelection(isInside);
			} else {
				_isInside = isInside;
			}
		}
	}

	public Shell getChild() {
		return _child;
	}

	public Composite getHeader() {
		return _cHeader;
	}

	public Composite getBody() {
		return _cBody;
	}

	public Composite getTail() {
		return _cTail;
	}

	/**
	 * Sizes the child to its preferred size, capped at 80% by 90% of the screen when the screen is
	 * wider than tall and 90% by 90% otherwise, and centres it. With 1920x1080 from both screen
	 * queries and a preferred size of 400x300, that gives 400x300 at 760,390. The child itself is
	 * opened later on the UI thread through asyncExec.
	 */
	public void open() {
		resetTabList(_child);
		// 適度なサイズに調整
		final Dimension sp = RabbitConstants.getScreenSize(null);
		int w2, h2;
		if (sp.width > sp.height) {
			w2 = (int)(sp.width * 0.8f);
			h2 = (int)(sp.height * 0.9f);
		} else {
			w2 = (int)(sp.width * 0.9f);
			h2 = (int)(sp.height * 0.9f);
		}
		Dimension sysd = Toolkit.getDefaultToolkit().getScreenSize();
		Point p = _child.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		w2 = Math.min(w2, p.x);
		h2 = Math.min(h2, p.y);
		int x = (sysd.width - w2) / 2;
		int y = (sysd.height - h2) / 2;
		_child.setBounds(x, y, w2, h2);
		// The Thread is only used as a Runnable: asyncExec calls its run on the UI thread and it
		// is never started. The nested loop keeps dispatching events until the child is disposed,
		// for example along with its parent, because closing only hides it.
		final Thread thread = new Thread() {
			public void run() {
				_child.open();
				final Display display = getParent().getDisplay();
				while (!_child.isDisposed()) {
					if (!display.readAndDispatch()) {
						display.sleep();
					}
				}
			}
		};
		Display.getDefault().asyncExec(thread);
	}

	/**
	 * Drops read-only Text fields from the tab order of comp and, recursively, of its child
	 * composites; a CCombo is a Composite but its own tab list is left alone. Composites
	 * themselves stay in the list, and setTabList is called only when something was removed.
	 */
	void resetTabList(Composite comp) {
		Control[] ctab = comp.getTabList();
		int len = ctab.length;
		ArrayList<Control> list = new ArrayList<Control>();
		for (int i = 0; i < len; i++) {
			if (ctab[i] instanceof Composite) {
				if (!(ctab[i] instanceof CCombo)) {
					resetTabList((Composite)ctab[i]);
				}
			} else if (ctab[i] instanceof Text && !((Text)ctab[i]).getEditable()) {
				continue;
			}
			list.add(ctab[i]);
		}
		int size = list.size();
		if (size < len) {
			Control[] ac = new Control[size];
			comp.setTabList(list.toArray(ac));
		}
	}

	/**
	 * 機能：chase
	 */
	public void chase() {
		chase(false);
	}
	/**
	 * flag true forces placement even when the parent or child is hidden, as on first activation.
	 * A pinned child is never moved, only shown again while the parent is visible. Otherwise x and
	 * y are picked from the parent's frame, or from its client area when the inside toggle is on,
	 * then kept within the screen minus the screen insets.
	 */
	public void chase(boolean flag) {
		Shell parent = getParent();
		if (!flag && (!parent.isVisible() || !_child.isVisible())) {
			return;
		}
		//位置決め
		if (_bNailUp.getSelection()) {
			if (getParent().isVisible() && !_child.isVisible()) {
				_child.setVisible(true);
			}
			return;
		}
		Rectangle fr = parent.getBounds();
		Rectangle cr = parent.getClientArea();
		// Assumes equal side borders and a bottom border of the same width, so the rest of the
		// height is the title bar. Frame 800x600 at 100,50 with client area 790x560 gives border
		// 5, top offset 35 and cr 105,85,790,560 in screen coordinates.
		cr.x = (fr.width - cr.width) / 2;
		cr.y = fr.height - cr.height - cr.x; // ちょっと上
		cr = new Rectangle(fr.x + cr.x, fr.y + cr.y, cr.width, cr.height);
		// Inside mode makes the later frame-based branches use the client area as well.
		if (_bToInside != null && _bToInside.getSelection()) {
			fr.x = cr.x;
			fr.y = cr.y;
			fr.width = cr.width;
			fr.height = cr.height;
		}
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
	    GraphicsDevice dgd = ge.getDefaultScreenDevice();
	    GraphicsConfiguration dgc = dgd.getDefaultConfiguration();
	    Toolkit toolkit = Toolkit.getDefaultToolkit();
        Insets ins = toolkit.getScreenInsets(dgc);
        // Control
        Point cl;
        // The client area of a Shell or CTabFolder can start away from its origin, so the top-left
        // of that area is converted; other controls use their own origin.
        if (_ctrl instanceof Shell) {
        	Rectangle rrr = ((Shell)_ctrl).getClientArea();
        	cl = _ctrl.toDisplay(new Point(rrr.x, rrr.y));
        } else if (_ctrl instanceof CTabFolder) {
        	Rectangle rrr = ((CTabFolder)_ctrl).getClientArea();
        	cl = _ctrl.toDisplay(new Point(rrr.x, rrr.y));
        } else {
        	cl = _ctrl.toDisplay(new Point(0, 0));
        }
        int limit_top = cl.y;
        // child
		Rectangle sr = _child.getBounds();
		Dimension sysd = toolkit.getScreenSize();
		Point p = _child.getSize();
		Dimension dd = new Dimension(p.x, p.y);
		int x = 0, y = 0;
		// West alignments put the child's right edge on the parent's left edge, or, inside, at the
		// client area's left. East alignments put the child just right of the parent, or, inside,
		// flush with the client area's right edge. With frame 100,50,800,600, a child 300 wide, a
		// screen 1920 wide and no right inset, NE outside gives x 900; with frame x 1500 the sum
		// 2600 overflows, and x becomes 1620, over the parent.
		switch (_alignment) {
		case AL_NORTHWEST:
		case AL_SOUTHWEST:
			if (_bToInside != null && _bToInside.getSelection()) {
				if (ins.left > cr.x) {
					x = ins.left;
				} else {
					x = cr.x;
				}
			} else {
				if (ins.left > fr.x - dd.width) {
					x = ins.left;
				} else {
					x = fr.x - dd.width;
				}
			}
			break;
		case AL_NORTHEAST:
		case AL_SOUTHEAST:
			if (_bToInside != null && _bToInside.getSelection()) {
				if ((sysd.width - ins.right) < cr.x + cr.width) {
					x = sysd.width - ins.right - dd.width;
				} else {
					x = cr.x + cr.width - dd.width;
				}
			} else {
				if ((sysd.width - ins.right) < fr.x + fr.width + dd.width) {
					x = sysd.width - ins.right - dd.width;
				} else {
					x = fr.x + fr.width;
				}
			}
			break;
		}
		// sr has the same size as dd, so this keeps the right edge on screen; the left clamp after
		// it wins when the child is wider than the screen.
		if (x + sr.width > (sysd.width - ins.right)) {
			x = sysd.width - ins.right - sr.width;
		}
		if (x < ins.left) {
			x = ins.left;
		}
		// North alignments align the tops with the client area, no higher than limit_top, and
		// pushed up so the child ends at the usable bottom. South alignments align the bottoms
		// when the client area is taller than the child, otherwise the tops, again kept above the
		// usable bottom.
		switch (_alignment) {
		case AL_NORTHWEST:
		case AL_NORTHEAST:
			if (cr.y < limit_top) {
				y = limit_top;
			} else if ((sysd.height - ins.bottom) < cr.y + dd.height) {
				y = sysd.height - ins.bottom - dd.height;
			} else {
				y = cr.y;
			}
			if (y + sr.height > sysd.height - ins.bottom) {
				y -= (y + sr.height) - (sysd.height - ins.bottom);
			}
			break;
		case AL_SOUTHWEST:
		case AL_SOUTHEAST:
			if (cr.y + cr.height > sysd.height - ins.bottom) {
				y = sysd.height - ins.bottom - dd.height;
			} else if (cr.height > dd.height) {
				y = cr.y + cr.height - dd.height;
			} else if (cr.y + dd.height > sysd.height - ins.bottom) {
				y = sysd.height - ins.bottom - dd.height;
			} else {
				y = cr.y;
			}
			break;
		}
		// Applied last, so a child taller than the usable height starts at the top inset rather
		// than above the screen.
		if (y < ins.top) {
			y = ins.top;
		}
		_child.setLocation(x, y);
		// Shows the child again after a hide, but only while the parent is visible.
		if (parent.isVisible() && !_child.isVisible()) {
			_child.setVisible(true);
		}
	}
}
