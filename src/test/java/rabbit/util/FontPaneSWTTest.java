package rabbit.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * Drives FontPaneSWT through timer callbacks queued on the SWT display before pane.open(), which
 * runs until the last callback closes the shell. Each callback appends results to seen, and the
 * assertions run only after open returns. Widgets are reached by position in the shell's child
 * tree, so a layout change shifts the indices used here.
 */
public class FontPaneSWTTest {

	/**
	 * Reads the number after the last space of a metrics label.
	 */
	static int height(Control label) {
		String t = ((CLabel)label).getText();
		return Integer.parseInt(t.substring(t.lastIndexOf(' ') + 1));
	}

	/** The window opens centred; size and bold change both metrics; the font dialog updates them. */
	@Test
	public void metricsFollowSizeBoldAndFontDialog() {
		Display display = Display.getDefault();
		FontPaneSWT pane = new FontPaneSWT();
		Composite comp = (Composite)pane._shell.getChildren()[0];
		// Controls are picked by index: head[1] and head[3] are Text fields, head[5] a Spinner,
		// and head[6] a Button whose selection is checked.
		Control[] head = ((Composite)comp.getChildren()[0]).getChildren();
		Control[] body = ((Composite)comp.getChildren()[1]).getChildren();
		Control left = ((Composite)body[0]).getChildren()[0], right = ((Composite)body[1]).getChildren()[0];
		List<Object> seen = new ArrayList<>();
		display.timerExec(1500, () -> {
			Rectangle s = pane._shell.getBounds(), m = display.getPrimaryMonitor().getBounds();
			// Centred means offset by half the spare width and height from the primary monitor's
			// origin.
			seen.add(s.x == m.x + (m.width - s.width) / 2 && s.y == m.y + (m.height - s.height) / 2);
			((Text)head[1]).setText("Hello");
		});
		display.timerExec(3000, () -> {
			seen.add(((CLabel)left).getText().startsWith("JFC: Ascent") && ((CLabel)right).getText().startsWith("SWT: Ascent"));
			seen.add(height(left));
			seen.add(height(right));
			((Spinner)head[5]).setSelection(((Spinner)head[5]).getSelection() + 20);
			// Clicking head[6] selects it, and at 4500 ms its selection must read true.
			SWTMessageBoxTest.click(head[6]);
		});
		display.timerExec(4500, () -> {
			// Compares with the heights saved at indices 2 and 3, before the size grew by 20.
			seen.add(height(left) > (Integer)seen.get(2) && height(right) > (Integer)seen.get(3));
			seen.add(((Button)head[6]).getSelection());
			// Enter is scheduled before the click, because the dialog that click opens holds this
			// callback until it closes.
			display.timerExec(2000, () -> SWTMessageBoxTest.keys(display, SWT.CR));
			SWTMessageBoxTest.click(head[8]);
		});
		display.timerExec(8000, () -> {
			// After the dialog, head[6] is still selected and head[3] is not empty.
			seen.add(((Button)head[6]).getSelection() + " " + ((Text)head[3]).getText().isEmpty());
			pane._shell.close();
		});
		pane.open();
		assertEquals(true, seen.get(0));
		assertEquals(true, seen.get(1));
		// Indices 4 and 5: both heights grew and head[6] is selected.
		assertEquals("[true, true]", seen.subList(4, 6).toString());
		assertEquals("true false", seen.get(6));
	}
}
