/*
 * Runs the chooser's own main and drives its window with scripted steps, then checks what it
 * listed and printed. runMain lets main own the current thread's display and starts a helper
 * thread. The helper waits for that display and queues the first step on it. Each step collects
 * every control once, runs its Runnable on the UI thread and schedules the next one 700 ms later.
 * The helpers find controls by type and index or by button text, type paths into the first CCombo,
 * and record the combo text plus table column 2 into seen. The tests then compare seen, and the
 * captured standard output, with the expected listings.
 */
package rabbit.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SWTFileDirectoryChooserTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Filled on the first step only, in depth-first order from each shell, so controls created
	 * later are never found by get or button.
	 */
	List<Control> all = new ArrayList<>();
	/**
	 * Strings collected by the steps, in order, and asserted after main returns.
	 */
	List<String> seen = new ArrayList<>();
	Display display;

	/** Runs the main, doing steps 700 ms apart on its chooser, and returns what it printed. */
	String runMain(Runnable... steps) throws Exception {
		// main runs on this thread, so its display is bound here; the helper thread polls
		// findDisplay until main has created it.
		Thread ui = Thread.currentThread();
		new Thread(() -> {
			while ((display = Display.findDisplay(ui)) == null) Thread.yield();
			// Leaves main time to build its shells before the first step collects their controls.
			try { Thread.sleep(500); } catch (InterruptedException e) { }
			// Widgets may only be touched on the display's thread, so the first step is handed to
			// it with asyncExec.
			display.asyncExec(() -> step(steps, 0));
		}).start();
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush, so every println lands in bytes before the stream is read.
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			SWTFileDirectoryChooser.main(new String[0]);
		} finally {
			System.setOut(out);
			// Runs even if main throws, so the next test's main can create a fresh display.
			Display.getCurrent().dispose();
		}
		return bytes.toString("UTF-8");
	}

	void step(Runnable[] steps, int i) {
		if (all.isEmpty()) for (Shell s : display.getShells()) collect(s);
		steps[i].run();
		// The last step schedules nothing; main must close on its own, as the 開く or 取消し steps make
		// it do.
		if (i + 1 < steps.length) display.timerExec(700, () -> step(steps, i + 1));
	}

	void collect(Control c) {
		all.add(c);
		if (c instanceof Composite) for (Control k : ((Composite)c).getChildren()) collect(k);
	}

	<T> T get(Class<T> type, int n) {
		// n counts only controls of that type, in collect order, so get(Table.class, 0) is the
		// first table; too few throws NoSuchElementException.
		return type.cast(all.stream().filter(type::isInstance).skip(n).findFirst().get());
	}

	/**
	 * Matches either the button's own text or its parent's tooltip text, taking the first match in
	 * collect order.
	 */
	Button button(String tip) {
		return (Button)all.stream().filter(c -> c instanceof Button
			&& (tip.equals(((Button)c).getText()) || tip.equals(c.getParent().getToolTipText()))).findFirst().get();
	}

	/**
	 * Typing the path and sending a KeyDown with CR is how a step enters a folder through the
	 * combo.
	 */
	void go(String path) {
		get(CCombo.class, 0).setText(path);
		Event e = new Event();
		e.keyCode = SWT.CR;
		get(CCombo.class, 0).notifyListeners(SWT.KeyDown, e);
	}

	void record() {
		Table t = get(Table.class, 0);
		StringBuilder sb = new StringBuilder(get(CCombo.class, 0).getText()).append(":");
		// Column 2 is the name column, so a record reads like "dir: sub zdir a.txt".
		for (int i = 0; i < t.getItemCount(); i++) sb.append(" ").append(t.getItem(i).getText(2));
		seen.add(sb.toString());
	}

	void sort(int column) {
		get(Table.class, 0).getColumn(column).notifyListeners(SWT.Selection, new Event());
		record();
	}

	/** The filtered listing, sorting by every column both ways, back/forward/up to "/", 開く. */
	@Test
	public void listsSortsNavigatesAndOpens() throws Exception {
		File dir = tmp.getRoot();
		// Names ending in "/" become folders; c.exe and README never appear in the expected
		// listings, so the chooser's filter drops them.
		String[] names = {"a.txt", "b.html", "c.exe", "d.csv", "README", "sub/", "zdir/"};
		for (int i = 0; i < names.length; i++) {
			File f = new File(dir, names[i]);
			if (names[i].endsWith("/")) f.mkdir(); else f.createNewFile();
			// Each entry is 100000000 ms older than the one before, so a.txt is newest and zdir
			// oldest; ascending date is "zdir sub d.csv b.html a.txt".
			f.setLastModified(1600000000000L - i * 100000000L);
		}
		String d = dir.getPath(), p = dir.getParent();
		String out = runMain(() -> go(d), () -> {
			record();
			seen.add(get(CLabel.class, 0).getText());
			// Sorts columns 1 to 5, each twice, adding ten records at seen[2] to seen[11].
			for (int c = 1; c <= 5; c++) { sort(c); sort(c); }
		}, () -> SWTMessageBoxTest.click(button("上る")), this::record,
			() -> SWTMessageBoxTest.click(button("上る")), () -> { record(); SWTMessageBoxTest.click(button("戻る")); },
			this::record, () -> SWTMessageBoxTest.click(button("進む")), this::record, () -> go(d), () -> {
				Table t = get(Table.class, 0);
				t.select(new int[] {0, 2});
				t.notifyListeners(SWT.Selection, new Event());
				// notifyListeners is used here instead of a real mouse click.
				button("開く").notifyListeners(SWT.Selection, new Event()); // below the screen's bottom
			});
		// The first listing puts folders first, then files by name, which equals sorting by column
		// 1 ascending.
		String up = d + ": sub zdir a.txt b.html d.csv", down = d + ": d.csv b.html a.txt zdir sub";
		assertEquals(up, seen.get(0));
		// Five items: the two folders and the three files the filter keeps.
		assertEquals("5 項目を表示(2 ディレクトリー, 3 ファイル)", seen.get(1));
		String dirsUp = d + ": zdir sub d.csv b.html a.txt", filesDown = d + ": a.txt b.html d.csv zdir sub";
		// No., name, type, size (ties keep their order), date: each ascending, then descending
		assertEquals(java.util.Arrays.asList(up, down, up, down, dirsUp, filesDown,
			d + ": zdir sub a.txt b.html d.csv", filesDown, dirsUp, d + ": a.txt b.html d.csv sub zdir"), seen.subList(2, 12));
		// Step order: 上る gives the parent, 上る again gives "/", 戻る returns to the parent, 進む goes
		// to "/" again.
		assertTrue(seen.get(12).startsWith(p + ": "));
		assertTrue(seen.get(13).startsWith("/: "));
		assertTrue(seen.get(14).startsWith(p + ": "));
		assertTrue(seen.get(15).startsWith("/: "));
		// The regex deletes every line that does not start with digits and ": file", leaving only
		// the chosen files in printed order.
		assertEquals("1: file " + d + "/d.csv\n2: file " + d + "/a.txt\n", out.replaceAll("(?m)^(?!\\d+: file).*\n", ""));
	}

	/** A folder with no sub-folders is entered once; 戻る leaves it and 進む enters it again. */
	@Test
	public void entersFolderWithoutSubfolders() throws Exception {
		File dir = tmp.newFolder("dir"), sub = new File(dir, "sub");
		sub.mkdir();
		new File(sub, "f.txt").createNewFile();
		new File(dir, "a.txt").createNewFile();
		// A one-element array, so the lambda can count.
		int[] sets = {0};
		// The Modify listener is added only after go(sub) has run; the next step expects a count
		// of 0, so nothing sets the combo again while the folder is open.
		runMain(() -> go(dir.getPath()), () -> go(sub.getPath()),
			() -> get(CCombo.class, 0).addListener(SWT.Modify, e -> sets[0]++),
			() -> { seen.add("" + sets[0]); record(); SWTMessageBoxTest.click(button("戻る")); }, this::record,
			() -> SWTMessageBoxTest.click(button("進む")), this::record,
			() -> button("取消し").notifyListeners(SWT.Selection, new Event()));
		assertEquals(java.util.Arrays.asList("0", sub + ": f.txt", dir + ": sub a.txt", sub + ": f.txt"), seen);
	}

	/** 取消し returns an empty array, so the main prints no file. */
	@Test
	public void cancelReturnsNothing() throws Exception {
		String out = runMain(() -> button("取消し").notifyListeners(SWT.Selection, new Event()));
		// Passing out as the message shows the whole output if the check fails.
		assertFalse(out, out.contains(": file"));
	}

	/** 開く on a folder the tree does not show (hidden) names the listed folder's files. */
	@Test
	public void opensFilesOfAFolderMissingFromTheTree() throws Exception {
		// A folder whose name starts with a dot, which the method's doc says the tree does not
		// show.
		File hidden = tmp.newFolder(".hidden");
		new File(hidden, "f.txt").createNewFile();
		String out = runMain(() -> go(hidden.getPath()), () -> {
			get(Table.class, 0).select(0);
			get(Table.class, 0).notifyListeners(SWT.Selection, new Event());
			button("開く").notifyListeners(SWT.Selection, new Event());
		});
		assertEquals("1: file " + hidden + "/f.txt\n", out.replaceAll("(?m)^(?!\\d+: file).*\n", ""));
	}
}
