/*
 * Places windows on the default screen, either at one of nine named positions or at a requested
 * point pulled back onto the screen, and can compute such a point without moving anything. Each
 * method reads the screen size and insets (areas such as task bars) afresh, so the window should
 * already have its final size, for example after pack.
 */
package rabbit.util;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;

/** Window を特定の位置へ移動する機能を持つクラス。<BR>
 */
public class MoveWindow {
	/**
	 * Position codes for moveTo; any other value behaves like SOUTHEAST, since both switches then
	 * take their default branches.
	 */
	public static final int NORTH = 0;
	public static final int SOUTH = 1;
	public static final int WEST = 2;
	public static final int EAST = 3;
	public static final int NORTHWEST = 4;
	public static final int NORTHEAST = 5;
	public static final int SOUTHWEST = 6;
	public static final int SOUTHEAST = 7;
	public static final int CENTER = 8;

	/** ウィンドウをスクリーンの中央に配置する
	 *	@param window	x, y 座標を指定位置に変更するウィンドウ。
	 */
	public static void toCenter(Window window) {
		moveTo(window, CENTER);
	}

	/** ウィンドウを指定位置に配置する
	 *	@param window	x, y 座標を指定位置に変更するウィンドウ。
	 */
	public static void moveTo(Window window, int type) {
		Toolkit kit = Toolkit.getDefaultToolkit();
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice gs = ge.getDefaultScreenDevice();
		GraphicsConfiguration gc = gs.getDefaultConfiguration();
		Insets insets = kit.getScreenInsets(gc);
		Dimension dim = kit.getScreenSize();
		Dimension wd = window.getSize();

		int x;
		switch (type) {
		// EAST, NORTHEAST, SOUTHEAST and unknown codes put the right edge on the inset; centred
		// codes ignore insets, e.g. a 400-wide window on a 1920-wide screen gets x = (1920 - 400)
		// / 2 = 760.
		default :
			x = dim.width - wd.width - insets.right;
			break;
		case NORTH :
		case SOUTH :
		case CENTER :
			x = (dim.width - wd.width) / 2;
			break;
		case WEST :
		case NORTHWEST :
		case SOUTHWEST :
			x = insets.left;
		}
		int y;
		switch (type) {
		// SOUTH, SOUTHWEST, SOUTHEAST and unknown codes sit on the bottom inset; EAST, WEST and
		// CENTER centre on the full screen height.
		default :
			y = dim.height - wd.height - insets.bottom;
			break;
		case NORTH :
		case NORTHWEST :
		case NORTHEAST :
			y = insets.top;
			break;
		case EAST :
		case WEST :
		case CENTER :
			y = (dim.height - wd.height) / 2;
		}
		window.setLocation(x, y);
	}

	/** ウィンドウを特定の位置に配置する。<BR>
	 *	@param window	x, y 座標を指定位置に変更するウィンドウ。
	 */
	public static void moveToXY(Window window, int x, int y) {
		Toolkit kit = Toolkit.getDefaultToolkit();
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice gs = ge.getDefaultScreenDevice();
		GraphicsConfiguration gc = gs.getDefaultConfiguration();
		Insets insets = kit.getScreenInsets(gc);
		Dimension dim = kit.getScreenSize();
		Dimension wd = window.getSize();
		// Clamps against the whole screen: x of 1800 with width 400 on a 1920-wide screen becomes
		// 1520, and a window wider than the screen goes to 0.
		x = x <= 0 ? 0 :
					wd.width > dim.width ? 0 :
					(x + wd.width) > dim.width ? dim.width - wd.width : x;
		y = y <= 0 ? 0 :
					wd.height > dim.height ? 0 :
					(y + wd.height) > dim.height ? dim.height - wd.height : y;
		window.setLocation(Math.max(x, insets.left),
											 Math.max(y, insets.top));
	}

	/** ウィンドウの x, y 座標を insets を考慮しながら調節する。<BR>
	 *	@param x			x 座標
	 *	@param y			y 座標
	 *	@param width		ウィンドウの横幅
	 *	@param height		ウィンドウの縦幅
	 *	@return				調節されたウインドウの x, y 位置を示す Point オブジェクト。
	 */
	public static Point adjustInsets(int x, int y, int width, int height) {
		Toolkit kit = Toolkit.getDefaultToolkit();
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice gs = ge.getDefaultScreenDevice();
		GraphicsConfiguration gc = gs.getDefaultConfiguration();
		Insets insets = kit.getScreenInsets(gc);
		Dimension dim = kit.getScreenSize();
		// Right and bottom are corrected before left and top, so the top-left corner wins: with no
		// right inset, left inset 50 and width 2000 on a 1920-wide screen, x becomes -80 and then
		// 50.
		if (x + width > dim.width - insets.right) {
			x = dim.width - insets.right - width;
		}
		if (x < insets.left) { x = insets.left; }
		if (y + height > dim.height - insets.bottom) {
			y = dim.height - insets.bottom - height;
		}
		if (y < insets.top) { y = insets.top; }
		return new Point(x, y);
	}
}
