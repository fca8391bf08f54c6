package rabbit.util;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;

/** SWT のシェルを画面上に配置する。 MoveWindow の SWT 版。
 */
public class SWTMoveWindow {

	/** シェルを画面の中央に配置する。
	 *	@param shell	x, y 座標を変更するシェル。
	 */
	public static void toCenter(Shell shell) {
		Rectangle dim = shell.getDisplay().getPrimaryMonitor().getBounds();
		Point wd = shell.getSize();
		// Centres on the primary monitor only. A shell larger than the monitor gets a location
		// left of or above the monitor's origin.
		shell.setLocation(dim.x + (dim.width - wd.x) / 2, dim.y + (dim.height - wd.y) / 2);
	}
}
