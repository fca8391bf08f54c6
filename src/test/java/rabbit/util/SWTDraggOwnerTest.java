package rabbit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.Test;

import rabbit.TestUtil;

public class SWTDraggOwnerTest {

    /**
     * Presses at a, moves down to b and, after holding there for holdMs, releases, with a Robot on
     * another thread: the press starts SWT's drag detection loop on the UI thread. Meanwhile the
     * event loop runs; returns its longest single dispatch in ms while the Robot holds still.
     */
    static long drag(Display display, Point a, Point b, int holdMs) {
        long[] hold = {Long.MAX_VALUE, Long.MAX_VALUE};
        Thread robotThread = new Thread(() -> {
            try {
                Robot robot = new Robot();
                robot.setAutoDelay(40);
                robot.mouseMove(a.x, a.y);
                robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
                for (int y = a.y; y <= b.y; y += 4)
                    robot.mouseMove(a.x, y);
                hold[0] = System.currentTimeMillis();
                hold[1] = hold[0] + holdMs;
                robot.delay(holdMs);
                robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
            } catch (AWTException x) {
                throw new IllegalStateException(x);
            }
        });
        robotThread.start();
        long longest = 0;
        while (robotThread.isAlive()) {
            long t = System.currentTimeMillis();
            if (!display.readAndDispatch())
                try { Thread.sleep(5); } catch (InterruptedException e) { break; }
            if (t > hold[0] && t < hold[1])
                longest = Math.max(longest, System.currentTimeMillis() - t);
        }
        TestUtil.pump(display, 1000);
        return longest;
    }

    /** Dragging the selected rows 1 and 2 onto row 4 with the real mouse runs moveItems(4, {1, 2}). */
    @Test
    public void draggingRowsReordersThem() {
        Display display = Display.getDefault();
        Shell shell = new Shell(display);
        ArrayList<SWTTableRow> rows = new ArrayList<SWTTableRow>();
        for (int i = 0; i < 6; i++)
            rows.add(new SWTDefaultTableRow(new Object[]{String.valueOf(i)}));
        SWTTableModel model = new SWTTableModel(shell, SWT.MULTI | SWT.FULL_SELECTION, rows, new String[]{"n"});
        StringBuilder drops = new StringBuilder();
        new SWTDraggOwner(model) {
            public void dropEnd(DropTargetEvent evt) { drops.append("drop"); }
        };
        Table table = model.getTable();
        table.setBounds(0, 0, 200, 250);
        shell.setSize(220, 270);
        shell.open();
        table.setSelection(new int[]{1, 2});
        TestUtil.pump(display, 300);
        Rectangle from = table.getItem(1).getBounds(), to = table.getItem(4).getBounds();
        drag(display, table.toDisplay(20, from.y + from.height / 2), table.toDisplay(20, to.y + to.height / 2), 0);
        StringBuilder t = new StringBuilder(), r = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            t.append(table.getItem(i).getText(0));
            r.append(model.getRow(i).getValueAt(0));
        }
        assertEquals("drop 031245 031245", drops + " " + t + " " + r);
        shell.dispose();
    }

    /**
     * A list scrolled down: items 11 and 12 dropped on item 16 land before it; item 0 dropped
     * below the last item goes to the end; held below the list, it scrolls without freezing.
     */
    @Test
    public void draggingListItems() {
        Display display = Display.getDefault();
        Shell shell = new Shell(display);
        List list = new List(shell, SWT.MULTI | SWT.V_SCROLL);
        for (int i = 0; i < 30; i++)
            list.add(String.valueOf(i));
        StringBuilder drops = new StringBuilder();
        new SWTDraggOwner(list) {
            public void dropEnd(DropTargetEvent evt) { drops.append("drop "); }
        };
        int h = list.getItemHeight();
        list.setBounds(0, 0, 200, 10 * h);
        shell.setSize(220, 14 * h);
        shell.open();
        list.setSelection(new int[]{11, 12});
        TestUtil.pump(display, 300);
        list.setTopIndex(10);
        TestUtil.pump(display, 300);
        assertEquals(10, list.getTopIndex());
        drag(display, list.toDisplay(20, h * 3 / 2), list.toDisplay(20, h * 13 / 2), 0);
        assertEquals("drop [14, 15] 10 13 14 15 11 12 16", drops + Arrays.toString(list.getSelectionIndices())
            + " " + String.join(" ", Arrays.copyOfRange(list.getItems(), 10, 17)));
        list.setItems("a", "b", "c");
        list.setSelection(0);
        TestUtil.pump(display, 300);
        drag(display, list.toDisplay(20, h / 2), list.toDisplay(20, h * 17 / 2), 0);
        assertEquals("drop drop [2] b c a", drops + Arrays.toString(list.getSelectionIndices())
            + " " + String.join(" ", list.getItems()));
        for (int i = 3; i < 30; i++)
            list.add(String.valueOf(i));
        // held 1 s below the list: it scrolls every 140 ms, and stops when the drag ends outside it
        long longest = drag(display, list.toDisplay(20, h / 2), list.toDisplay(20, h * 23 / 2), 1000);
        int top = list.getTopIndex();
        TestUtil.pump(display, 500);
        assertTrue(longest + " " + top, longest < 100 && top > 3 && top == list.getTopIndex());
        shell.dispose();
    }
}
