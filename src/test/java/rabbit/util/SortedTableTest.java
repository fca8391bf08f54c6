/*
 * Drives a SortedTable shown in a real frame with a java.awt.Robot that moves the mouse and
 * presses keys. It then checks sorting, selection, in-place edits, per-cell modified flags,
 * editors and renderers. Each test builds rows and hands them to show, which wraps them in a
 * SortedTableModel with SortedTableProperties and opens the frame on the event thread; close
 * disposes it after every test. The helpers click at the centre of a component-relative rectangle,
 * select and focus a cell before typing, and wait for the robot to go idle so the asserts see
 * handled events. A Robot cannot be made in a headless environment, so these tests need a display.
 */
package rabbit.util;

import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** SortedTable with its model, data, compare, header and cell renderers, shown in a frame. */
public class SortedTableTest {
    /**
     * The widest text in column 3, used to check that columns widen to fit their content.
     */
    private static final String LONG = "a rather long text that sets the width of its column";
    private JFrame frame;
    private SortedTable table;
    private final Robot robot = robot();

    private static Robot robot() {
        try {
            Robot r = new Robot();
            // A 30 ms pause after each robot event gives Swing time to handle it before the next
            // one.
            r.setAutoDelay(30);
            return r;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private SortedTableModel show() throws Exception {
        // The values give each sort a different order: column 1 (0.5, 0.9, 0.2) sorts to c, a, b,
        // and column 2 (0.9, 0.2, 0.5) sorts to b, c, a.
        Object[][] rows = {{"a", 0.5, 0.9, "x"}, {"b", 0.9, 0.2, "y"}, {"c", 0.2, 0.5, LONG}};
        Vector list = new Vector();
        for (Object[] r : rows)
            list.add(new Vector(Arrays.asList(new JLabel((String) r[0]), new double[]{(Double) r[1]}, r[2], r[3])));
        return show(list, new Class[]{JLabel.class, double[].class, Number.class, String.class});
    }

    private SortedTableModel show(Vector list, Class[] classes) throws Exception {
        // The four column names line up with the four entries of classes and of each row.
        SortedTableProperties prop = new SortedTableProperties(new String[]{"name", "d[]", "D", "s"},
            classes, new int[]{0, 1}, null, new int[]{0, 1, 2, 3}, null, null, null, -1);
        SortedTableModel model = new SortedTableModel(list, prop);
        SwingUtilities.invokeAndWait(() -> {
            table = new SortedTable(model);
            frame = new JFrame();
            frame.add(new JScrollPane(table));
            frame.setBounds(50, 50, 700, 200);
            frame.setVisible(true);
        });
        // Waits until the frame is showing, because click needs its screen location.
        robot.waitForIdle();
        return model;
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    private String names() {
        String s = "";
        // Reads column 0 in view order, so "cab" means rows c, a, b from the top.
        for (int i = 0; i < table.getRowCount(); i++) s += ((JLabel) table.getValueAt(i, 0)).getText();
        return s;
    }

    private void click(java.awt.Component c, Rectangle r) {
        Point p = c.getLocationOnScreen();
        // The rectangle is relative to c, so its centre is shifted by c's position on screen.
        robot.mouseMove(p.x + r.x + r.width / 2, p.y + r.y + r.height / 2);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
    }

    private void type(int row, int col, int... keys) throws Exception {
        // Selecting the cell and focusing the table makes the next typed key start editing that
        // cell.
        SwingUtilities.invokeAndWait(() -> { table.changeSelection(row, col, false, false); table.requestFocusInWindow(); });
        robot.waitForIdle();
        keys(keys);
    }

    private void keys(int... keys) {
        for (int k : keys) {
            robot.keyPress(k);
            robot.keyRelease(k);
        }
        robot.waitForIdle();
    }

    @Test
    public void headerClickSortsByValueKeepingSelection() throws Exception {
        show();
        // Row 1 (b) is selected before sorting; after the column 1 sort b is last, and the
        // selection must follow it to index 2.
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(1, 1));
        click(table.getTableHeader(), table.getTableHeader().getHeaderRect(1));
        assertEquals("cab", names());
        assertEquals(2, table.getSelectedRow());
        // Column 2 ascending is b 0.2, c 0.5, a 0.9, so b moves to index 0 with the selection; the
        // second click on the same header reverses the order to a, c, b.
        click(table.getTableHeader(), table.getTableHeader().getHeaderRect(2));
        assertEquals("bca", names());
        assertEquals(0, table.getSelectedRow());
        click(table.getTableHeader(), table.getTableHeader().getHeaderRect(2));
        assertEquals("acb", names());
    }

    @Test
    public void editStoresValueInEditedCellAndMarksItModified() throws Exception {
        SortedTableModel model = show();
        assertFalse(model.isModified(1, 0));
        // With no keys, type only selects and focuses the cell.
        type(2, 3);
        // A typed key is added after the cell's text, so "x" becomes "xz" and the label "b"
        // becomes "bq".
        type(0, 3, KeyEvent.VK_Z, KeyEvent.VK_ENTER);
        type(1, 0, KeyEvent.VK_Q, KeyEvent.VK_ENTER);
        assertEquals("xz", table.getValueAt(0, 3));
        assertEquals("bq", ((JLabel) table.getValueAt(1, 0)).getText());
        assertEquals(LONG, table.getValueAt(2, 3));
        assertTrue(model.isModified(0, 3));
        assertTrue(model.isModified(1, 0));
        // Flags are per cell: row 2 was only selected, never edited.
        assertFalse(model.isModified(2, 0));
        // The text "0.2" loses its last digit to backspace and gains 7, giving 0.7.
        type(2, 1, KeyEvent.VK_BACK_SPACE, KeyEvent.VK_7, KeyEvent.VK_ENTER);
        assertEquals(0.7, ((double[]) table.getValueAt(2, 1))[0], 0);
    }

    /** Click, type, Enter in int[], JTextField, Double and String cells stores, shows and marks each edit. */
    @Test
    public void mouseEditByCellTypeStoresShowsAndMarksIt() throws Exception {
        SortedTableModel model = show(new Vector(Arrays.asList(new Vector(Arrays.asList(new int[]{1}, new JTextField("f"), 2.5, "s")))),
            new Class[]{int[].class, JTextField.class, Double.class, String.class});
        // In each cell a click starts editing, 7 is added to the text and Enter commits, which
        // must end editing and set that cell's flag.
        for (int c = 0; c < 4; c++) {
            assertFalse(model.isModified(0, c));
            click(table, table.getCellRect(0, c, false));
            keys(KeyEvent.VK_7, KeyEvent.VK_ENTER);
            assertFalse(table.isEditing());
            assertTrue(model.isModified(0, c));
        }
        // Adding the digit 7 turns 1 into 17 and 2.5 into 2.57.
        assertEquals(17, ((int[]) table.getValueAt(0, 0))[0]);
        assertEquals("f7", ((JTextField) table.getValueAt(0, 1)).getText());
        assertEquals(2.57, table.getValueAt(0, 2));
        assertEquals("s7", table.getValueAt(0, 3));
        SwingUtilities.invokeAndWait(() -> assertEquals("f7",
            ((JLabel) ((Container) table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1)).getComponent(0)).getText()));
    }

    /** After a check box cell is edited, the column's other rows still draw their check box. */
    @Test
    public void checkBoxEditLeavesTheColumnsCheckBoxes() throws Exception {
        showBooleans();
        // The first click toggles the box in row 1; the click on another cell ends that edit.
        click(table, table.getCellRect(1, 1, false));
        click(table, table.getCellRect(0, 3, false));
        assertTrue(((boolean[]) table.getValueAt(1, 1))[0]);
        SwingUtilities.invokeAndWait(() -> assertTrue(
            ((Container) table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1)).getComponent(0) instanceof JCheckBox));
    }

