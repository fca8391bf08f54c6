/*
 * Opens the font dialog on a fresh shell with one bold 20-point font and posts Enter after 1.5
 * seconds, since open blocks until the dialog closes. It then checks that the returned FontData
 * keeps the size and bold style.
 */
package rabbit.util;

import static org.junit.Assert.*;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class SWTFontDialogTest {

	/** The dialog opens (no "Subclassing not allowed") and Enter returns the chosen font. */
	@Test
	public void opensAndReturnsChosenFont() {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		Button ok = new Button(shell, SWT.PUSH);
		SWTFontDialog dialog = new SWTFontDialog(shell);
		dialog.setDefaultButton(ok);
		// setDefaultButton must pass the button on to the parent shell.
		assertSame(ok, shell.getDefaultButton());
		dialog.setFontList(new FontData[] {new FontData("Serif", 20, SWT.BOLD)});
		display.timerExec(1500, () -> SWTMessageBoxTest.keys(display, SWT.CR));
		FontData fd = dialog.open();
		assertNotNull(fd);
		assertEquals(20, fd.getHeight());
		assertEquals(SWT.BOLD, fd.getStyle() & SWT.BOLD);
		shell.dispose();
	}
}
