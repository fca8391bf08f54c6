/*
 * Ties a pop-up menu to a toggle button with SWTPullDownMenu.setMenu and drives it with real
 * input. A mouse click on the toggle must select it and show the menu. A posted Esc must hide the
 * menu and release the toggle. Each input is followed by a 500 ms pump, so the menu state is read
 * only after the events have been handled.
 */
package rabbit.util;

import static org.junit.Assert.*;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import rabbit.TestUtil;

public class SWTPullDownMenuTest {

	/** Clicking the toggle shows its menu; hiding the menu (Esc) releases the toggle. */
	@Test
	public void toggleShowsMenuAndHideReleasesIt() {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		Button toggle = new Button(shell, SWT.TOGGLE);
		toggle.setBounds(10, 10, 80, 30);
		Menu menu = new Menu(shell, SWT.POP_UP);
		new MenuItem(menu, SWT.PUSH).setText("item");
		SWTPullDownMenu.setMenu(toggle, menu);
		shell.setBounds(200, 200, 300, 200);
		shell.open();
		TestUtil.pump(display, 500);
		// A real mouse click posted at the toggle's centre, not a notifyListeners call.
		SWTMessageBoxTest.click(toggle);
		TestUtil.pump(display, 500);
		assertTrue(toggle.getSelection());
		assertTrue(menu.isVisible());
		SWTMessageBoxTest.keys(display, SWT.ESC);
		TestUtil.pump(display, 500);
		assertFalse(menu.isVisible());
		assertFalse(toggle.getSelection());
	}
}
