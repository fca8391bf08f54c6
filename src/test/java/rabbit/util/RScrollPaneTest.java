/*
 * Checks RScrollPane in a real frame, first with key presses and then with a mouse right-click.
 * Key events are sent straight to the text area on the event thread, and the view position is read
 * after each one. A change listener logs every position in between. After that, a Robot
 * right-click opens a popup, and its item labels are compared with the English edit menu.
 */
package rabbit.util;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class RScrollPaneTest {

	@Test
	public void keysScrollWithinEndsAndRightClickGivesEditMenu() throws Exception {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 100; i++) text.append("line ").append(i).append('\n');
		JTextArea area = new JTextArea(text.toString());
		RScrollPane pane = new RScrollPane();
		JFrame f = new JFrame("RScrollPane");
		// The test thread iterates this list later, so a copy-on-write list avoids sharing a plain
		// list across threads.
		List<Integer> ys = new CopyOnWriteArrayList<>(); // added to on the event thread
		SwingUtilities.invokeAndWait(() -> {
			pane.setViewportView(area);
			f.add(pane);
			f.setBounds(100, 100, 300, 200);
			f.setVisible(true);
			pane.getViewport().addChangeListener(e -> ys.add(pane.getViewport().getViewPosition().y));
		});
		Robot r = new Robot();
		// Waits until the frame is laid out; otherwise the view and extent sizes read below could
		// still be zero.
		r.waitForIdle();
		JViewport vp = pane.getViewport();
		// Largest reachable view y; for example, a view 1700 high with a 170 extent gives 1530.
		int bottom = vp.getViewSize().height - vp.getExtentSize().height;
		int[] keys = {KeyEvent.VK_PAGE_UP, KeyEvent.VK_PAGE_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_UP};
		List<Integer> after = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			for (int k : keys) {
				// dispatchEvent runs synchronously on the event thread, so the position read next
				// reflects this key alone.
				area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, k, KeyEvent.CHAR_UNDEFINED));
				after.add(vp.getViewPosition().y);
			}
			// Twenty pages go well past the end, so the check below proves the scroll stops at
			// bottom.
			for (int i = 0; i < 20; i++) pane.pageDown();
			after.add(vp.getViewPosition().y);
		});
		// PgUp at the top leaves the view at 0.
		assertEquals(0, (int) after.get(0));
		// one page per PgDn, and the caret comes along
		assertTrue(after.toString(), after.get(1) > 0 && after.get(1) <= vp.getExtentSize().height
				&& after.get(2) > after.get(1) && after.get(3) < after.get(2));
		assertTrue(area.getCaretPosition() > 0);
		assertEquals(bottom, (int) after.get(4));
		// Each recorded position, including those in between, stays within 0 to bottom.
		for (int y : ys) assertTrue(ys.toString(), y >= 0 && y <= bottom);

		// Set before the popup opens, since the expected labels below are English.
		RScrollPane.setLanguage("en");
		Point p = area.getLocationOnScreen();
		Point v = vp.getViewPosition();
		// The area's screen origin moves up as it scrolls; adding the view position gives a point
		// 20 px inside its visible part.
		r.mouseMove(p.x + v.x + 20, p.y + v.y + 20);
		r.mousePress(InputEvent.BUTTON3_DOWN_MASK);
		r.mouseRelease(InputEvent.BUTTON3_DOWN_MASK);
		r.waitForIdle();
		StringBuilder items = new StringBuilder();
		// Searches every window with RabbitConstants.getChild, since the popup may be placed in
		// its own window.
		for (Window w : Window.getWindows()) {
			Component menu = RabbitConstants.getChild(w, JPopupMenu.class);
			if (menu != null && menu.isShowing())
				for (Component c : ((JPopupMenu) menu).getComponents())
					if (c instanceof JMenuItem) items.append(((JMenuItem) c).getText()).append('|');
		}
		assertEquals("Cut|Copy|Paste|Select all|", items.toString());
		SwingUtilities.invokeAndWait(f::dispose);
	}
}
