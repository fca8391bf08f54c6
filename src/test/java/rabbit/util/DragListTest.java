package rabbit.util;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Drags the selected item B of a DragList down to the row of item D with Robot, then reads the
 * order of the model.
 */
public class DragListTest {
    @Test
    public void dragMovesSelectedItem() throws Exception {
        DragList list = new DragList(new ArrayList(Arrays.asList("A", "B", "C", "D", "E")));
        JFrame f = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            f.add(new JScrollPane(list));
            f.setBounds(100, 100, 200, 200);
            f.setVisible(true);
            // B is selected before the drag starts.
            list.setSelectedIndex(1);
        });
        Robot r = new Robot();
        r.setAutoDelay(30);
        r.waitForIdle();
        Point p = list.getLocationOnScreen();
        // Bounds of item 1 (B) and item 3 (D) in list coordinates, added to the list's screen
        // position.
        Rectangle b = list.getCellBounds(1, 1), d = list.getCellBounds(3, 3);
        r.mouseMove(p.x + 20, p.y + b.y + b.height / 2);
        r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // Moves in 3-pixel steps from the top of B to the middle of D.
        for (int y = b.y; y <= d.y + d.height / 2; y += 3) r.mouseMove(p.x + 20, p.y + y);
        r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        r.waitForIdle();
        ListModel m = list.getModel();
        String s = "";
        // The loop stops before the model's last element, so the expected string covers every
        // element except that one.
        for (int i = 0; i < m.getSize() - 1; i++) s += m.getElementAt(i);
        SwingUtilities.invokeAndWait(f::dispose);
        // B lands between C and D.
        assertEquals("ACBDE", s);
    }
}
