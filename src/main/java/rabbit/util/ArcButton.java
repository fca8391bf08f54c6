/*
 * Draws a Swing button as a rounded, pill-shaped outline into an offscreen image, and paint only
 * copies that image to the screen. measure sizes the component to fit its text and icon and
 * allocates the image, which draw needs first, since draw does nothing while the image is null.
 * Mouse handlers here and in the two adapter classes keep the enter and press flags in step with
 * the pointer against the rounded shape and redraw on each change. A release inside after a press
 * fires the listeners added through addActionListener. Each colour setter, setFont, setImage and
 * setEnabled redraw at once.
 */
package rabbit.util;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.FilteredImageSource;

import javax.swing.AbstractButton;
import javax.swing.DefaultButtonModel;
import javax.swing.GrayFilter;
import javax.swing.ImageIcon;

public class ArcButton extends AbstractButton{

    static final boolean FILTER = false;
    /**
     * Chain built with AWTEventMulticaster; mouseReleased fires it directly, with the mouse
     * event's source and a null command.
     */
    protected ActionListener actionListener;
    /**
     * True from a left press inside the shape until the next release; it selects the pressed
     * colours and shifts the fill, icon and text by one pixel.
     */
    boolean press;
    /**
     * True while the pointer is inside the rounded shape; draw uses it to pick the border colour.
     */
    boolean enter;
    boolean enabled = true;
    /**
     * When false, draw calls drawFocus, which is empty in this class.
     */
    protected boolean lost = true;
    /**
     * When true, entering the shape sets the cursor to enterCursor and leaving restores the
     * default cursor.
     */
    boolean cursorChanged = false;
    int enterCursor = Cursor.HAND_CURSOR;