    /** The click on the edited box is stored though the table paints another row of the column meanwhile. */
    @Test
    public void checkBoxClickIsStoredWhileTheColumnIsPainted() throws Exception {
        showBooleans();
        SwingUtilities.invokeAndWait(() -> {
            table.editCellAt(0, 1);
            ((JCheckBox) table.getEditorComponent()).doClick();
            // Painting another row of the same column while the editor is open must not overwrite
            // the clicked value.
            table.prepareRenderer(table.getCellRenderer(1, 1), 1, 1);
            table.getCellEditor().stopCellEditing();
        });
        assertTrue(((boolean[]) table.getValueAt(0, 1))[0]);
    }

    /** Painting a column of spinner cells leaves each row's own value. */
    @Test
    public void spinnerCellsKeepTheirValuesWhenPainted() throws Exception {
        Vector list = new Vector();
        for (int i = 0; i < 2; i++) list.add(new Vector(Arrays.asList(new int[]{i}, new JSpinner(new SpinnerNumberModel(i, 0, 9, 1)), new JLabel("l"), "s")));
        show(list, new Class[]{int[].class, JSpinner.class, JLabel.class, String.class});
        // Painting row 1, whose spinner is at 1, must leave row 0's spinner at 0.
        SwingUtilities.invokeAndWait(() -> table.prepareRenderer(table.getCellRenderer(1, 1), 1, 1));
        assertEquals(0, ((JSpinner) table.getValueAt(0, 1)).getValue());
    }

