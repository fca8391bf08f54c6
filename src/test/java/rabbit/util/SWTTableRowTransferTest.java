/*
 * Puts one table row on the system clipboard through the custom transfer and reads it back with
 * its text and integer values. It then puts the returned array back on the clipboard. The
 * read-back gives a single SWTTableRowType holding both copies' rows.
 */
package rabbit.util;

import static org.junit.Assert.assertEquals;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;

public class SWTTableRowTransferTest {

    @Test
    public void rowComesBackFromTheClipboard() {
        Display display = Display.getDefault(); // before Clipboard's class init, which needs it
        Clipboard clipboard = new Clipboard(display);
        SWTDefaultTableRow row = new SWTDefaultTableRow(new Object[]{"text", 42});
        // The row is wrapped in a one-row SWTTableRowType, the form this transfer writes.
        clipboard.setContents(new Object[]{new SWTTableRowType(new SWTDefaultTableRow[]{row})},
            new Transfer[]{SWTTableRowTransfer.getInstance()});
        // getContents gives an array of SWTTableRowType; one was written, so back[0] holds it.
        SWTTableRowType[] back = (SWTTableRowType[])clipboard.getContents(SWTTableRowTransfer.getInstance());
        assertEquals(1, back[0].rows.length);
        assertEquals("text", back[0].rows[0].getValueAt(0));
        assertEquals(Integer.valueOf(42), back[0].rows[0].getValueAt(1));
        // the array it gives back goes on the clipboard again, its rows under one count
        clipboard.setContents(new Object[]{new SWTTableRowType[]{back[0], back[0]}},
            new Transfer[]{SWTTableRowTransfer.getInstance()});
        back = (SWTTableRowType[])clipboard.getContents(SWTTableRowTransfer.getInstance());
        assertEquals(2, back[0].rows.length);
        // The clipboard holds native resources and must be disposed.
        clipboard.dispose();
    }
}
