/*
 * Collects static helpers for the Swing UI: feature switches, JDK and OS checks from system
 * properties, date-time text with a padded hour, usable-screen geometry, a component-tree search,
 * and an Escape-key listener that hides the enclosing window. The Escape listener reads a shared
 * table of suppressed key codes. deterrentKeyCode adds a code so presses of that key are ignored,
 * and the key's next release removes it again. setKeyListener attaches a listener to a frame's or
 * dialog's content pane and to every JComponent reached below it, so it only covers children that
 * exist when it is called.
 */
package rabbit.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;

public class RabbitConstants {

	// Graceful Shutdown
	public static final boolean CLEANUP = true;

	public static final boolean CLEAN_FONTS = true;

	// Forced graphics dispose
	public static final boolean GRAPHICS_DISPOSE = true;

	// Observed 'drawImage'
	public final static boolean OBSERVED_DRAW_IMAGE = false;

	/**
	 * 
	 * SwingUtilities.isLeftMouseButton(MouseEvent evt) SwingUtilities.isMiddleMouseButton(MouseEvent
	 * evt) SwingUtilities.isRightMouseButton(MouseEvent evt)
	 * 
	 */
	public final static int BUTTON_MASK = InputEvent.BUTTON1_MASK
			| InputEvent.BUTTON2_MASK | InputEvent.BUTTON3_MASK;

	// Resource
	public static String DEFAULT_FONT_NAME = "\u30e1\u30a4\u30ea\u30aa";

	/**
	 * 例： isAfterJDK("1.3")
	 */
	public static boolean isAfterJDK(String version) {
		// Takes up to the first three characters of java.version, so "1.8.0_292" compares as 1.8; a
		// version such as "11.0.2" yields "11." and parses as 11.0.
		String ver = System.getProperty("java.version");
		ver = ver.substring(0, Math.min(3, ver.length()));
		// Both strings must parse as decimals; if either does not, parseDouble throws
		// NumberFormatException.
		if (Double.parseDouble(ver) >= Double.parseDouble(version)) {
			return true;
		}
		return false;
	}

	/**
	 * 
	 * JDK1.2 以前の JDK かどうか
	 * 
	 * @return 真のとき古いJDKである
	 */
	public static boolean isOldJDK() {
		String ver = System.getProperty("java.version");
		ver = ver.substring(0, Math.min(3, ver.length()));
		// The three-character prefix is compared exactly, so only "1.0", "1.1" and "1.2" count as
		// old; "1.3.1" gives "1.3" and returns false.
		if (!ver.equals("1.0") && !ver.equals("1.1") && !ver.equals("1.2")) {
			return false;
		}
		return true;
	}

	/**
	 * True exactly when isLinux is true.
	 */
	public static boolean isSlowable() {
		return isLinux();
	}

	/**
	 * 
	 * Linux 環境かどうかを取得する。
	 */
	public static boolean isLinux() {
		String env = System.getProperty("os.name");
		// The prefix test on os.name is case-sensitive.
		return env.startsWith("Linux");
	}

	public static boolean isMac() {
		String env = System.getProperty("os.name");
		return env.startsWith("Mac");
	}

	public static boolean isWindows() {
		String env = System.getProperty("os.name");
		return env.startsWith("Windows");
	}

	/**
	 * 日付フォーマットを取得する
	 * 
	 * @return 日付フォーマット
	 */
	public static String getDateFormat(long date) {
		return getDateFormat(new Date(date));
	}

	/**
	 * 日付フォーマットを取得する
	 * 
	 * @return 日付フォーマット
	 */
	public static String getDateFormat(Date date) {
		// Uses the default locale's date-time style, then pads a one-digit hour. If the character
		// two places after the first space is ':', the hour has one digit, so a '0' is inserted
		// right after the space. For example, a time part "9:07:03" becomes "09:07:03".
		String str = DateFormat.getDateTimeInstance().format(date);
		int index = str.indexOf(' ');
		// Reading index + 2 requires at least two characters after the first space.
		if (index >= 0 && (str.charAt(index + 2) == ':')) {
			index++;
			str = str.substring(0, index) + '0' + str.substring(index);
		}
		return str;
	}

	/**
	 * 日付フォーマットを取得する
	 * 
	 * @return 日付フォーマット
	 */
	public static String getShortDateFormat(long date) {
		// Drops the first two characters of the padded text from getDateFormat.
		return getDateFormat(date).substring(2);
	}

	/**
	 * 日付フォーマットを取得する
	 * 
	 * @return 日付フォーマット
	 */
	public static String getShortDateFormat(Date date) {
		return getDateFormat(date).substring(2);
	}

	/**
	 * Returns the default screen's size minus its toolkit insets. For example, a 1920x1080 screen
	 * with a 40-pixel bottom inset gives 1920x1040. A non-null pSize is overwritten and returned
	 * instead of creating a new one.
	 */
	public static Dimension getScreenSize(Dimension pSize) {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension sysd = toolkit.getScreenSize();
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice dgd = ge.getDefaultScreenDevice();
		GraphicsConfiguration dgc = dgd.getDefaultConfiguration();
		Insets ins = toolkit.getScreenInsets(dgc);
		int w = sysd.width - ins.left - ins.right;
		int h = sysd.height - ins.top - ins.bottom;
		if (pSize == null) {
			pSize = new Dimension(w, h);
		} else {
			pSize.width = w;
			pSize.height = h;
		}
		return pSize;
	}

