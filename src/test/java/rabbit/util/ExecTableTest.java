package rabbit.util;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Shows an ExecTable, double-clicks cell (1,1) with Robot, and presses Enter on cell (0,0); each
 * time, the table's action listener gets the cell value as the action command.
 */
public class ExecTableTest {
    @Test
    public void doubleClickAndEnterFireSelectedCell() throws Exception {
        ExecTable t = new ExecTable(new Object[][]{{"a", "b"}, {"c", "d"}}, new Object[]{"x", "y"});
        List<String> cmds = new ArrayList<>();
        JFrame f = new JFrame("ExecTable");
        SwingUtilities.invokeAndWait(() -> {
            t.addActionListener(e -> cmds.add(e.getActionCommand()));
            f.add(t);
            f.setBounds(100, 100, 200, 100);
            f.setVisible(true);
        });
        Robot r = new Robot();
        r.setAutoDelay(20);
        r.waitForIdle();
        Point p = t.getLocationOnScreen();
        // Cell rectangle in table coordinates, added to the table's screen position.
        Rectangle cell = t.getCellRect(1, 1, true);
        r.mouseMove(p.x + cell.x + cell.width / 2, p.y + cell.y + cell.height / 2);
        // Two press and release pairs with a 20 ms auto delay form a double click.
        for (int i = 0; i < 2; i++) {
            r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        }
        r.waitForIdle();
        // Selects cell (0,0) from code so that Enter acts on it.
        SwingUtilities.invokeAndWait(() -> t.changeSelection(0, 0, false, false));
        r.keyPress(KeyEvent.VK_ENTER);
        r.keyRelease(KeyEvent.VK_ENTER);
        r.waitForIdle();
        SwingUtilities.invokeAndWait(f::dispose);
        // Exactly two events: the double click gives d once, not also on its first click, and
        // Enter gives a.
        assertEquals(List.of("d", "a"), cmds);
    }
}
