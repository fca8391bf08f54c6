package rabbit.util;

import static org.junit.Assert.assertEquals;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.Test;

import rabbit.TestUtil;

public class SWTDraggOwnerTest {

    /** Dragging the selected rows 1 and 2 onto row 4 with the real mouse runs moveItems(4, {1, 2}). */
    @Test
    public void draggingRowsReordersThem() {
        Display display = Display.getDefault();
        Shell shell = new Shell(display);
        ArrayList<SWTTableRow> rows = new ArrayList<SWTTableRow>();
        // Six rows holding 0 to 5.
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
        // The press and release points sit 20 pixels in, at the middles of rows 1 and 4.
        Point a = table.toDisplay(20, from.y + from.height / 2), b = table.toDisplay(20, to.y + to.height / 2);
        // a Robot on another thread: the press starts SWT's drag detection loop on the UI thread
        new Thread(() -> {
            try {
                Robot robot = new Robot();
                robot.setAutoDelay(40);
                robot.mouseMove(a.x, a.y);
                robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
                // Moving in 4-pixel steps passes SWT's drag threshold and sends drag-over events
                // along the way.
                for (int y = a.y; y <= b.y; y += 4)
                    robot.mouseMove(a.x, y);
                robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
            } catch (AWTException x) {
                throw new IllegalStateException(x);
            }
        }).start();
        // The UI thread only pumps events here. 2.5 s covers the robot's moves at 40 ms each.
        TestUtil.pump(display, 2500);
        StringBuilder t = new StringBuilder(), r = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            t.append(table.getItem(i).getText(0));
            r.append(model.getRow(i).getValueAt(0));
        }
        // Exactly one drop puts rows 1 and 2 before old row 4, giving 0 3 1 2 4 5 in both the
        // table and the model.
        assertEquals("drop 031245 031245", drops + " " + t + " " + r);
        shell.dispose();
    }
}
