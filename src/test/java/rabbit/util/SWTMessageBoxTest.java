package rabbit.util;

import static org.junit.Assert.*;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class SWTMessageBoxTest {
	Display display = Display.getDefault();
	Shell shell = new Shell(display);

	/** The static boxes return the button pressed (Enter presses the focused Cancel). */
	@Test
	public void staticBoxesReturnButton() {
		// The box blocks until it closes, so Enter is queued on a timer before it opens.
		display.timerExec(1000, () -> keys(display, SWT.CR));
		assertEquals(SWT.CANCEL, SWTMessageBox.questionMessage(shell, "q?", 0));
		display.timerExec(1000, () -> keys(display, SWT.CR));
		assertEquals(SWT.CANCEL, SWTMessageBox.select3Message(shell, "y/n/c?", SWT.ICON_WARNING));
	}

	/** An instance box shows the body its owner fills and returns the button clicked. */
	@Test
	public void instanceBoxShowsOwnerBody() {
		SWTMessageBox box = new SWTMessageBox(shell);
		Label[] body = new Label[1];
		boolean[] shown = new boolean[1];
		display.timerExec(1000, () -> {
			// The body sits four levels below the box's shell; the check runs while the box is
			// still open, before the click closes it.
			shown[0] = body[0].isVisible() && body[0].getParent().getParent().getParent().getParent() == box.getShell();
			// Button 0 is the one that returns SWT.OK.
			click(box.getButton(0));
		});
		int result = box.questionMessage(null, 0, parent -> {
			body[0] = new Label(parent, SWT.NONE);
			body[0].setText("the owner's body");
		});
		assertTrue(shown[0]);
		assertEquals(SWT.OK, result);
		assertTrue(box.getShell().isDisposed());
	}

	/** Presses keys one after another. */
	static void keys(Display display, int... keyCodes) {
		for (int k : keyCodes) {
			// Each key is sent as a down event followed by an up event, like a real key press.
			for (int type : new int[] {SWT.KeyDown, SWT.KeyUp}) {
				Event e = new Event();
				e.type = type;
				e.keyCode = k;
				// display.post feeds the event into the system's input queue, so it goes to
				// whatever has focus.
				display.post(e);
			}
		}
	}

	/** Clicks the middle of control with the real mouse. */
	static void click(Control control) {
		Point p = control.toDisplay(control.getSize().x / 2, control.getSize().y / 2);
		clickAt(control.getDisplay(), p.x, p.y);
	}

	/** Clicks the screen point x, y with the real mouse. */
	static void clickAt(Display display, int x, int y) {
		Event e = new Event();
		e.type = SWT.MouseMove;
		e.x = x;
		e.y = y;
		// The pointer moves first so the down and up events land at x, y; those events carry no
		// position of their own.
		display.post(e);
		for (int type : new int[] {SWT.MouseDown, SWT.MouseUp}) {
			e = new Event();
			e.type = type;
			// Button 1 is the primary mouse button.
			e.button = 1;
			display.post(e);
		}
	}
}
