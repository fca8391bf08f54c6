/*
 * Queues a task before running the column model's main, so the task runs once main's event loop
 * starts. The task looks for shells whose first child is a table, sets that table to 400×200 and
 * records every column width. It then disposes the shell, and the test relies on main returning
 * after that.
 */
package rabbit.util;

import static org.junit.Assert.assertEquals;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.junit.Test;

public class SWTTableColumnModelTest {

    @Test
    public void mainsLastColumnAbsorbsTheTableWidth() {
        StringBuilder widths = new StringBuilder();
        Display.getDefault().asyncExec(() -> {
            for (Shell shell : Display.getDefault().getShells()) {
                // Skips other shells, such as ones left open by earlier tests on the default
                // display.
                if (shell.getChildren().length == 0 || !(shell.getChildren()[0] instanceof Table)) continue;
                Table table = (Table)shell.getChildren()[0];
                table.setSize(400, 200);
                for (TableColumn col : table.getColumns()) widths.append(col.getWidth()).append(' ');
                shell.dispose();
            }
        });
        SWTTableColumnModel.main(new String[0]);
        // 140 + 100 + 156 = 396; the first two widths stay fixed and the last takes what the
        // 400-wide table leaves.
        assertEquals("140 100 156 ", widths.toString());
    }
}
