package rabbit.math.collatz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/** CollatzPane and its 演算 tab CollatzCalcPane, each started by its main. The frames stay open. */
public class CollatzPaneTest {

	/**
	 * Depth-first, first match in component order. Returns null when nothing matches.
	 */
	@SuppressWarnings("unchecked")
	static <T> T find(Container c, Class<T> t, Predicate<T> p) {
		for (Component k : c.getComponents()) {
			if (t.isInstance(k) && p.test((T) k)) return (T) k;
			T r = k instanceof Container ? find((Container) k, t, p) : null;
			if (r != null) return r;
		}
		return null;
	}

	/** Runs main on the event thread and returns the t in the frame it opened, once its window events are done. */
	static <T> T start(Class<T> t, Runnable main) throws Exception {
		SwingUtilities.invokeAndWait(main);
		// A fixed wait: the frame main opens must be showing within 500 ms.
		Thread.sleep(500);
		Frame[] f = Frame.getFrames();
		// The last frame is taken because frames from earlier tests stay open.
		return find(f[f.length - 1], t, x -> true);
	}

	static void waitFor(BooleanSupplier s) throws InterruptedException {
		// Polls every 50 ms up to 600 times, about 30 s, then asserts once more.
		for (int i = 0; i < 600 && !s.getAsBoolean(); i++) Thread.sleep(50);
		assertTrue(s.getAsBoolean());
	}

	static void click(Container c, String text) throws Exception {
		AbstractButton b = find(c, AbstractButton.class, x -> text.equals(x.getText()));
		// Returns once the click's listeners have run, not when any background run ends.
		SwingUtilities.invokeAndWait(b::doClick);
	}

	/** Returns the properties, or "text" of a field, that get changed on cs off the event thread from now on. */
	static Set<String> offEdt(JComponent... cs) {
		// The set is concurrent because entries arrive from threads other than the test thread.
		Set<String> off = ConcurrentHashMap.newKeySet();
		for (JComponent c : cs) {
			c.addPropertyChangeListener(e -> { if (!SwingUtilities.isEventDispatchThread()) off.add(e.getPropertyName()); });
			// setText fires no property change, so document edits stand for changes to the text.
			if (c instanceof JTextComponent) ((JTextComponent) c).getDocument().addUndoableEditListener(e -> {
				if (!SwingUtilities.isEventDispatchThread()) off.add("text");
			});
		}
		return off;
	}

	private static void type(CollatzCalcPane p, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> p._spNum.setText(text));
	}

	@Test public void twoTabs() throws Exception {
		JTabbedPane tab = start(JTabbedPane.class, () -> CollatzPane.main(new String[0]));
		assertTrue(tab.isShowing());
		// The titles end with an ideographic space, which equals must match.
		assertEquals("演算　", tab.getTitleAt(0));
		assertTrue(tab.getComponentAt(0) instanceof CollatzCalcPane);
		assertEquals("グラフ　", tab.getTitleAt(1));
		assertTrue(tab.getComponentAt(1) instanceof CollatzGraphPane);
	}

	@Test public void calcStart27() throws Exception {
		CollatzCalcPane p = start(CollatzCalcPane.class, () -> CollatzCalcPane.main(new String[0]));
		Set<String> off = offEdt(p._bStart, p._spNum, p._lCount);
		type(p, "2,7");
		click(p, "開始");
		waitFor(() -> p._pGraph != null && p._pGraph.getText().contains("計算 41回\n") && p._bStart.isEnabled());
		assertEquals("27", p._spNum.getText());	// the run writes the cleaned value back
		assertEquals("41", p._lCount.getText());
		assertTrue(off.toString(), off.isEmpty());
		// Commas are dropped: "1,234" gives "1234".
		assertEquals("1234", CollatzCalcPane.toBigNumberText("1,234", false, 10));
	}

	@Test public void calcCsvAndBranch() throws Exception {
		CollatzCalcPane p = start(CollatzCalcPane.class, () -> CollatzCalcPane.main(new String[0]));
		click(p, "表示編集(CSV形式)");
		type(p, "7");
		click(p, "開始");
		waitFor(() -> p._pGraph != null && p._pGraph.getText().contains("計算") && p._bStart.isEnabled());
		// The numbers are shown in binary then decimal, for example 1011 = 11 and 10110 = 22.
		assertTrue(p._pGraph.getText().startsWith("111,7,1,111,7\n1011,11,2,10110,22\n"));
		click(p, "自動");
		click(p, "枝切り");
		type(p, "27");
		click(p, "開始");
		// With 自動 and 枝切り, the batch must print 31 => 27.
		waitFor(() -> p._pGraph.getText().contains("\n31 => 27\n"));
		click(p, "Tab追加");	// a tab added while the batch runs leaves Start off
		assertTrue(!p._bStart.isEnabled());
		// Stops the batch that is still running.
		click(p, "中止");
	}
}
