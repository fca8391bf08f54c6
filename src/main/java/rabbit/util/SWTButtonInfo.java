/*
 * Holds, in public mutable fields, the settings for one SWT button. Every shorter constructor
 * forwards to the eleven-argument one and fills what it omits with defaults, as noted at each of
 * them.
 */
package rabbit.util;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;

public class SWTButtonInfo {

    public String text;

    public Image image;

    public int style;

    /**
     * Set to 0 by most constructors and to -1 by the one that takes no style.
     */
    public int width;

    public boolean isEnabled;

    public boolean isSelected;

    public String ttext;

    public Image dimage;

    public SelectionListener listener;


    public SWTMenuInfo[] menuInfo;

    public Image himage;

    public SWTButtonInfo(final String text, final SelectionListener listener) {
        // Defaults: no image, style 0, width 0, enabled, not selected, and null ttext, dimage,
        // menuInfo and himage.
        this(text, null, 0, 0, true, false, null, null, listener, null, null);
    }

    public SWTButtonInfo(final String text, final int style, final int width, final SelectionListener listener) {
        // Same defaults as above, but with the given style and width.
        this(text, null, style, width, true, false, null, null, listener, null, null);
    }

    public SWTButtonInfo(final String text, final int style, final int width, final SelectionListener listener,
                         final SWTMenuInfo[] menuInfo) {
        // Also takes the menuInfo array, which is stored as given without copying.
        this(text, null, style, width, true, false, null, null, listener, menuInfo, null);
    }

    public SWTButtonInfo(final String text, final Image image, final SelectionListener listener) {
        // Like the first constructor with an image added.
        this(text, image, 0, 0, true, false, null, null, listener, null, null);
    }

    public SWTButtonInfo(final String text, final Image image, final int style, final int width, final SelectionListener listener) {
        // Image with given style and width; everything else as in the first constructor.
        this(text, image, style, width, true, false, null, null, listener, null, null);
    }

    public SWTButtonInfo(final String text, final Image image, final int style, final int width,
                            final SelectionListener listener, final SWTMenuInfo[] menuInfo) {
        // Image, style, width and menuInfo from the caller; himage stays null.
        this(text, image, style, width, true, false, null, null, listener, menuInfo, null);
    }

    public SWTButtonInfo(final String text,
                            final Image image,
                            final boolean isEnabled,
                            final boolean isSelected,
                            final String ttext,
                            final Image dimage,
                            final SelectionListener listener) {
        // Unlike the other short forms, width here is -1 rather than 0, and style is 0.
        this(text, image, 0, -1, isEnabled, isSelected, ttext, dimage, listener, null, null);
    }

    public SWTButtonInfo(final String text,
                            final Image image,
                            final int style,
                            final boolean isEnabled,
                            final boolean isSelected,
                            final String ttext,
                            final Image dimage,
                            final SelectionListener listener) {
        // Width is 0 here; the flags, ttext and dimage come from the caller.
        this(text, image, style, 0, isEnabled, isSelected, ttext, dimage, listener, null, null);
    }

    public SWTButtonInfo(final String text, final Image image, final int style, final boolean isEnabled, final boolean isSelected,
                            final String ttext, final Image dimage, final SelectionListener listener,
                            final SWTMenuInfo[] menuInfo) {
        // Same as the previous one plus menuInfo; himage stays null.
        this(text, image, style, 0, isEnabled, isSelected, ttext, dimage, listener, menuInfo, null);
    }

    public SWTButtonInfo(final String text,
                            final Image image,
                            final int style,
                            final int width,
                            final boolean isEnabled,
                            final boolean isSelected,
                            final String ttext,
                            final Image dimage,
                            final SelectionListener listener,
                            final SWTMenuInfo[] menuInfo,
                            final Image himage) {
        // Only this constructor assigns fields; each reference, arrays included, is stored as
        // passed.
        this.text = text;
        this.image = image;
        this.style = style;
        this.width = width;
        this.isEnabled = isEnabled;
        this.isSelected = isSelected;
        this.ttext = ttext;
        this.dimage = dimage;
        this.listener = listener;
        this.menuInfo = menuInfo;
        this.himage = himage;
    }

}