    public synchronized void addActionListener(ActionListener l) {
	actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    public synchronized void removeActionListener(ActionListener l) {
	actionListener = AWTEventMulticaster.remove(actionListener, l);
    }

    /**
     * createImage gives null until the component is displayable, so measure runs here to allocate
     * the offscreen image that draw needs.
     */
    public void addNotify() {
	super.addNotify();
	measure();
    }
    /**
        set chage cursor
        @param change if ture then it will be a cursor make a difference, over the mouse.
        if default change -> will change to a default value
    */
    public void changeCursur(boolean change) { cursorChanged = change; }
    public void setEnterCursor(int type) { enterCursor = type; }
    public void setDefaultEnterCursor() { enterCursor = Cursor.HAND_CURSOR; }
    public ArcButton(Image offsetimg) { this(null, offsetimg); }
    public ArcButton(String str) { this(str, null); }
    public ArcButton(String str, Image offsetimg) {
	// Runs before the icons are set because it fills gray, which becomes the disabled icon below.
	waitImage(offsetimg);

	super.setText(str);

	if(offsetimg != null) super.setIcon(new ImageIcon(offsetimg));
	if(gray != null) super.setDisabledIcon(new ImageIcon(gray));

	super.setModel(new DefaultButtonModel());

        addComponentListener(new ArcButtonComponentAdapter(this));
	addMouseMotionListener(new ArcButtonMouseMotionAdapter(this));
	addMouseListener(new MouseListener() {
	    public void mouseEntered(MouseEvent evt) {
		// Entering the rectangular bounds counts only when the point is inside the rounded shape;
		// ArcButtonMouseMotionAdapter catches later crossings.
		if(isInside(evt.getPoint())) {
		    if(ArcButton.this.cursorChanged)
			ArcButton.this.setCursor(Cursor.getPredefinedCursor(ArcButton.this.enterCursor));
		    ArcButton.this.enter = true;
		    draw(); repaint();
		}
	    }
	    public void mouseExited(MouseEvent evt) {
		if(ArcButton.this.cursorChanged)
		    ArcButton.this.setCursor(Cursor.getDefaultCursor());
		ArcButton.this.enter = false;
		draw(); repaint();
	    }
	    public void mousePressed(MouseEvent evt) {
		// Only a plain left press outside a popup gesture arms an enabled button, and only within
		// the rounded shape.
		if((evt.getModifiers() & InputEvent.BUTTON1_MASK) != 0
		    && !evt.isPopupTrigger())
		    if(isEnabled() && isInside(evt.getPoint())) {
			press = true;
			draw(); repaint();
		    }
	    }
	    public void mouseReleased(MouseEvent evt) {
		// Fires only when the press began on this button and the release lands inside the shape,
		// so dragging off before releasing cancels the action.
		if(press && isInside(evt.getPoint()) && actionListener != null) {
		    actionListener.actionPerformed(new ActionEvent(evt.getSource(), ActionEvent.ACTION_PERFORMED, null));
		}
		press = false;
		draw(); repaint();
	    }
	    public void mouseClicked(MouseEvent evt) {
		if(!isInside(evt.getPoint())) {
		}
	    }
	});
    }

    /**
     * Offscreen image the size of the component, rebuilt by measure; draw paints into it and paint
     * copies it.
     */
    private Image dimage;
    /**
     * Pressed text and fill colours; null means the inverted foreground and the plain background.
     */
    private Color pscolor, psbcolor;
    /**
     * Border colours with the pointer inside and outside; null means the inverted background and
     * black.
     */
    private Color etcolor, excolor;

    private boolean enable = true;
    /**
     * Grayed copy of the last image given to waitImage, used as the disabled icon.
     */
    private Image gray;

    /**
     * Blocks until the image is loaded; a failed or interrupted load is only printed, and the gray
     * copy is still built from the image source.
     */
    void waitImage(Image base) {
	if(base != null) {
	    MediaTracker mt = new MediaTracker(this);
	    mt.addImage(base, 0);
	    try { mt.waitForAll(); }
	    catch(InterruptedException e) {
		System.out.println("not loaded!: "+e);
	    }
	    int flags = mt.statusAll(false);
	    if((flags & MediaTracker.ERRORED) != 0
		|| (flags & MediaTracker.ABORTED) != 0)
		    System.out.println("not loaded!");

		gray = createImage(new FilteredImageSource(base.getSource(), new GrayFilter(true, 50)));
	}
    }

    /**
     * Hit test against the pill shape: a half-circle cap at each end and a band between them,
     * inset by 2 pixels. For w=100, h=30 the left cap covers x<13 with centre (13,13) and radius
     * 13, so (2,13) is inside (121<=169) and the corner (0,0) is outside (338>169); the right cap
     * starts at x=85 and the middle band accepts 2<=y<28.
     */
    public boolean isInside(Point pos) {
	    Dimension size = getSize();
	    int w = size.width;
	    int h = size.height;
	    int chkX = pos.x;
	    int chkY = pos.y;

	    if(w > h) {
		if(chkX < h/2-2) {
		    int mX,mY;
		    mY = mX = (h-4)/2;
		    int posX = Math.abs(chkX-mX);
		    int posY = Math.abs(chkY-mY);
		    if(posX*posX + posY*posY <= mY*mY) return true;
		}
		else if(chkX >= w-h/2) {
		    int mX,mY;
		    mX = w-h/2;
		    mY = (h-4)/2;
		    int posX = Math.abs(chkX-mX);
		    int posY = Math.abs(chkY-mY);
		    if(posX*posX + posY*posY <= mY*mY) return true;
		}
		else if(chkY >= 2 && chkY < h-2) return true;
	    }
	    else {
		// Taller than wide: the same test turned upright, with caps at top and bottom.
		if(chkY < w/2-2) {
		    int mX,mY;
		    mY = mX = (w-4)/2;
		    int posY = Math.abs(chkY-mY);
		    int posX = Math.abs(chkX-mX);
		    if(posY*posY + posX*posX <= mX*mX) return true;
		}
		else if(chkY >= -w/2+h) {
		    int mX,mY;
		    mX = (w-4)/2;
		    mY = 2+h-w/2;
		    int posY = Math.abs(chkY-mY);
		    int posX = Math.abs(chkX-mX);
		    if(posY*posY + posX*posX <= mX*mX) return true;
		}
		else if(chkX >= 2 && chkX < w-2) return true;
	    }
	    return false;
    }

    /**
     * Only copies the offscreen image; a state change shows only after draw has rendered it.
     */
    public void paint(Graphics g) {
	g.drawImage(dimage, 0, 0, null);
    }

    /*
        ensure image-size(dimage) == component-size
	at first must be done measure(). before call draw()."
     */
    public void draw() {
	if(dimage == null) return;

	// The pressed state shifts the inner fill, icon and text one pixel right and down for a sunken
	// look.
	int flow = 0; if(press) flow = 1;

	Graphics g = dimage.getGraphics();
	Graphics2D d2 = (Graphics2D)g;
	d2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
	d2.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);

	// Corners outside the rounded shape take the parent's background, so a parent is needed here.
	g.setColor(getParent().getBackground());
	g.fillRect(0,0, dimage.getWidth(null), dimage.getHeight(null));

	Dimension size = getSize();
	int w = size.width; int h = size.height;

	if(!enter) {
	    if(excolor == null) g.setColor(Color.black);
	    else g.setColor(excolor);
	}
	else { if(etcolor != null) g.setColor(etcolor);
	       else {
		// Inverts the RGB bits and drops alpha; a light gray of 192,192,192 becomes 63,63,63.
		int col = getBackground().getRGB();
		g.setColor(new Color(~col & 0xffffff));
	       }
	}
	// Outer shape in the border colour, then the same shape inset 2 pixels in the fill colour,
	// leaving a 2-pixel ring.
	if(w > h) {
	    g.fillArc(0,0,h,h,90,180);
	    g.fillRect(h/2, 0, w-h+1,h);
	    g.fillArc(w-h,0,h,h,90,-180);

	    g.setColor(press && psbcolor != null ? psbcolor : getBackground());
	    g.fillArc(flow+2,flow+2,h-4,h-4,90,180);
	    g.fillRect(h/2+flow-2,flow+2, w-h+4,h-4);
	    g.fillArc(w-h+flow+2,flow+2,h-4,h-4,90,-180);
	}
	else {
	    g.fillArc(0,0,w,w,0,180);
	    g.fillRect(0, w/2, w,h-w+1);
	    g.fillArc(0,h-w,w,w,0,-180);

	    g.setColor(press && psbcolor != null ? psbcolor : getBackground());
	    g.fillArc(flow+2,flow+2,w-4,w-4,0,180);
	    g.fillRect(flow+2,w/2+flow-2, w-4,h-w+4);
	    g.fillArc(flow+2,h-w+flow+2,w-4,w-4,0,-180);

	}

	String ctext = getText();
	Image cimage = null;
	ImageIcon icon = null;
	// Pressed or disabled icon when one is set, otherwise the normal icon; icons must be ImageIcon
	// or the casts fail.
	if(press) icon = (ImageIcon)getPressedIcon();
	else if(!isEnabled()) icon = (ImageIcon)getDisabledIcon();
	if(icon == null) icon = (ImageIcon)getIcon();
	if(icon != null) cimage = icon.getImage();


	FontMetrics metrics = null;
	int ctw = 0;
	if(ctext != null) {
	    metrics = getFontMetrics(getFont());
	    ctw = metrics.stringWidth(ctext);
	    if(!press) g.setColor(getForeground());
	    else {
		if(pscolor != null) g.setColor(pscolor);
		else {
		    int col = getForeground().getRGB();
		    g.setColor(new Color(~col & 0xffffff));
		}
	    }
	}

	int offX = 0, ciw = 0, cih = 0; boolean msize = false;
	if(cimage != null) {
	    ciw = cimage.getWidth(null);
	    cih = cimage.getHeight(null);
	    // Icon and text are centred as one block: for w=100, an icon 16 wide and text 40 wide,
	    // offX is 22, so the icon starts at 22 and the text at 40, plus the press shift.
	    offX = (w - (ctw+ciw))/2;
	    int offY = (h - cih)/2;
	    g.drawImage(cimage, offX+flow, offY+flow, null);
	}
	if(ctext != null) {
	    int xpos;
	    if(ciw != 0) xpos = flow+2+(offX+ciw);
	    else xpos = flow+(w-ctw)/2;
	    // Centres the line box vertically, then adds the ascent to reach the baseline.
	    int ypos = flow+(h-metrics.getHeight())/2+metrics.getAscent();
	    g.drawString(ctext, xpos, ypos);
	}
	if(!lost) drawFocus(g);

	g.dispose();
    }
    void drawFocus(Graphics g) {
    }

