/*
 * Checks that RMenuComboBox selects its first radio item at start, moves the selection by index
 * with item events and a repaint, stops logging once its listener is removed, and paints even
 * without any radio item.
 */
package rabbit.util;

import static org.junit.Assert.*;

import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class RMenuComboBoxTest {

	@Test
	public void firstItemShowsAndSelectionMoves() throws Exception {
		RMenuComboBox box = new RMenuComboBox(new JMenuItem[] {
			new JRadioButtonMenuItem("one"), new JRadioButtonMenuItem("two")});
		assertEquals("one", ((AbstractButton) box.getSelectedItem()).getText());
		assertEquals(0, box.getSelectedMenuIndex());
		JFrame f = new JFrame("RMenuComboBox");
		SwingUtilities.invokeAndWait(() -> {
			f.getContentPane().setLayout(new FlowLayout());
			f.getContentPane().add(box);
			f.pack();
			f.setVisible(true);
		});
		BufferedImage img = new BufferedImage(box.getWidth(), box.getHeight(), BufferedImage.TYPE_INT_RGB);
		// The box is painted once before any selection change.
		SwingUtilities.invokeAndWait(() -> { Graphics g = img.getGraphics(); box.paint(g); g.dispose(); });

		StringBuilder log = new StringBuilder();
		// The log notes each item's text and its state change, where ItemEvent gives 1 for
		// selected and 2 for deselected; so "one2 two1" means one was deselected, then two was
		// selected.
		ItemListener l = e -> log.append(((AbstractButton) e.getItem()).getText()).append(e.getStateChange()).append(' ');
		box.addItemListener(l);
		// Waiting for idle lets earlier repaints finish, so the dirty region read below comes only
		// from the index change.
		new Robot().waitForIdle();
		// the closed box is marked for repaint, so it shows the new item at once
		Rectangle[] dirty = new Rectangle[1];
		SwingUtilities.invokeAndWait(() -> {
			box.setSelectedMenuIndex(1);
			// The dirty region is read in the same event-thread task, before the RepaintManager
			// can paint it and clear it.
			dirty[0] = RepaintManager.currentManager(box).getDirtyRegion(box);
		});
		assertFalse(dirty[0].isEmpty());
		assertEquals("two", ((AbstractButton) box.getSelectedItem()).getText());
		assertEquals(1, box.getSelectedMenuIndex());
		assertEquals("one2 two1 ", log.toString());

		box.removeItemListener(l);
		SwingUtilities.invokeAndWait(() -> box.setSelectedMenuIndex(0));
		// With the listener removed, moving back to index 0 adds nothing to the log.
		assertEquals("one2 two1 ", log.toString());
		SwingUtilities.invokeAndWait(f::dispose);
	}

	@Test
	public void boxWithoutRadioItemPaints() {
		RMenuComboBox box = new RMenuComboBox(new JMenuItem[] { new JMenuItem("plain") });
		box.setSize(120, 24);
		box.paint(new BufferedImage(120, 24, BufferedImage.TYPE_INT_RGB).getGraphics());
		// A plain JMenuItem is not a radio item, so nothing is selected, and paint must still
		// succeed at the given size.
		assertNull(box.getSelectedItem());
	}
}
