/*
 * Starts CollatzGraphPane by its main in this JVM and works it from the test thread. Edits go to
 * the event thread through invokeAndWait, and waitFor polls for results. The tests check image
 * pixels, the progress bar and Start button state, that watched components change only on the
 * event thread, and how the graph paints under a clip.
 */
package rabbit.math.collatz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** CollatzGraphPane started by its main; the frame stays open. */
public class CollatzGraphPaneTest {

	@Test public void range1To5000() throws Exception {
		CollatzGraphPane p = CollatzPaneTest.start(CollatzGraphPane.class, () -> CollatzGraphPane.main(new String[0]));
		Set<String> off = CollatzPaneTest.offEdt(p._bStart, p._tRangeF, p._tRangeT);
		SwingUtilities.invokeAndWait(() -> { p._tRangeF.setText("1"); p._tRangeT.setText("5,000"); });
		CollatzPaneTest.click(p, "開始");
		// Waits until the image exists, its pixel at x 16 of row 0 has the expected colour and the
		// progress bar shows. Masking with 0xffffff drops alpha before comparing.
		CollatzPaneTest.waitFor(() -> p._bi != null && (p._bi.getRGB(16, 0) & 0xffffff) == 0xffc800 && p._pb.isVisible());
		assertEquals(0x0000ff, p._bi.getRGB(1, 0) & 0xffffff);
		assertEquals(0xffffff, p._bi.getRGB(2, 0) & 0xffffff);
		CollatzPaneTest.click(p, "中止");
		CollatzPaneTest.waitFor(() -> !p._pb.isVisible() && p._bStart.isEnabled());
		// The range end typed as 5,000 must read 5000 after the run.
		assertEquals("5000", p._tRangeT.getText());
		assertTrue(off.toString(), off.isEmpty());
		// the whole picture is reachable by scrolling
		assertEquals(p._pGraph.getPreferredSize(), p._pGraph.getSize());
		assertEquals(1000, p._sp.getVerticalScrollBar().getMaximum());
		// a partial repaint shows the same part of the picture
		BufferedImage shot = new BufferedImage(p._pGraph.getWidth(), 1000, BufferedImage.TYPE_INT_RGB);
		Graphics g = shot.getGraphics();
		// Only rows 5 to 24 over x 0 to 599 are compared, the clip set here, and pixels outside it
		// are not checked.
		g.setClip(0, 5, 600, 20);
		SwingUtilities.invokeAndWait(() -> p._pGraph.paint(g));
		for (int y = 5; y < 25; y++)
			for (int x = 0; x < 600; x++)
				assertEquals(p._bi.getRGB(x, y), shot.getRGB(x, y));
	}

	/** ×5 in add mode from 13 cycles 13, 33, 83, 13: the run ends by itself, and Start stays off until then. */
	@Test public void addModeCycleEnds() throws Exception {
		CollatzGraphPane p = CollatzPaneTest.start(CollatzGraphPane.class, () -> CollatzGraphPane.main(new String[0]));
		SwingUtilities.invokeAndWait(() -> { p._tRangeF.setText("13"); p._tRangeT.setText("13"); p._spMultiply.setValue(5); });
		CollatzPaneTest.click(p, "開始");
		CollatzPaneTest.waitFor(() -> p._bStart.isEnabled());
		// The extra 300 ms checks that the progress bar and Start button stay as they are after
		// the run ends, not just at the moment Start comes back.
		Thread.sleep(300);
		assertTrue(!p._pb.isVisible() && p._bStart.isEnabled());
	}
}