    /** Two rows with a boolean[] column drawn as check boxes, as main builds its table. */
    private void showBooleans() throws Exception {
        Vector list = new Vector();
        for (int i = 0; i < 2; i++) list.add(new Vector(Arrays.asList(new int[]{i}, new boolean[1], new JLabel("l"), "s")));
        show(list, new Class[]{int[].class, boolean[].class, JLabel.class, String.class});
    }

    @Test
    public void escapeCancelsEdit() throws Exception {
        show();
        // W starts an edit, Escape cancels it and "x" stays; the second case cancels through the
        // editor API instead.
        type(0, 3, KeyEvent.VK_W);
        assertTrue(table.isEditing());
        type(0, 3, KeyEvent.VK_ESCAPE);
        assertFalse(table.isEditing());
        assertEquals("x", table.getValueAt(0, 3));
        type(1, 3, KeyEvent.VK_W);
        SwingUtilities.invokeAndWait(() -> table.getCellEditor().cancelCellEditing());
        assertFalse(table.isEditing());
        assertEquals("y", table.getValueAt(1, 3));
    }

    @Test
    public void columnsFitContentAndClassesPickTheirEditor() throws Exception {
        show();
        int w = table.getFontMetrics(table.getFont()).stringWidth(LONG);
        // Column 3 is at least as wide as LONG drawn in the table's font.
        assertTrue(table.getColumnModel().getColumn(3).getWidth() >= w);
        // The seven-argument form of SortedTableProperties, built for a one-column table that is
        // never shown.
        SortedTableProperties prop = new SortedTableProperties(new String[]{"t"}, new Class[]{JTextArea.class},
            new int[]{0}, null, null, null, -1);
        Vector row = new Vector(Arrays.asList(new JTextArea("t")));
        SortedTable t = new SortedTable(new SortedTableModel(new Vector(Arrays.asList(row)), prop));
        // The JTextArea column's editor is a SortedTableCellRenderer, and it hands back the cell's
        // own text area as the editing component.
        assertTrue(((SortedTableCellRenderer) t.getColumnModel().getColumn(0).getCellEditor())
            .getTableCellEditorComponent(t, row.get(0), false, 0, 0) instanceof JTextArea);
    }
}
