/*
 * Drives an editable RComboBox with Robot to check that typing a prefix narrows the list and opens
 * the popup. The same typing is repeated ten times so that a timing-dependent result would show.
 */
package rabbit.util;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class RComboBoxTest {

	private static void type(Robot r, int... keys) {
		for (int k : keys) {
			r.keyPress(k);
			r.keyRelease(k);
		}
	}

	@Test
	public void typedPrefixNarrowsThePopup() throws Exception {
		// The box starts showing its first item, "abd", which is why three backspaces clear the
		// editor.
		RComboBox box = new RComboBox(new Object[] {"abd", "abc", "b"}, true);
		JFrame f = new JFrame("RComboBox");
		SwingUtilities.invokeAndWait(() -> { f.add(box); f.setBounds(100, 100, 200, 60); f.setVisible(true); });
		Robot r = new Robot();
		r.waitForIdle();
		Component editor = box.getEditor().getEditorComponent();
		Point p = editor.getLocationOnScreen();
		r.mouseMove(p.x + 5, p.y + 5);
		r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// rub out the shown "abd"
		type(r, KeyEvent.VK_END, KeyEvent.VK_BACK_SPACE, KeyEvent.VK_BACK_SPACE, KeyEvent.VK_BACK_SPACE);
		// type quickly "ab", then backspace and "b" again, every time with the same result
		for (int i = 0; i < 10; i++) {
			type(r, KeyEvent.VK_A, KeyEvent.VK_B, KeyEvent.VK_BACK_SPACE, KeyEvent.VK_B);
			r.waitForIdle();
			StringBuilder rows = new StringBuilder();
			SwingUtilities.invokeAndWait(() -> {
				for (int j = 0; j < box.getItemCount(); j++) rows.append(box.getItemAt(j)).append("|");
				rows.append(((JTextField) editor).getText()).append(box.isPopupVisible());
			});
			// After "ab" is typed, the list holds the typed text followed by abc and abd in sorted
			// order, "b" is left out, the editor keeps "ab" and the popup is open.
			assertEquals("round " + i, "ab|abc|abd|abtrue", rows.toString());
			// Two backspaces empty the editor before the next round.
			type(r, KeyEvent.VK_BACK_SPACE, KeyEvent.VK_BACK_SPACE);
		}
		SwingUtilities.invokeAndWait(f::dispose);
	}
}
