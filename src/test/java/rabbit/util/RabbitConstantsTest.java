/*
 * Checks several RabbitConstants helpers. It covers date formatting under the Japanese default
 * locale and JDK version comparison, including a bare feature-number version string. It also
 * covers a child search over a Swing container that also matches the container itself, and an
 * Escape handler that hides a dialog, pressed with a real Robot.
 */
package rabbit.util;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class RabbitConstantsTest {

	@Test
	public void datesVersionsAndChildren() {
		Locale old = Locale.getDefault();
		// The default locale is swapped and restored in finally, so later tests see the JVM's own
		// locale.
		Locale.setDefault(Locale.JAPAN);
		try {
			assertEquals("2024/01/05 01:05:00",
				RabbitConstants.getDateFormat(new GregorianCalendar(2024, 0, 5, 1, 5, 0).getTime()));
		} finally {
			Locale.setDefault(old);
		}
		assertTrue(RabbitConstants.isAfterJDK("1.3"));
		assertFalse(RabbitConstants.isAfterJDK("99"));
		// a first general release reports only its feature number
		String ver = System.getProperty("java.version");
		// The java.version property is overwritten to mimic a bare version such as 21, and put
		// back in finally because other code reads it.
		System.setProperty("java.version", "21");
		try {
			assertTrue(RabbitConstants.isAfterJDK("1.3"));
			assertFalse(RabbitConstants.isOldJDK());
		} finally {
			System.setProperty("java.version", ver);
		}

		JPanel outer = new JPanel();
		JPanel inner = new JPanel();
		JTextField field = new JTextField();
		inner.add(field);
		outer.add(inner);
		assertSame(field, RabbitConstants.getChild(outer, JTextField.class));
		// The search tests the root itself first, so asking for JPanel returns outer rather than
		// inner.
		assertSame(outer, RabbitConstants.getChild(outer, JPanel.class));
		assertNull(RabbitConstants.getChild(outer, JDialog.class));
	}

	@Test
	public void escapeHidesTheDialog() throws Exception {
		JDialog dialog = new JDialog();
		JTextField field = new JTextField(10);
		// The dialog is built and shown on the event dispatch thread, and the Robot starts only
		// after invokeAndWait returns.
		SwingUtilities.invokeAndWait(() -> {
			dialog.add(field);
			RabbitConstants.setEscapeListener(dialog);
			dialog.pack();
			dialog.setLocation(100, 100);
			dialog.setVisible(true);
		});
		Robot r = new Robot();
		r.setAutoDelay(40);
		r.waitForIdle();
		// Clicking the field first puts keyboard focus inside the dialog, so the Escape press is
		// delivered there.
		Point p = field.getLocationOnScreen();
		r.mouseMove(p.x + 5, p.y + 5);
		r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		r.waitForIdle();
		r.keyPress(KeyEvent.VK_ESCAPE);
		r.keyRelease(KeyEvent.VK_ESCAPE);
		r.waitForIdle();
		assertFalse(dialog.isVisible());
		SwingUtilities.invokeAndWait(dialog::dispose);
	}
}
