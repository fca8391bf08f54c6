/*
 * Checks that an SWTDefaultTableRow survives writeTo followed by readFrom on a fresh row. Plain
 * values come back with their types, and a row whose first column is backed by a check button also
 * restores that column's image.
 */
package rabbit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class SWTDefaultTableRowTest {

    /**
     * Serialises through an in-memory DataOutputStream and reads back into a new row; the value
     * returned by readFrom is the row used.
     */
    private static SWTDefaultTableRow roundTrip(SWTDefaultTableRow row) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        row.writeTo(new DataOutputStream(out));
        return new SWTDefaultTableRow().readFrom(new DataInputStream(new ByteArrayInputStream(out.toByteArray())));
    }

    @Test
    public void writeThenReadGivesTheSameRow() throws Exception {
        SWTDefaultTableRow plain = roundTrip(new SWTDefaultTableRow(new Object[]{"x", 1}));
        assertEquals("x", plain.getValueAt(0));
        assertEquals(Integer.valueOf(1), plain.getValueAt(1));
        // Without controls, no image is attached to a column.
        assertNull(plain.getImage(0));
        // a check column carries the false/true images, which GTK gives direct palettes
        Shell shell = new Shell(Display.getDefault());
        // The controls array pairs with the values: a check button for the Boolean column and null
        // for the number.
        SWTDefaultTableRow row = new SWTDefaultTableRow(new Object[]{Boolean.TRUE, 2.5},
            new Control[]{new Button(shell, SWT.CHECK), null});
        SWTDefaultTableRow back = roundTrip(row);
        assertEquals(Boolean.TRUE, back.getValueAt(0));
        assertEquals(Double.valueOf(2.5), back.getValueAt(1));
        // The images are compared by size and by the pixel at (3, 3), not by their whole buffers.
        ImageData before = row.getImage(0).getImageData(), after = back.getImage(0).getImageData();
        assertEquals(before.width + "x" + before.height + " " + before.getPixel(3, 3),
            after.width + "x" + after.height + " " + after.getPixel(3, 3));
        shell.dispose();
    }
}
