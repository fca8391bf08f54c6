/*
 * Checks three helpers in one shell. An SWTButtonGroup built on the shell tracks a radio button
 * nested two composites deep, which is clicked by posting real mouse events. The button's own
 * listener runs before the group's selected hook. SWTTreeItem inserts at a given index, and
 * SWTTableItemInfo copies a table item's texts, first text and data.
 */
package rabbit.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.junit.Test;

import rabbit.TestUtil;

/** SWTButtonGroup with buttons built from SWTButtonInfo, SWTTreeItem and SWTTableItemInfo. */
public class SWTButtonGroupTest {

    /**
     * Builds a button from the SWTButtonInfo fields: its style, label and selection listener.
     */
    private static Button radio(Composite parent, SWTButtonInfo info) {
        Button b = new Button(parent, info.style);
        b.setText(info.text);
        b.addSelectionListener(info.listener);
        return b;
    }

    @Test
    public void groupFindsNestedRadioTreeInsertsAndItemInfoCopies() {
        Display display = Display.getDefault();
        Shell shell = new Shell(display);
        shell.setLayout(new RowLayout());
        StringBuilder log = new StringBuilder();
        SelectionAdapter listener = new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) { log.append(((Button)e.widget).getText()); }
        };
        radio(shell, new SWTButtonInfo("one", SWT.RADIO, 0, listener));
        // The second radio sits in an inner composite whose parent is another composite, so the
        // group must search below the shell's direct children.
        Composite inner = new Composite(new Composite(shell, SWT.NONE), SWT.NONE);
        inner.getParent().setLayout(new RowLayout());
        inner.setLayout(new RowLayout());
        Button two = radio(inner, new SWTButtonInfo("two", SWT.RADIO, 0, listener));
        // The group is created after both radios exist; its selected hook appends ! after the
        // radio's listener has logged the text.
        SWTButtonGroup group = new SWTButtonGroup(shell) {
            public void selected(SelectionEvent e) { log.append('!'); }
        };
        shell.pack();
        shell.open();
        // Pumping lets the shell appear on screen, so toDisplay gives real coordinates.
        TestUtil.pump(display, 300);
        // a real click on the nested radio
        Point p = two.toDisplay(5, two.getSize().y / 2);
        Event e = new Event();
        e.x = p.x;
        e.y = p.y;
        e.type = SWT.MouseMove;
        display.post(e);
        TestUtil.pump(display, 50);
        // A down and an up at the same spot make a click; the earlier move puts the pointer over
        // the radio first.
        e.button = 1;
        e.type = SWT.MouseDown;
        display.post(e);
        e.type = SWT.MouseUp;
        display.post(e);
        TestUtil.pump(display, 300);
        // No radio was selected before the click, so only two's listener and the group hook write
        // to the log.
        assertSame(two, group.getSelectedButton());
        assertEquals("two!", log.toString());

        Tree tree = new Tree(shell, SWT.NONE);
        new SWTTreeItem(tree, SWT.NONE).setText("a");
        new SWTTreeItem(tree, SWT.NONE).setText("c");
        // The third argument inserts at index 1, between a and c.
        new SWTTreeItem(tree, SWT.NONE, 1).setText("b");
        assertEquals("abc", tree.getItem(0).getText() + tree.getItem(1).getText() + tree.getItem(2).getText());

        Table table = new Table(shell, SWT.NONE);
        new TableColumn(table, SWT.LEFT);
        new TableColumn(table, SWT.LEFT);
        TableItem item = new TableItem(table, SWT.NONE);
        item.setText(new String[]{"x", "y"});
        item.setData("row");
        // The info object holds the row's texts as _atext, the first text as _text and the item's
        // data as _data.
        SWTTableItemInfo info = new SWTTableItemInfo(item);
        assertArrayEquals(new String[]{"x", "y"}, info._atext);
        assertEquals("x row", info._text + " " + info._data);
        shell.dispose();
    }
}
