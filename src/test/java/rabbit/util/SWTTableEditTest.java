/*
 * Runs the row-edit dialog over an owner that offers rows A to F. On execute the owner logs column
 * 0 of each row, and on cancel it logs "cancel;". Each open blocks in the dialog's loop, so the
 * clicks are queued with asyncExec beforehand and run inside that loop. The buttons are fired
 * through notifyListeners, found in tree order. The first run moves rows down and up, deletes
 * three and presses OK. The second deletes all rows and presses Cancel, so the shared log shows
 * both results in order.
 */
package rabbit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.Test;

public class SWTTableEditTest {
    private final Shell parent = new Shell(Display.getDefault());
    private final StringBuilder log = new StringBuilder();
    /**
     * Minimum row count is 1, and there is a single column named "rows".
     */
    private final SWTTableEditOwner owner = new SWTTableEditOwner() {
        public Shell _getShell() { return parent; }
        public String _getTitle() { return "edit"; }
        public void _setGuidance(Composite comp) {}
        public void _setOption(Composite comp) {}
        public ArrayList<SWTTableRow> _getRows() {
            ArrayList<SWTTableRow> rows = new ArrayList<SWTTableRow>();
            for (String s : "A B C D E F".split(" "))
                rows.add(new SWTDefaultTableRow(new Object[]{s}));
            return rows;
        }
        public int _getMinRowCount() { return 1; }
        public String[] _getColumns() { return new String[]{"rows"}; }
        public String[] _getOkCancel() { return new String[]{"OK", "Cancel"}; }
        public void _execute(ArrayList<SWTTableRow> rows) {
            for (SWTTableRow row : rows) log.append(row.getValueAt(0));
        }
        public void _cancel() { log.append("cancel;"); }
    };

    /** The dialog's buttons in tree order: up, down, select all, delete, OK, Cancel. */
    private static void buttons(Control c, List<Button> out) {
        if (c instanceof Button) out.add((Button)c);
        // Depth-first, so buttons are listed in the order the dialog's composites hold them.
        if (c instanceof Composite) for (Control k : ((Composite)c).getChildren()) buttons(k, out);
    }

    private static void click(Button b) {
        // Fails on a disabled button instead of firing its listener anyway.
        assertTrue(b.isEnabled());
        b.notifyListeners(SWT.Selection, new Event());
    }

    private static void select(Table table, int... rows) {
        table.setSelection(rows);
        // The Selection event lets the dialog update its buttons for the new selection.
        table.notifyListeners(SWT.Selection, new Event());
    }

    @Test
    public void movesDeletesAndReturnsTheOrder() {
        SWTTableEdit edit = new SWTTableEdit(owner);
        Table table = edit.getTableModel().getTable();
        Display.getDefault().asyncExec(() -> {
            Shell shell = table.getShell();
            Rectangle m = shell.getDisplay().getPrimaryMonitor().getBounds(), s = shell.getBounds();
            // Checks centring on the primary monitor: equal margins mean m.width - s.width = 2 ×
            // s.x, allowing 1 px for odd sizes.
            assertTrue(Math.abs(m.width - s.width - 2 * s.x) <= 1 && Math.abs(m.height - s.height - 2 * s.y) <= 1);
            List<Button> b = new ArrayList<Button>();
            buttons(shell, b);
            select(table, 0);
            click(b.get(1)); // down: B A C D E F
            click(b.get(1)); // down: B C A D E F
            click(b.get(0)); // up:   B A C D E F
            click(b.get(0)); // up:   A B C D E F
            select(table, 0, 3, 4); // A, D, E
            // Deletes A, D and E, leaving B C F.
            click(b.get(3));
            // OK runs _execute over the rows left, logging "BCF" and closing the dialog so open
            // returns.
            click(b.get(4));
        });
        edit.open();
        assertEquals("BCF", log.toString());
        SWTTableEdit cancel = new SWTTableEdit(owner);
        Table table2 = cancel.getTableModel().getTable();
        Display.getDefault().asyncExec(() -> {
            List<Button> b = new ArrayList<Button>();
            buttons(table2.getShell(), b);
            click(b.get(2)); // select all
            click(b.get(3));
            // Every row can be deleted here, even with a minimum row count of 1.
            assertEquals(0, table2.getItemCount());
            // Cancel calls _cancel, which appends "cancel;" to the same log.
            click(b.get(5));
        });
        cancel.open();
        assertEquals("BCFcancel;", log.toString());
    }
}