	/**
	 * Covers the same usable area as getScreenSize, with the origin moved by the left and top
	 * insets, so a 30-pixel top inset puts y at 30. A non-null r is reused.
	 */
	public static Rectangle getScreenBounds(Rectangle r) {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension sysd = toolkit.getScreenSize();
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice dgd = ge.getDefaultScreenDevice();
		GraphicsConfiguration dgc = dgd.getDefaultConfiguration();
		Insets ins = toolkit.getScreenInsets(dgc);
		int w = sysd.width - ins.left - ins.right;
		int h = sysd.height - ins.top - ins.bottom;
		if (r == null) {
			r = new Rectangle(ins.left, ins.top, w, h);
		} else {
			r.x = ins.left;
			r.y = ins.top;
			r.width = w;
			r.height = h;
		}
		return r;
	}

	/**
	 * Depth-first search that checks parent itself, then each Container child in order. A match
	 * needs the exact class, so subclasses of tclass do not count. Returns the first hit, or null
	 * when nothing matches.
	 */
	public static java.awt.Component getChild(Container parent, Class tclass) {
		if (parent.getClass() == tclass) {
			return parent;
		}
		Component tchild = null;
		Component[] child = parent.getComponents();
		int len = child.length;
		for (int i = 0; i < len; i++) {
			if (child[i] instanceof Container) {
				Component cc = getChild((Container) child[i], tclass);
				if (cc != null) {
					tchild = cc;
					break;
				}
			}
		}
		return tchild;
	}

	/**
	 * Shared listener used by setEscapeListener. Pressing Escape hides the nearest Window found by
	 * walking up the parent chain, unless Escape's code is currently suppressed.
	 */
	static final KeyListener escListener = new KeyAdapter() {

		public void keyPressed(KeyEvent evt) {
			Integer key = new Integer(evt.getKeyCode());
			// A suppressed code is ignored on press and cleared on release, so presses of that key
			// are swallowed until it is next released.
			if (_hDeterrentKeyCode.get(key) != null) {
				return;
			}
			if (key == KeyEvent.VK_ESCAPE) {
				for (Component comp = evt.getComponent(); comp != null; comp = comp.getParent()) {
					if (comp instanceof Window) {
						Window window = (Window) comp;
						// The window is hidden, not disposed. The break stops at the innermost
						// window, so outer windows stay visible.
						window.setVisible(false);
						break;
					}
				}
			}
		}

		public void keyReleased(KeyEvent evt) {
			Integer key = new Integer(evt.getKeyCode());
			if (_hDeterrentKeyCode.get(key) != null) {
				resetKeyCode((int) key);
			}
		}
	};

	/**
	 * Suppressed key codes, each stored as both key and value; only whether a code is present is
	 * ever checked.
	 */
	static Hashtable<Integer, Integer> _hDeterrentKeyCode = new Hashtable<Integer, Integer>();

	/**
	 * The entry lasts until that key's next release reaches escListener, or until resetKeyCode is
	 * called.
	 */
	public static void deterrentKeyCode(int code) {
		Integer key = new Integer(code);
		_hDeterrentKeyCode.put(key, key);
	}

	public static void resetKeyCode(int code) {
		_hDeterrentKeyCode.remove(new Integer(code));
	}

	public static void setEscapeListener(Window window) {
		setKeyListener(window, escListener);
	}

	public static KeyListener getEscapeListener() {
		return escListener;
	}

	/**
	 * Only JFrame and JDialog are handled; any other Window gets no listener. The cast requires
	 * the content pane to be a JComponent.
	 */
	public static void setKeyListener(Window window, KeyListener listener) {
		if (window instanceof JFrame) {
			_setKeyListener((JComponent) ((JFrame) window).getContentPane(), listener);
		} else if (window instanceof JDialog) {
			_setKeyListener((JComponent) ((JDialog) window).getContentPane(), listener);
		}
	}

	public static void _setKeyListener(JComponent comp, KeyListener listener) {
		// Removing first means repeated calls never register the same listener twice on one
		// component.
		comp.removeKeyListener(listener);
		comp.addKeyListener(listener);
		Component[] comps = comp.getComponents();
		int len = comps.length;
		for (int i = 0; i < len; i++) {
			if (comps[i] instanceof JComponent) {
				_setKeyListener((JComponent) comps[i], listener);
			}
		}
	}

	/**
	 * Walks the same JComponent subtree as _setKeyListener and removes the listener from each
	 * node.
	 */
	public static void _resetKeyListener(JComponent comp, KeyListener listener) {
		comp.removeKeyListener(listener);
		Component[] comps = comp.getComponents();
		int len = comps.length;
		for (int i = 0; i < len; i++) {
			if (comps[i] instanceof JComponent) {
				_resetKeyListener((JComponent) comps[i], listener);
			}
		}
	}

	public static void setRenderingHint(Graphics2D g2, Integer contrastValue) {
		g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
		// The LCD contrast hint is set only for values from CONTRAST_MIN to CONTRAST_MAX (100 to
		// 250). For example, 170 is applied, while 260 or null leaves the current contrast
		// unchanged.
		if (contrastValue != null && CONTRAST_MIN <= contrastValue && contrastValue <= CONTRAST_MAX) {
			g2.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, contrastValue);
		}
	}

	// All dialog contrast
	public final static int CONTRAST_MAX = 250;
	public final static int CONTRAST_DEFAULT = 170;
	public final static int CONTRAST_MIN = 100;
}
