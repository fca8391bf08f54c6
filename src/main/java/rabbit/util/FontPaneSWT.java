/*
 * Builds an SWT window that renders one typed string with the same font in two ways side by side:
 * in a Swing panel embedded through SWT_AWT on the left, and on a native SWT canvas on the right.
 * Each side draws the string on two lines and labels itself with that toolkit's ascent, descent
 * and height. The fields _fontName, _fontStyle and _fontHeight hold the current font for both
 * sides. The size spinner, the bold and italic checkboxes and the font dialog update these fields
 * and call fontChanged, which builds a new SWT font and a new AWT font and repaints both panes.
 * The constructor builds every widget, and open then runs the SWT event loop until the shell is
 * disposed.
 */
package rabbit.util;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FontDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public class FontPaneSWT {

	/**
	 * Keys under which the font button stores the name field and the two style checkboxes, so
	 * checkFont can reach them from that button alone.
	 */
	static final String _KEY_NAME_TEXT = "_KEY_NAME_TEXT";
	static final String _KEY_BOLD_BUTTON = "_KEY_BOLD_BUTTON";
	static final String _KEY_ITALIC_BUTTON = "_KEY_ITALIC_BUTTON";
	
	Shell _shell;
	JFrame _frame;
	/**
	 * Holds the canvas's first font, captured on the first fontChanged call; fonts created later
	 * by fontChanged are disposed when they are replaced.
	 */
	private Font _ifont;
	private String _fontName;
	/**
	 * Bit flags tested against java.awt.Font.BOLD and ITALIC and passed unchanged to both the SWT
	 * and the AWT font constructors; this works because both toolkits use 1 for bold and 2 for
	 * italic.
	 */
	private int _fontStyle;
	/**
	 * Point size, set from the spinner (1 to 100) or from the font dialog.
	 */
	private int _fontHeight;
	
	private JPanel _pPane;
	private Canvas _cPane;
	
	
	public static void main(String[] args) {
		final FontPaneSWT pSWT = new FontPaneSWT();
		pSWT.open();
	}
	
	public FontPaneSWT() {
		swtWidgets();
		setComponents();
	}
	
	/**
	 * Builds the widget tree: a header row of input controls, then a two-column body with the
	 * Swing pane on the left and the SWT canvas on the right. Listeners are attached last, after
	 * the shell has been sized and centered.
	 */
	void swtWidgets() {
		Shell shell = _shell = new Shell();
		shell.setBackground(new Color(null, 255, 255, 255));
		
		GridLayout gl;
		gl = new GridLayout(1, true);
		gl.horizontalSpacing = 0;
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.verticalSpacing = 0;
		shell.setLayout(gl);
		
		Composite comp, compL, compR;
		comp = new Composite(shell, SWT.NONE);
		comp.setBackground(new Color(null, 255, 255, 0));
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		gl = new GridLayout(1, true);
		gl.horizontalSpacing = 0;
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.verticalSpacing = 0;
		comp.setLayout(gl);
		
			Composite compH = new Composite(comp, SWT.NONE);
			compH.setBackground(new Color(null, 255, 0, 0));
			compH.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL));
			// Twenty columns leave room for all nine header controls on one row.
			gl = new GridLayout(20, false);
			gl.horizontalSpacing = 2;
			gl.marginHeight = 2;
			gl.marginWidth = 2;
			gl.verticalSpacing = 0;
			compH.setLayout(gl);

			CLabel lText = new CLabel(compH, SWT.LEFT);
			lText.setText("テキスト");
			
			Text tText = new Text(compH, SWT.SINGLE);
			tText.setLayoutData(new GridData(GridData.FILL_BOTH));
			
			CLabel lFontNamet = new CLabel(compH, SWT.LEFT);
			lFontNamet.setText("フォント名");

			Text tFontName = new Text(compH, SWT.SINGLE);
			tFontName.setLayoutData(new GridData(GridData.FILL_BOTH));
			
			CLabel lFontSize = new CLabel(compH, SWT.LEFT);
			lFontSize.setText("サイズ");

			final Spinner sp = new Spinner(compH, SWT.NONE);
			sp.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.VERTICAL_ALIGN_FILL));
			sp.setMinimum(1);
			sp.setMaximum(100);
			// Seeds the shared font state from the header field's default font. Both panes keep
			// their own default fonts until fontChanged first runs.
			FontData fdata = tText.getFont().getFontData()[0];
			sp.setSelection(_fontHeight = fdata.getHeight());
			_fontName = fdata.getName();
			_fontStyle = fdata.getStyle();
			final Button bBold = new Button(compH, SWT.CHECK);
			bBold.setText("ボールド");
			final Button bItalic = new Button(compH, SWT.CHECK);
			bItalic.setText("イタリック");
			final Button bFont = new Button(compH, SWT.NONE);
			bFont.setText("フォント");
			// The button carries references to the name field and the checkboxes, so changeFont
			// can pass the event's widget straight to checkFont.
			bFont.setData(_KEY_NAME_TEXT, tFontName);
			bFont.setData(_KEY_BOLD_BUTTON, bBold);
			bFont.setData(_KEY_ITALIC_BUTTON, bItalic);
			// This must follow the three setData calls, because checkFont reads the controls back
			// from the button.
			checkFont(bFont);
			
		Composite compB = new Composite(comp, SWT.NONE);
		compB.setBackground(new Color(null, 0, 0, 255));
		compB.setLayoutData(new GridData(GridData.FILL_BOTH));
		gl = new GridLayout(2, true);
		gl.horizontalSpacing = 0;
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.verticalSpacing = 0;
		compB.setLayout(gl);
		
			compL = new Composite(compB, SWT.NONE);
			compL.setBackground(new Color(null, 255, 255, 0));
			compL.setLayoutData(new GridData(GridData.FILL_BOTH));
			gl = new GridLayout(1, true);
			gl.horizontalSpacing = 0;
			gl.marginHeight = 4;
			gl.marginWidth = 4;
			gl.verticalSpacing = 0;
			compL.setLayout(gl);

			CLabel lFontMetricsL = new CLabel(compL, SWT.LEFT);
			lFontMetricsL.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL));
			lFontMetricsL.setText("フォント・マトリックス");

			// SWT.EMBEDDED is required for SWT_AWT.new_Frame to host an AWT frame inside this
			// composite.
			Composite compE = new Composite(compL, SWT.EMBEDDED);
			compE.setBackground(new Color(null, 0, 0, 0));
			compE.setLayoutData(new GridData(GridData.FILL_BOTH));
			
			Frame frame = SWT_AWT.new_Frame(compE);
			Panel panel = new Panel(new java.awt.GridLayout());
			frame.add(panel);
			
			// The JRootPane inside the heavyweight Panel supplies a Swing content pane for the
			// lightweight JPanel.
			final JRootPane root = new JRootPane();
			panel.add(root);
			
			Container contentPane = root.getContentPane();
			
			// Runs on the AWT event thread and draws with the AWT font last set by fontChanged.
			// The text is passed out through a one-element array because the anonymous Runnable
			// cannot assign a local variable. A baseline at the ascent puts the top of the first
			// line at y=0, and the second line sits one line height lower: ascent 12 and height 15
			// give baselines 12 and 27.
			JPanel pPane = _pPane = new JPanel() { 
				public void paint(Graphics g) {
					super.paint(g);
					final String[] textHolder = new String[1];
					// SWT widgets may only be read on the SWT UI thread
					Display.getDefault().syncExec(new Thread() {
						public void run() {
							textHolder[0] = tText.getText();
						}
					});
					FontMetrics fm = g.getFontMetrics();
					int height = fm.getHeight();
					int ascent = fm.getAscent();
					// The label is an SWT widget, so its update also runs through syncExec.
					Display.getDefault().syncExec(new Thread() {
						public void run() {
							lFontMetricsL.setText(
									"JFC: Ascent " + fm.getAscent() 
									+ ": Descent " + fm.getDescent()
									+ ": Height " + fm.getHeight()); 
						}
					});
					g.setColor(java.awt.Color.black);
					g.drawString(textHolder[0], 0, ascent);
					g.drawString(textHolder[0], 0, ascent + height);
				}
			};
			pPane.setOpaque(true);
			pPane.setBackground(java.awt.Color.WHITE);
			contentPane.add(pPane);
			
			compR = new Composite(compB, SWT.NONE);
			compR.setBackground(new Color(null, 0, 255, 255));
			compR.setLayoutData(new GridData(GridData.FILL_BOTH));
			gl = new GridLayout(1, true);
			gl.horizontalSpacing = 0;
			gl.marginHeight = 4;
			gl.marginWidth = 4;
			gl.verticalSpacing = 0;
			compR.setLayout(gl);
		
			final CLabel lFontMetricsR = new CLabel(compR, SWT.LEFT);
			lFontMetricsR.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL));
			lFontMetricsR.setText("フォント・マトリックス");
			
			final Canvas cPane = _cPane = new Canvas(compR, SWT.NONE);
			cPane.setBackground(new Color(null, 255, 255, 255));
			cPane.setLayoutData(new GridData(GridData.FILL_BOTH));
			
		// Sizes the shell at 4:3 from 80% of the shorter screen side. On a 1920x1080 screen the
		// height is 864 and the width is 1152. The minimum size below still applies on small
		// screens.
		Dimension sysd = Toolkit.getDefaultToolkit().getScreenSize();
		float width = 0.8f * Math.min(sysd.width, sysd.height);
		shell.setSize(Math.round(width * 4 / 3), Math.round(width));
		shell.setMinimumSize(500, 300);
		SWTMoveWindow.toCenter(shell);

		// Typing only repaints both panes; the font stays the same.
		tText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				redraw();
			}
		});
		sp.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				_fontHeight = sp.getSelection();
				fontChanged();
			}
		});
		bBold.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent evt) {
				if (bBold.getSelection()) {
					// Only the BOLD bit is set or cleared, so ITALIC is untouched. For example,
					// style 2 (italic) becomes 3 when bold is checked and returns to 2 when it is
					// unchecked.
					_fontStyle |= java.awt.Font.BOLD;
				} else {
					_fontStyle &= ~java.awt.Font.BOLD;
				}
				fontChanged();
			}
			public void widgetDefaultSelected(SelectionEvent evt) {}
		});
		bItalic.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent evt) {
				if (bItalic.getSelection()) {
					_fontStyle |= java.awt.Font.ITALIC;
				} else {
					_fontStyle &= ~java.awt.Font.ITALIC;
				}
				fontChanged();
			}
			public void widgetDefaultSelected(SelectionEvent evt) {}
		});
		bFont.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent evt) {
				changeFont(evt.widget);
			}
			public void widgetDefaultSelected(SelectionEvent evt) {}
		});
		// The GC starts with the canvas's font, which fontChanged replaces. SWT drawString takes
		// the top-left corner, so the first line starts at y=0 and the second one font height
		// lower. The transparent flag leaves the white background unpainted behind the glyphs.
		cPane.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent evt) {
				String text = tText.getText();
				org.eclipse.swt.graphics.FontMetrics fm = evt.gc.getFontMetrics();
				int height = fm.getHeight();
				lFontMetricsR.setText(
						"SWT: Ascent " + fm.getAscent() 
						+ ": Descent " + fm.getDescent()
						+ ": Height " + fm.getHeight()); 
				evt.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
				evt.gc.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
				evt.gc.drawString(text, 0, 0, true);
				evt.gc.drawString(text, 0, height, true);
			}
		});
	}
	/**
	 * Copies the shared name and style back into the header controls. The widget must carry all
	 * three keys set in swtWidgets.
	 */
	private void checkFont(Widget widget) {
		Text tName = (Text) widget.getData(_KEY_NAME_TEXT);
		Button bBold = (Button)widget.getData(_KEY_BOLD_BUTTON);
		Button bItalic = (Button)widget.getData(_KEY_ITALIC_BUTTON);
		tName.setText(_fontName);
		bBold.setSelection((_fontStyle & java.awt.Font.BOLD) != 0);
		bItalic.setSelection((_fontStyle & java.awt.Font.ITALIC) != 0);
	}
	/**
	 * Both calls only schedule repaints: SWT redraw and Swing repaint return before any painting
	 * happens.
	 */
	void redraw() {
		_cPane.redraw();
		_pPane.repaint();
	}
	void fontChanged() {
		Font font = _cPane.getFont();
		// On the first call, the current canvas font was not created here and is kept as _ifont,
		// not disposed. On later calls the font being replaced is one this method created, so it
		// is disposed before its replacement is set.
		if (_ifont == null) {
			_ifont = font;
		} else {
			font.dispose();
		}
		// SWT takes (name, height, style) and AWT takes (name, style, size); the argument order
		// differs. The AWT font is set on the AWT event thread: setFont takes the AWT tree lock,
		// which paint holds while it waits in syncExec for this thread.
		_cPane.setFont(new Font(null, _fontName, _fontHeight, _fontStyle));
		final java.awt.Font afont = new java.awt.Font(_fontName, _fontStyle, _fontHeight);
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				_pPane.setFont(afont);
			}
		});
		redraw();
	}
	
	void setComponents() {
	}

	/**
	 * Blocks in the SWT event loop until the shell is disposed. It must run on the thread that
	 * owns the shell's Display.
	 */
	public void open() {
		Shell shell = _shell;
		Display display = shell.getDisplay();
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		shell.dispose();		
	}

	public class FontPaneJFC extends JPanel { 

	};
	
	/**
	 * Opens a FontDialog seeded with the canvas's current font. A null result, as on cancel,
	 * leaves everything unchanged. Otherwise style, height and name are all replaced, the header
	 * controls are synced through checkFont, and both fonts are rebuilt.
	 */
	void changeFont(Widget widget) {
		FontDialog fdlg = new FontDialog(_shell);
		// Effects are hidden because only name, style and height are used.
		fdlg.setEffectsVisible(false);
		FontData[] cfdata = _cPane.getFont().getFontData();
		fdlg.setFontList(cfdata);
		FontData fdata  = fdlg.open();
		if (fdata != null) {
			System.out.println("changeFont: " + fdata.getName());
			_fontStyle = fdata.getStyle();
			_fontHeight = fdata.getHeight();
			_fontName = fdata.getName();
			checkFont(widget);
			fontChanged();
		}
	}
	void changeBold() {
		
	}
	void changeItalic() {
		
	}
	void addFontSize(int value) {
		
	}
}