    /**
     * Preferred and minimum size are the current size once measure has grown it to fit; both also
     * redraw as a side effect.
     */
    public Dimension getPreferredSize() {
	if(dimage == null) measure();
	draw();
	repaint();
	return new Dimension(getSize());
    }
    public Dimension getMinimumSize() { 
	if(dimage == null) measure();
	draw();
	repaint();
	return new Dimension(getSize());
    }

    protected void imageFilter(Image img) {
    }
    /**
     * The needed width is 8 pixels of padding plus the icon and text widths, with 2 more between
     * them; the height is 8 plus the taller of icon and font line. For a 16x16 icon, text 40 wide
     * and a 15-pixel line that gives 66 by 24. The component only grows to this, never shrinks,
     * and the offscreen image is recreated at the resulting size.
     */
    protected void measure() {
	Font font = getFont();
	String str = getText();
	Image cimage = null;
	ImageIcon icon = (ImageIcon)getIcon();
	if(icon != null) cimage = icon.getImage();

	FontMetrics metrics;
	if(font == null) metrics = null;
	else metrics = getFontMetrics(font);

	int fh, tw;
	if(metrics == null) { fh = 0; tw = 0; }
	else {
	    fh = metrics.getHeight();
	    if(str != null) tw = metrics.stringWidth(str);
	    else tw = 0;
	}

	int iw,ih;
	if(cimage != null) {
	    iw = cimage.getWidth(null);
	    ih = cimage.getHeight(null);
	}
	else { iw = 0; ih = 0; }

	int mY = 8;
	if(ih > fh) mY += ih;
	else mY += fh;

	Dimension size = getSize();
	int w = size.width; int h = size.height;
	int mX = 8;

	if(iw > 0) mX += iw;
	if(tw > 0) {
	    if(iw > 0) mX += tw+2;
	    else mX += tw;
	}

	if(w != mX || h != mY) {
	    super.setSize(Math.max(w,mX),Math.max(h,mY));
	}
	/* 画像の予約領域 */
	dimage = createImage(Math.max(w,mX),Math.max(h,mY));
    }
    public void setSize(int width, int height) {
        super.setSize(width,height);
    }
    public void setSize(Dimension newSize) { super.setSize(newSize); }

