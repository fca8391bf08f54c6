/*
 * Drives a real InputField on screen with Robot: it clicks the field, selects all, types "new",
 * presses Enter, types "x", then presses Escape. The listener logs the text at each stop and
 * cancel event, so the test needs a display and keyboard focus.
 */
package rabbit.util;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

import org.junit.Test;

import rabbit.util.event.InputFieldListener;

public class InputFieldTest {

	@Test
	public void enterCommitsEscapeRestores() throws Exception {
		InputField field = new InputField("old", 10);
		StringBuilder log = new StringBuilder();
		field.addInputFieldListener(new InputFieldListener() {
			public void editingStopped(ChangeEvent e) { log.append("stopped:" + field.getText() + " "); }
			public void editingCanceled(ChangeEvent e) { log.append("canceled:" + field.getText() + " "); }
		});
		JFrame f = new JFrame("InputField");
		SwingUtilities.invokeAndWait(() -> { f.add(field); f.pack(); f.setLocation(100, 100); f.setVisible(true); });
		Robot r = new Robot();
		r.setAutoDelay(40);
		r.waitForIdle();
		Point p = field.getLocationOnScreen();
		r.mouseMove(p.x + 5, p.y + 5);
		r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		r.waitForIdle();
		// Selecting everything first makes the typed "new" replace "old".
		SwingUtilities.invokeAndWait(field::selectAll);
		for (int k : new int[] {KeyEvent.VK_N, KeyEvent.VK_E, KeyEvent.VK_W, KeyEvent.VK_ENTER, KeyEvent.VK_X, KeyEvent.VK_ESCAPE}) {
			r.keyPress(k);
			r.keyRelease(k);
		}
		r.waitForIdle();
		// Escape throws away the "x" and brings back the text committed by Enter, and it does so
		// before the cancel listener runs, because that listener already reads "new".
		assertEquals("stopped:new canceled:new ", log.toString());
		assertEquals("new", field.getText());
		SwingUtilities.invokeAndWait(f::dispose);
	}
}
