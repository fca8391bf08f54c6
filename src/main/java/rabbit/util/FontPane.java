/*
 * Builds an SWT window that draws the same typed text twice so two toolkits' font metrics can be
 * compared side by side: once in a Swing panel embedded through SWT_AWT and once on an SWT canvas.
 * Each side draws two lines and shows its ascent, descent and height in a label above it. The
 * constructor builds every widget through swtWidgets, and open then runs the SWT event loop until
 * the shell closes. Font name, style bits and height live in three fields shared by the listeners:
 * the spinner, the check boxes and the font dialog update them, and fontChanged turns them into
 * fresh fonts for both panes.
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

 public class FontPane {
	 /**
	  * Keys under which the font button stores the name field and the bold and italic check boxes,
	  * so checkFont can reach them from that button alone.
	  */
	 static final String _KEY_NAME_TEXT		= "_KEY_NAME_TEXT";
	 static final String _KEY_BOLD_BUTTON	= "_KEY_BOLD_BUTTON";
	 static final String _KEY_ITALIC_BUTTON	= "_KEY_ITALIC_BUTTON";

	 /**
	  * Builds the window, then blocks inside open until the user closes it.
	  */
	 public static void main(final String[] args) {
		 final FontPane pSWT	= new FontPane();
		 pSWT.open();
	 }
	 
	 Shell				_shell;
	 JFrame				_frame;
	 /**
	  * The font the canvas held when fontChanged first ran; it is kept rather than disposed, while
	  * every later font it replaces is disposed there.
	  */
	 private Font		_ifont;
	 /**
	  * Name, SWT style bits and point height of the current font, read by fontChanged and
	  * checkFont and written by the spinner, check boxes and dialog.
	  */
	 private String		_fontName;
	 private int		_fontStyle;
	 private int		_fontHeight;
	 private JPanel		_pPane;
	 private Canvas		_cPane;

	 public FontPane(){
		 swtWidgets();
		 setComponents();
	 }

	 /**
	  * Creates the whole tree once: shell, then comp, holding a header row compH and a body compB
	  * with two equal columns, left for Swing and right for SWT.
	  */
	 void swtWidgets(){
		 final Shell shell	= _shell = new Shell();
		 shell.setBackground(new Color(null, 255, 255, 255));
		 GridLayout	gl		= new GridLayout(1, true);
		 gl.horizontalSpacing= 0;
		 gl.marginHeight	= 0;
		 gl.marginWidth		= 0;
		 gl.verticalSpacing	= 0;
		 shell.setLayout(gl);

		 Composite comp;
		 comp		= new Composite(shell, SWT.NONE);
		 comp.setBackground(new Color(null, 255, 255, 0));
		 comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		 gl			= new GridLayout(1, true);
		 gl.horizontalSpacing	= 0;
		 gl.marginHeight		= 0;
		 gl.marginWidth			= 0;
		 gl.verticalSpacing		= 0;
		 comp.setLayout(gl);

		 Composite compH;
		 compH		= new Composite(comp, SWT.NONE);
		 compH.setBackground(new Color(null, 255, 0, 0));
		 compH.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.FILL_HORIZONTAL));
		 // Twenty columns leave room for all nine header controls to sit in one row.
		 gl			= new GridLayout(20, false);
		 gl.horizontalSpacing	= 2;
		 gl.marginHeight		= 2;
		 gl.marginWidth			= 2;
		 gl.verticalSpacing		= 0;
		 compH.setLayout(gl);

		 CLabel		lText;
		 Text		tText;
		 lText	= new CLabel(compH, SWT.LEFT);
		 lText.setText("テキスト");
		 tText	= new Text(compH, SWT.SINGLE);
		 tText.setLayoutData(new GridData(GridData.FILL_BOTH));

		 CLabel	lFontNamet;
		 Text		tFontName;
		 lFontNamet	= new CLabel(compH, SWT.LEFT);
		 lFontNamet.setText("フォント名");
		 tFontName	= new Text(compH, SWT.SINGLE);
		 tFontName.setLayoutData(new GridData(GridData.FILL_BOTH));

		 CLabel	lFontSize;
		 lFontSize	= new CLabel(compH, SWT.LEFT);
		 lFontSize.setText("サイズ");
		 final Spinner	sp;
		 sp			= new Spinner(compH, SWT.NONE);
		 sp.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
		 sp.setMinimum(1);
		 sp.setMaximum(100);

		 // Starting values come from the text field's default font, so both panes begin with that
		 // font; the spinner shows its height within the 1 to 100 range.
		 final FontData	fdata		= tText.getFont().getFontData()[0];
		 _fontHeight	= fdata.getHeight();
		 sp.setSelection(_fontHeight);
		 _fontName	= fdata.getName();
		 _fontStyle	= fdata.getStyle();

		 final Button	bBold;
		 bBold	= new Button(compH, SWT.CHECK);
		 bBold.setText("ボールド");

		 final Button	bItalic;
		 bItalic	= new Button(compH, SWT.CHECK);
		 bItalic.setText("イタリック");

		 final Button	bFont;
		 bFont		= new Button(compH, SWT.NONE);
		 bFont.setText("フォント");
		 // The font button event delivers only this button as evt.widget, so the controls
		 // checkFont must update ride along as widget data.
		 bFont.setData(_KEY_NAME_TEXT,			tFontName);
		 bFont.setData(_KEY_BOLD_BUTTON,	bBold);
		 bFont.setData(_KEY_ITALIC_BUTTON,	bItalic);

		 // Fills the name field and check boxes from the starting values before any listener is
		 // attached.
		 checkFont(bFont);

		 Composite compB;
		 compB		= new Composite(comp, SWT.NONE);
		 compB.setBackground(new Color(null, 0, 0, 255));
		 compB.setLayoutData(new GridData(GridData.FILL_BOTH));
		 gl			= new GridLayout(2, true);
		 gl.horizontalSpacing	= 0;
		 gl.marginHeight		= 0;
		 gl.marginWidth			= 0;
		 gl.verticalSpacing		= 0;
		 compB.setLayout(gl);

		 // left side: text rendered by an embedded AWT/Swing panel
		 Composite compL;
		 compL		= new Composite(compB, SWT.NONE);
		 compL.setBackground(new Color(null, 255, 255, 0));
		 compL.setLayoutData(new GridData(GridData.FILL_BOTH));
		 gl			= new GridLayout(1, true);
		 gl.horizontalSpacing	= 0;
		 gl.marginHeight		= 4;
		 gl.marginWidth			= 4;
		 gl.verticalSpacing		= 0;
		 compL.setLayout(gl);

		 CLabel					lFontMetricsL;
		 lFontMetricsL	= new CLabel(compL, SWT.LEFT);
		 lFontMetricsL.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.FILL_HORIZONTAL));
		 lFontMetricsL.setText("フォント・マトリックス");

		 final Composite		compE;
		 compE			= new Composite(compL, SWT.EMBEDDED);
		 compE.setBackground(new Color(null, 0, 0, 0));
		 compE.setLayoutData(new GridData(GridData.FILL_BOTH));

		 final Frame		frame;
		 // The AWT frame lives inside the embedded composite; a JRootPane inside a heavyweight
		 // Panel hosts the Swing content.
		 frame				= SWT_AWT.new_Frame(compE);
		 final Panel		panel;
		 panel				= new Panel(new java.awt.GridLayout());
		 frame.add(panel);

		 final JRootPane	root;
		 root				= new JRootPane();
		 panel.add(root);
		 final Container	contentPane	= root.getContentPane();
		 final JPanel		pPane;
		 // paint runs on the AWT thread, so reading the SWT text field and setting the SWT label
		 // go through syncExec on the SWT thread; syncExec waits for each run to finish, so s[0]
		 // is filled before drawing.
		 pPane				= _pPane = new JPanel(){
			 @Override
			public void paint(final Graphics g) {
				 super.paint(g);
				 final String[]	s	= new String[1];
				 Display.getDefault().syncExec(new Thread(){
					 @Override
					 public void run() {
						 s[0] = tText.getText();
					 }
				 });
				 final FontMetrics	fm	= g.getFontMetrics();
				 final int			h	= fm.getHeight();
				 final int			a	= fm.getAscent();
				 Display.getDefault().syncExec(new Thread(){
					 @Override
					 public void run() {
						 lFontMetricsL.setText("JFC: Ascent "
								 + fm.getAscent() + ": "
								 + "Descent "
								 + fm.getDescent() + ": "
								 + "Height "
								 + fm.getHeight());
					 }
				 });
				 g.setColor(java.awt.Color.black);
				 // AWT drawString takes the baseline, so the first line sits at the ascent to
				 // touch the top; with ascent 12 and height 15 the baselines are 12 and 27.
				 g.drawString(s[0], 0, a);
				 g.drawString(s[0], 0, a + h);
			}
		 };
		 pPane.setOpaque(true);
		 pPane.setBackground(java.awt.Color.WHITE);
		 contentPane.add(pPane);

		 // right side: text rendered by an SWT canvas
		 Composite compR;
		 compR		= new Composite(compB, SWT.NONE);
		 compR.setBackground(new Color(null, 0, 255, 255));
		 compR.setLayoutData(new GridData(GridData.FILL_BOTH));
		 gl			= new GridLayout(1, true);
		 gl.horizontalSpacing	= 0;
		 gl.marginHeight		= 4;
		 gl.marginWidth			= 4;
		 gl.verticalSpacing		= 0;
		 compR.setLayout(gl);

		 CLabel					lFontMetricsR;
		 lFontMetricsR	= new CLabel(compR, SWT.LEFT);
		 lFontMetricsR.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.FILL_HORIZONTAL));
		 lFontMetricsR.setText("フォント・マトリックス");

		 final Canvas		cPane;
		 cPane = _cPane	= new Canvas(compR, SWT.NONE);
		 cPane.setBackground(new Color(null, 255, 255, 255));
		 cPane.setLayoutData(new GridData(GridData.FILL_BOTH));

		 // Height is 80% of the shorter screen side and width is 4:3 of that; a 1920 by 1080
		 // screen gives w = 864 and a 1152 by 864 shell.
		 final Dimension	sysd	= Toolkit.getDefaultToolkit ().getScreenSize();
		 final float		w		= 0.8f * Math.min(sysd.width, sysd.height);
		 shell.setSize(Math.round(w * 4.0f / 3.0f), Math.round(w));
		 shell.setMinimumSize(500, 300);
		 SWTMoveWindow.toCenter(shell);

		 // Typing changes only the content, so both panes are just repainted.
		 tText.addModifyListener(new ModifyListener() {
			 @Override
			public void modifyText(final ModifyEvent evt) {
				 redraw();
			}
		 });
		 // Each spinner change rebuilds both fonts at the new height.
		 sp.addModifyListener(new ModifyListener() {
			 @Override
			 public void modifyText(final ModifyEvent evt) {
				 _fontHeight = sp.getSelection();
				 fontChanged();
			 }
		 });
		 bBold.addSelectionListener(new SelectionListener() {
			 @Override
			 public void widgetSelected(final SelectionEvent evt) {
				 // Sets or clears only the bold bit, so an italic bit already set is kept.
				 if(bBold.getSelection()) {
					 _fontStyle |= SWT.BOLD;
				 } else {
					 _fontStyle &= ~SWT.BOLD;
				 }
				 fontChanged();
			 }
			 @Override
			 public void widgetDefaultSelected(final SelectionEvent evt) {
			 }
		 });
		 bItalic.addSelectionListener(new SelectionListener() {
			 @Override
			 public void widgetSelected(final SelectionEvent evt) {
				 // Same as bold, acting only on the italic bit.
				 if(bItalic.getSelection()) {
					 _fontStyle |= SWT.ITALIC;
				 } else {
					 _fontStyle &= ~SWT.ITALIC;
				 }
				 fontChanged();
			 }
			 @Override
			 public void widgetDefaultSelected(final SelectionEvent evt) {
			 }
		 });
		 bFont.addSelectionListener(new SelectionListener() {
			 @Override
			 public void widgetSelected(final SelectionEvent evt) {
				 changeFont(evt.widget);
			 }
			 @Override
			 public void widgetDefaultSelected(final SelectionEvent evt) {
			 }
		 });
		 cPane.addPaintListener(new PaintListener() {
			 @Override
			 public void paintControl(final PaintEvent evt) {
				 final String s		= tText.getText();
				 // The GC starts with the canvas font set by fontChanged; SWT drawString takes the
				 // top of the text, so lines go at 0 and h with no ascent offset, and the true
				 // flag draws without filling the background.
				 final org.eclipse.swt.graphics.FontMetrics	fm	= evt.gc.getFontMetrics();
				 final int h		= fm.getHeight();
				 lFontMetricsR.setText("SWT: Ascent "
						 + fm.getAscent() + ": "
						 + "Descent "
						 + fm.getDescent() + ": "
						 + "Height "
						 + fm.getHeight());
				 evt.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
				 evt.gc.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
				 evt.gc.drawString(s, 0, 0, true);
				 evt.gc.drawString(s, 0, h, true);
			 }
		 });
	 }

	 /**
	  * Copies the shared name and style fields into the controls stored on the widget; the widget
	  * must carry all three keys, as bFont does, or getData returns null and the first use throws.
	  */
	 private void checkFont(final Widget widget){
		 final Text		tFontName	=(Text)		widget.getData(_KEY_NAME_TEXT);
		 final Button	bBold		=(Button)	widget.getData(_KEY_BOLD_BUTTON);
		 final Button	bItalic		=(Button)	widget.getData(_KEY_ITALIC_BUTTON);

		 tFontName.setText(_fontName);
		 bBold.setSelection((_fontStyle & SWT.BOLD) != 0);
		 bItalic.setSelection((_fontStyle & SWT.ITALIC) != 0);
	 }

	 /**
	  * Asks both panes to repaint; each repaints later on its own toolkit's thread.
	  */
	 void redraw(){
		 _cPane.redraw();
		 _pPane.repaint();
	 }
	 /**
	  * Builds a new SWT font for the canvas and a matching AWT font for the Swing panel from the
	  * three shared fields, then repaints both.
	  */
	 void fontChanged(){
		 final Font			font	= _cPane.getFont();
		 if(_ifont == null) {
			 _ifont	= font;
		 } else {
			 font.dispose();
		 }
		 // A null device makes SWT use the current display.
		 _cPane.setFont(new Font(null, _fontName, _fontHeight, _fontStyle));
		 // SWT.BOLD and SWT.ITALIC are passed unchanged as AWT style bits, so both sides show the
		 // same style only while those constants hold the same values as Font.BOLD and
		 // Font.ITALIC. The AWT font is set on the AWT thread: setFont takes the AWT tree lock,
		 // which the Java2D paint may hold while it waits on this thread in syncExec.
		 final java.awt.Font	afont	= new java.awt.Font(_fontName, _fontStyle, _fontHeight);
		 java.awt.EventQueue.invokeLater(new Runnable() {
			 public void run() {
				 _pPane.setFont(afont);
			 }
		 });
		 redraw();
	 }
	 void setComponents(){
	 }
	/**
	 * Runs the SWT event loop on the calling thread, sleeping when no event is waiting, and
	 * returns once the shell is disposed.
	 */
	public void open() {
		 final Shell		shell	= _shell;
		 final Display		display	= shell.getDisplay ();
		 shell.open();
		 while(!shell.isDisposed()){
			 if(!display.readAndDispatch()) {
				 display.sleep();
			 }
		 }
		 shell.dispose();
	 }
		/**
		 * Font Metrics with JFC
		 */
	 public class FontPaneJFC extends JPanel{
		 
	 }
	 /**
	  * Opens a font dialog preset with the canvas font; a cancelled dialog returns null and
	  * nothing changes, otherwise style, height and name are copied before the controls and fonts
	  * are refreshed.
	  */
	 void changeFont(final Widget widget){
		 final FontDialog	fdlg	= new FontDialog(_shell);
		 fdlg.setEffectsVisible(false);
		 final FontData	cfdata[]	= _cPane.getFont().getFontData();
		 fdlg.setFontList(cfdata);
		 final FontData	fdata	= fdlg.open();
		 if(fdata != null){
			 System.out.println("changeFont: " + fdata.getName());
			 _fontStyle	= fdata.getStyle();
			 _fontHeight = fdata.getHeight();
			 _fontName	= fdata.getName();
			 // Refreshes the name field and check boxes through the font button's stored data, so
			 // the widget passed in must be that button.
			 checkFont(widget);
			 fontChanged();
		 }
	 }
	 void changeBold(){
	 }
	 void changeItalic(){
	 }
	 void addFontSize(final int add){
			
	 }
 }
