package rabbit.math.collatz;

import static org.junit.Assert.assertTrue;

import java.util.Set;

import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** CollatzCalcReversePane started by its main; the frames stay open. */
public class CollatzCalcReversePaneTest {

	/** Starts a new window with 位置 pos, presses 開始 and returns the text once it holds end and 開始 is enabled again. */
	private static String run(int pos, String end) throws Exception {
		// Each call opens a new window. start returns the pane found in the last frame.
		CollatzCalcReversePane p = CollatzPaneTest.start(CollatzCalcReversePane.class, () -> CollatzCalcReversePane.main(new String[0]));
		JSpinner sp = CollatzPaneTest.find(p, JSpinner.class, s -> "演算の開始位置".equals(s.getToolTipText()));
		SwingUtilities.invokeAndWait(() -> sp.setValue(pos));
		// The listeners go on before the click, so any change to 開始 off the event thread during
		// the run is caught.
		Set<String> off = CollatzPaneTest.offEdt(p._bStart);
		CollatzPaneTest.click(p, "開始");
		// _pGraph may be null until the run creates it. 開始 enabled again marks the end of the run.
		CollatzPaneTest.waitFor(() -> p._pGraph != null && p._pGraph.getText().contains(end) && p._bStart.isEnabled());
		assertTrue(off.toString(), off.isEmpty());
		return p._pGraph.getText();
	}

	@Test public void chainFrom5() throws Exception {
		// 5 is 101 in binary. The text must reach 69, which is 1000101.
		String s = run(2, "\n  69 1000101\n");
		assertTrue(s, s.startsWith("   1 spos 0: cnt 0: sum 0 5 101\n"));
		assertTrue(s, s.contains(" 13 1101\n"));
	}

	@Test public void position17() throws Exception {
		run(17, "   1 spos 0: cnt 0: sum 0 5726623061 1" + "01".repeat(16) + "\n");
	}
}
