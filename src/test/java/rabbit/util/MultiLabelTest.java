/*
 * Checks that MultiLabel's preferred height counts the lines it breaks into, both at newline
 * characters and at its current width.
 */
package rabbit.util;

import static org.junit.Assert.*;

import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MultiLabelTest {

	@Test
	public void breaksAtNewlineAndWidth() throws Exception {
		MultiLabel label = new MultiLabel();
		JFrame f = new JFrame("MultiLabel");
		SwingUtilities.invokeAndWait(() -> {
			f.add(label);
			label.setText("one\ntwo\nthree");
			f.pack();
			f.pack();
			f.setVisible(true);
		});
		FontMetrics fm = label.getFontMetrics(label.getFont());
		Insets in = label.getInsets();
		// Three lines of text give three font heights plus the top and bottom insets.
		assertEquals(3 * fm.getHeight() + in.top + in.bottom, label.getPreferredSize().height);

		SwingUtilities.invokeAndWait(() -> {
			label.setText("mmmmmmmmmm");
			// The width fits four 'm' characters, so the ten m's wrap into 4 + 4 + 2, which is
			// three lines again.
			label.setBounds(0, 0, 4 * fm.charWidth('m'), 10);
		});
		assertEquals(3 * fm.getHeight() + in.top + in.bottom, label.getPreferredSize().height);
		SwingUtilities.invokeAndWait(f::dispose);
	}
}
