/*
 * Builds menu items, tool items and buttons from SWTMenuInfo and SWTToolInfo descriptions on one
 * shell and cool bar, then clicks them. Without a sync table each click must reach only its own
 * listener, recorded in calls. With a table, widgets grouped under one shared listener must follow
 * each other's selection and enabled state. Disposed widgets must leave their group. Tool items
 * and buttons are clicked with real mouse events posted to the display, so show opens the shell
 * and pumps events first.
 */
package rabbit.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Hashtable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.internal.SWTEventListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;
import org.junit.Test;

import rabbit.TestUtil;

public class SWTMenuInfoTest {
	/**
	 * JUnit makes a new instance per test, so each test gets its own shell and cool bar.
	 */
	Display display = Display.getDefault();
	Shell shell = new Shell(display);
	CoolBar coolBar = new CoolBar(shell, SWT.NONE);
	ArrayList<String> calls = new ArrayList<>();

	SelectionListener listener(String name) {
		// Each listener appends its name, so calls shows which widgets fired and in what order.
		return SelectionListener.widgetSelectedAdapter(e -> calls.add(name));
	}

	void show() {
		shell.setLayout(new FillLayout());
		shell.setBounds(100, 100, 500, 200);
		shell.open();
		// Pumping lets the shell appear and lay out, so posted mouse clicks land on the right
		// widgets.
		TestUtil.pump(display, 500);
	}

	/** Without a sync table a click on a menu item, tool item or button calls its listener. */
	@Test
	public void clicksCallListenersWithoutSyncTable() {
		SWTMenuInfo open = new SWTMenuInfo("Open", listener("open"));
		Menu bar = new Menu(shell, SWT.BAR);
		shell.setMenuBar(bar);
		// A File menu holding Open; the last two arguments are null, so no sync table is used.
		SWTMenuInfo.createMenuItem(bar, new SWTMenuInfo[] {new SWTMenuInfo("File", null, new SWTMenuInfo[] {open})}, null, null);
		SWTToolInfo tool = new SWTToolInfo("Tool", listener("tool"));
		SWTToolInfo.createToolItem(coolBar, new SWTToolInfo[] {tool}, null, null);
		SWTToolInfo button = new SWTToolInfo("Button", listener("button"));
		SWTToolInfo.createButton(coolBar, new SWTToolInfo[] {button}, null, null);
		show();
		// The menu item is fired directly; the tool item and button below get real clicks.
		open.item.notifyListeners(SWT.Selection, null);
		click((ToolItem)tool.widget);
		SWTMessageBoxTest.click((Button)button.widget);
		// The posted mouse events are handled only while events are pumped, so calls is read after
		// this.
		TestUtil.pump(display, 300);
		assertEquals("[open, tool, button]", calls.toString());
	}

	/** Items sharing a listener in the sync table keep the same selection and enabled state. */
	@Test
	public void sharedListenerSyncsSelectionAndEnabled() {
		// SWTEventListener is the sync table's key type, so the shared listener must implement it
		// as well as SelectionAdapter.
		class Shared extends SelectionAdapter implements SWTEventListener {
			public void widgetSelected(SelectionEvent e) { calls.add("shared"); }
		}
		Shared shared = new Shared();
		Hashtable<SWTEventListener, ArrayList<Widget>> table = new Hashtable<>();
		// The group starts empty; each create call given the table adds its widget to the shared
		// listener's list.
		table.put(shared, new ArrayList<>());
		SWTMenuInfo check = new SWTMenuInfo("Check", SWT.CHECK, shared);
		SWTMenuInfo.createMenuItem(new Menu(shell, SWT.POP_UP), new SWTMenuInfo[] {check}, null, table);
		SWTToolInfo tool = new SWTToolInfo("Tool", null, SWT.CHECK, shared);
		SWTToolInfo.createToolItem(coolBar, new SWTToolInfo[] {tool}, null, table);
		SWTToolInfo button = new SWTToolInfo("Button", null, SWT.CHECK, shared);
		SWTToolInfo.createButton(coolBar, new SWTToolInfo[] {button}, null, table);
		show();
		// Only the tool item is clicked: calls holds one "shared", yet the menu item becomes
		// checked too.
		click((ToolItem)tool.widget);
		TestUtil.pump(display, 300);
		assertEquals("[shared]", calls.toString());
		assertTrue(((ToolItem)tool.widget).getSelection());
		assertTrue(check.item.getSelection());
		// Disabling through the menu item also disables the tool item and the button.
		SWTMenuInfo.setEnabled(check.item, false);
		assertFalse(((ToolItem)tool.widget).isEnabled());
		assertFalse(((Button)button.widget).isEnabled());
		SWTMenuInfo.setEnabled(check.item, true);
		assertTrue(check.item.isEnabled() && ((ToolItem)tool.widget).isEnabled() && ((Button)button.widget).isEnabled());
	}

	void click(ToolItem item) {
		org.eclipse.swt.graphics.Rectangle r = item.getBounds();
		// Item bounds are relative to the tool bar, so the centre is converted to screen
		// coordinates for clickAt.
		org.eclipse.swt.graphics.Point p = item.getParent().toDisplay(r.x + r.width / 2, r.y + r.height / 2);
		SWTMessageBoxTest.clickAt(display, p.x, p.y);
	}

	/** A disposed menu or tool bar leaves the sync group, so enabling the rest of the group still works. */
	@Test
	public void disposedItemsLeaveTheSyncGroup() {
		// Empty body: only this listener's identity as the group key matters here.
		class Shared extends SelectionAdapter implements SWTEventListener {
		}
		Shared shared = new Shared();
		Hashtable<SWTEventListener, ArrayList<Widget>> table = new Hashtable<>();
		table.put(shared, new ArrayList<>());
		SWTMenuInfo gone = new SWTMenuInfo("Gone", SWT.CHECK, shared), kept = new SWTMenuInfo("Kept", SWT.CHECK, shared);
		Menu menu = new Menu(shell, SWT.POP_UP);
		SWTMenuInfo.createMenuItem(menu, new SWTMenuInfo[] {gone}, null, table);
		SWTMenuInfo.createMenuItem(new Menu(shell, SWT.POP_UP), new SWTMenuInfo[] {kept}, null, table);
		SWTToolInfo.createToolItem(coolBar, new SWTToolInfo[] {new SWTToolInfo("Tool", null, SWT.CHECK, shared)}, null, table);
		// Disposing the menu and the cool bar also disposes the Gone item and the tool item inside
		// them.
		menu.dispose();
		coolBar.dispose();
		SWTMenuInfo.setEnabled(kept.item, false);
		assertFalse(kept.item.isEnabled());
		// Three widgets joined the group; after the two disposals only Kept is left.
		assertEquals(1, table.get(shared).size());
		shell.dispose();
	}
}
