/*
 * Checks SWTDialog's open loop with a subclass that adds an OK button: open blocks until the child
 * shell is gone and then returns getResult, set either by the button or by the cancelClosed hook.
 */
package rabbit.util;

import static org.junit.Assert.*;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class SWTDialogTest {
	Display display = Display.getDefault();
	String result = "none";
	Button ok;

	/**
	 * JUnit builds a fresh instance per test, so result starts as none and the dialog gets a new
	 * parent shell.
	 */
	SWTDialog dialog = new SWTDialog(new Shell(display)) {
		public void setWidgets(Shell child) {
			ok = new Button(child, SWT.PUSH);
			ok.setText("OK");
			ok.addListener(SWT.Selection, e -> { result = "ok"; child.dispose(); });
			child.pack();
		}
		public void cancelClosed() { result = "cancelled"; }
		public Object getResult() { return result; }
	};

	/** open() runs the modal dialog until a button closes it and returns getResult(). */
	@Test
	public void openReturnsResult() {
		// The click is scheduled before open, because open does not return until the dialog
		// closes.
		display.timerExec(800, () -> SWTMessageBoxTest.click(ok));
		assertEquals("ok", dialog.open());
	}

	/** Closing by the title bar calls cancelClosed(). */
	@Test
	public void closeCallsCancelClosed() {
		// close() takes the same path as the title bar's close button, unlike the OK button, which
		// disposes the shell.
		display.timerExec(800, () -> dialog.getChild().close());
		assertEquals("cancelled", dialog.open());
	}
}