    public Image getImage() {
	ImageIcon icon = (ImageIcon)getIcon();
	if(icon != null) return icon.getImage();
	else return null;
    }
    /**
     * Does not call measure, so the component keeps its size until the next resize, font change or
     * addNotify.
     */
    public void setImage(Image cimage) {
	waitImage(cimage);
	setIcon(new ImageIcon(cimage));
	if(gray != null) setDisabledIcon(new ImageIcon(gray));
	draw();
	repaint();
    }
    public void setFont(Font font) { 
	super.setFont(font);
	// Text width and line height change with the font, so size and image are recomputed before
	// drawing.
	measure();
	draw();
	repaint();
    }
    public void setForeground(Color color) { 
	// Copied through getRGB into a plain opaque Color.
	super.setForeground(new Color(color.getRGB()));
	draw();
	repaint();
    }
    public void setBackground(Color color) {
	super.setBackground(new Color(color.getRGB()));
	draw();
	repaint();
    }

    public void setPressForeground(Color color) {
	pscolor = new Color(color.getRGB());
	draw();
	repaint();
    }
    public void setPressBackground(Color color) {
	psbcolor = new Color(color.getRGB());
	draw();
	repaint();
    }
    public void setEnterBackground(Color color) {
	etcolor = new Color(color.getRGB());
	draw();
	repaint();
    }
    public void setExitBackground(Color color) {
	excolor = new Color(color.getRGB());
	draw();
	repaint();
    }
    /**
     * Keeps the enabled field in step and redraws so the disabled icon shows.
     */
    public void setEnabled(boolean enable) { super.setEnabled(enable); this.enabled = enable; draw(); repaint(); }
}
