package rabbit.util;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * Drags the first row of a three-row DnDTable below the last row with Robot, samples the screen
 * under the drop point during the drag, and then checks the row order in the model.
 */
public class DnDTableTest {
    @Test
    public void dragMovesRowShowingRedBar() throws Exception {
        DefaultTableModel m = new DefaultTableModel(new Object[][]{{"a"}, {"b"}, {"c"}}, new Object[]{"x"});
        JFrame f = new JFrame();
        DnDTable t = new DnDTable(m);
        SwingUtilities.invokeAndWait(() -> {
            f.add(t);
            f.setBounds(100, 100, 200, 150);
            f.setVisible(true);
        });
        Robot r = new Robot();
        r.setAutoDelay(30);
        r.waitForIdle();
        Point p = t.getLocationOnScreen();
        int h = t.getRowHeight();
        r.mouseMove(p.x + 50, p.y + h / 2);
        r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // Moves in 4-pixel steps so the drag is recognised, stopping 3 pixels above the bottom of
        // row 3.
        for (int y = h / 2; y <= 3 * h - 3; y += 4) r.mouseMove(p.x + 50, p.y + y);
        // Pauses, then nudges by one pixel so the drop indicator repaints at the final position.
        r.delay(300);
        r.mouseMove(p.x + 51, p.y + 3 * h - 3);
        r.waitForIdle();
        // Sampled at y = 3*h, the edge below the last row, while the button is still held down.
        Color bar = r.getPixelColor(p.x + 20, p.y + 3 * h);
        r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        r.waitForIdle();
        r.delay(300);
        SwingUtilities.invokeAndWait(f::dispose);
        // The assertions come after dispose, so a failure still closes the frame.
        assertEquals(new Color(0xFF, 100, 100), bar);
        // Moving a past c gives the order b, c, a.
        assertEquals("bca", "" + m.getValueAt(0, 0) + m.getValueAt(1, 0) + m.getValueAt(2, 0));
    }
}
