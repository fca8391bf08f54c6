package rabbit.util;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class RComboBoxTest {

	@Test
	public void typedPrefixNarrowsThePopup() throws Exception {
		RComboBox box = new RComboBox(new Object[] {"abd", "abc", "b"}, true);
		JFrame f = new JFrame("RComboBox");
		SwingUtilities.invokeAndWait(() -> { f.add(box); f.setBounds(100, 100, 200, 60); f.setVisible(true); });
		Robot r = new Robot();
		r.setAutoDelay(300);
		r.waitForIdle();
		Component editor = box.getEditor().getEditorComponent();
		Point p = editor.getLocationOnScreen();
		r.mouseMove(p.x + 5, p.y + 5);
		r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// rub out the shown "abd", then type "ab"
		for (int k : new int[] {KeyEvent.VK_END, KeyEvent.VK_BACK_SPACE, KeyEvent.VK_BACK_SPACE, KeyEvent.VK_BACK_SPACE, KeyEvent.VK_A, KeyEvent.VK_B}) {
			r.keyPress(k);
			r.keyRelease(k);
		}
		Thread.sleep(500);
		r.waitForIdle();
		StringBuilder rows = new StringBuilder();
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < box.getItemCount(); i++) rows.append(box.getItemAt(i)).append("|");
		});
		assertEquals("ab|abc|abd|", rows.toString());
		SwingUtilities.invokeAndWait(f::dispose);
	}
}
