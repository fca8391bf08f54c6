/*
 * Builds a table model with a Text editor on column 0, none on column 1 and a check button on
 * column 2. It checks sorting, cell editing, toggling, and deleting, adding and moving rows. After
 * each change, order compares the table items' text with the model's rows, so the two must stay in
 * step. A second test checks that a radio column still works after its selected row is deleted.
 */
package rabbit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class SWTTableModelTest {

    /** Column 0 of the table items and of the model's rows, as "table|rows". */
    private static String order(SWTTableModel model) {
        StringBuilder t = new StringBuilder(), r = new StringBuilder();
        for (int i = 0; i < model.getTable().getItemCount(); i++) {
            t.append(model.getTable().getItem(i).getText(0)).append(' ');
            r.append(model.getRow(i).getValueAt(0)).append(' ');
        }
        // Gives e.g. "a b|a b" when table and model agree; a mismatch shows up on either side of
        // the bar.
        return t.toString().trim() + "|" + r.toString().trim();
    }

    @Test
    public void sortsEditsTogglesAndMovesRows() {
        Shell shell = new Shell(Display.getDefault());
        Text text = new Text(shell, SWT.NONE);
        // One entry per column; null leaves column 1 without an editor.
        Control[] editors = {text, null, new Button(shell, SWT.CHECK)};
        ArrayList<SWTTableRow> rows = new ArrayList<SWTTableRow>();
        for (String s : new String[]{"file10", "file9", "File2"})
            rows.add(new SWTDefaultTableRow(new Object[]{s, s.length(), Boolean.FALSE}, editors));
        SWTTableModel model = new SWTTableModel(shell, SWT.MULTI | SWT.FULL_SELECTION, rows,
            new String[]{"name", "len", "ok"}, editors);
        shell.open();
        Table table = model.getTable();
        // header clicks: number-aware ascending, then reversed
        table.getColumn(0).notifyListeners(SWT.Selection, new Event());
        // file9 comes before file10, so digits compare as numbers; plain string order would give
        // file10 first.
        assertEquals("File2 file9 file10|File2 file9 file10", order(model));
        table.getColumn(0).notifyListeners(SWT.Selection, new Event());
        assertEquals("file10 file9 File2|file10 file9 File2", order(model));
        // a key typed on the cell opens the Text editor and replaces its text; Enter commits
        model.setCursorPosition(0, 0);
        Event key = new Event();
        key.character = 'a';
        model.getTableCursor().notifyListeners(SWT.KeyDown, key);
        text.insert("1");
        Event enter = new Event();
        enter.character = SWT.CR;
        text.notifyListeners(SWT.KeyDown, enter);
        assertEquals("a1 file9 File2|a1 file9 File2", order(model));
        // a check cell toggles between the true and false images
        model.setCursorPosition(1, 2);
        // Each setEditor on a check cell flips it: FALSE to TRUE here, back to FALSE on the next
        // call.
        model.setEditor();
        assertSame(SWTTableModel.getTrueImage(), table.getItem(1).getImage(2));
        assertEquals(Boolean.TRUE, model.getRow(1).getValueAt(2));
        model.setEditor();
        assertSame(SWTTableModel.getFalseImage(), table.getItem(1).getImage(2));
        assertEquals(Boolean.FALSE, model.getRow(1).getValueAt(2));
        // delete, add and move rows
        model.deleteRows(0, 3);
        for (int i = 5; i >= 0; i--)
            model.addRow(new SWTDefaultTableRow(new Object[]{"r" + i, i, Boolean.FALSE}, editors), 0);
        assertEquals("r0 r1 r2 r3 r4 r5|r0 r1 r2 r3 r4 r5", order(model));
        // Moves two rows from index 0: r0 and r1 land after r4 and before r5.
        model.moveRows(0, 2, 4);
        assertEquals("r2 r3 r4 r0 r1 r5|r2 r3 r4 r0 r1 r5", order(model));
        shell.dispose();
    }

    /** Deleting the selected radio row: the next radio click selects without touching a deleted row. */
    @Test
    public void radioClickAfterDeletingTheSelectedRow() {
        Shell shell = new Shell(Display.getDefault());
        Control[] editors = {null, new Button(shell, SWT.RADIO)};
        ArrayList<SWTTableRow> rows = new ArrayList<SWTTableRow>();
        for (String s : new String[]{"a", "b", "c"})
            rows.add(new SWTDefaultTableRow(new Object[]{s, Boolean.FALSE}, editors));
        SWTTableModel model = new SWTTableModel(shell, SWT.FULL_SELECTION, rows,
            new String[]{"name", "pick"}, editors);
        // Selects the radio in column 1 at row 2, the "c" row, as the later asserts on rows 0 and
        // 1 bear out.
        model.setSelectedRow(1, 2);
        // Deletes one row from index 2, which is the selected row.
        model.deleteRows(2, 1);
        model.setSelectedRow(1, 0);
        // The new pick sets row 0 and leaves b FALSE.
        assertEquals(Boolean.TRUE, model.getRow(0).getValueAt(1));
        assertEquals(Boolean.FALSE, model.getRow(1).getValueAt(1));
        shell.dispose();
    }
}
