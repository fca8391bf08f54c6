/*
 * Tests switching the Swing look and feel by name through SetLookAndFeel, and the font flattening
 * done by RabbitLookAndFeel. Switches run on the event thread and check both the reported name and
 * that an existing button's UI delegate was replaced. UIManager state is global, so the test that
 * alters the installed list restores it in a finally block.
 */
package rabbit.util;

import static org.junit.Assert.*;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.Test;

public class SetLookAndFeelTest {

	@Test
	public void switchToNimbusAndBack() throws Exception {
		JButton button = new JButton("b");
		ClassLoader loader = getClass().getClassLoader();
		SwingUtilities.invokeAndWait(() -> {
			try {
				SetLookAndFeel.set(button, "Nimbus", loader);
				assertEquals("Nimbus", SetLookAndFeel.getLookAndFeelName());
				// Nimbus is built on Synth, so a Synth delegate proves the existing button was
				// updated and not just the global setting; the class name is the failure message.
				assertTrue(button.getUI().getClass().getName(), button.getUI().getClass().getName().contains("Synth"));
				SetLookAndFeel.set(button, "Metal", loader);
				assertEquals("Metal", SetLookAndFeel.getLookAndFeelName());
				assertTrue(button.getUI().getClass().getName().contains("Metal"));
			} catch (Exception e) {
				// A failed assert is an Error, not an Exception, so it is not caught here;
				// invokeAndWait still passes it on to the test thread.
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void wrappedMetalHasOnlyPlainFonts() throws Exception {
		MetalLookAndFeel metal = new MetalLookAndFeel();
		// Precondition: plain Metal has a bold button font, so the PLAIN check below shows that
		// the wrapper changed it.
		assertEquals(Font.BOLD, metal.getDefaults().getFont("Button.font").getStyle());
		RabbitLookAndFeel rabbit = new RabbitLookAndFeel(metal);
		// The wrapper's name is the wrapped name followed by "(RabbitLookAndFeel)".
		assertEquals("Metal(RabbitLookAndFeel)", rabbit.getName());
		assertEquals(Font.PLAIN, rabbit.getDefaults().getFont("Button.font").getStyle());
		assertEquals(Font.PLAIN, ((Font) rabbit.getDefaults().get("Menu.font")).getStyle());
		SwingUtilities.invokeAndWait(() -> {
			try {
				UIManager.setLookAndFeel(rabbit);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// A button created after the wrapper is installed picks up the plain font.
			assertEquals(Font.PLAIN, new JButton("b").getFont().getStyle());
		});
	}

	@Test
	public void setByNameSkipsDroppedEntries() throws Exception {
		UIManager.LookAndFeelInfo[] installed = UIManager.getInstalledLookAndFeels();
		UIManager.LookAndFeelInfo[] withBogus = new UIManager.LookAndFeelInfo[installed.length + 1];
		// The first entry names a class that does not exist, so set must pass over it and still
		// find Nimbus further down the list.
		withBogus[0] = new UIManager.LookAndFeelInfo("Bogus", "no.such.LookAndFeel");
		System.arraycopy(installed, 0, withBogus, 1, installed.length);
		ClassLoader loader = getClass().getClassLoader();
		SwingUtilities.invokeAndWait(() -> {
			UIManager.setInstalledLookAndFeels(withBogus);
			try {
				SetLookAndFeel.set(new JButton("b"), "Nimbus", loader);
				assertEquals("Nimbus", SetLookAndFeel.getLookAndFeelName());
			} catch (Exception e) {
				throw new RuntimeException(e);
			} finally {
				// Restores the real list even when the switch fails, since the next tests share
				// UIManager.
				UIManager.setInstalledLookAndFeels(installed);
			}
		});
	}
}
