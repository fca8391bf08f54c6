/*
 * Checks that Indicator formats milliseconds as padded clock text, sizes itself to its preferred
 * size in a shown frame, measures time between startTimer and stopTimer, keeps that time frozen
 * after stopping, and paints visible ink. Swing work runs on the event thread through
 * invokeAndWait.
 */
package rabbit.util;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class IndicatorTest {

	@Test
	public void formatsLaysOutPaintsAndTimes() throws Exception {
		// 3725000 ms is 1 h 2 min 5 s; both results are padded to 10 characters, and with no hours
		// the minutes keep two digits.
		assertEquals("   1:02:05", Indicator.timeFormat(3725000));
		assertEquals("     01:05", Indicator.timeFormat(65000));

		Indicator ind = new Indicator(true);
		JFrame f = new JFrame("Indicator");
		SwingUtilities.invokeAndWait(() -> {
			f.getContentPane().setLayout(new FlowLayout());
			f.getContentPane().add(ind);
			f.pack();
			f.setVisible(true);
		});
		Dimension d = ind.getPreferredSize();
		assertTrue(d.toString(), d.width > 0 && d.height > 0);
		assertEquals(d, ind.getSize());

		ind.startTimer();
		Thread.sleep(300);
		ind.stopTimer();
		long t = ind.getTime();
		// The bounds 280 to 600 ms around the 300 ms sleep leave room for scheduler delay; the
		// later sleep checks that the stopped time no longer grows.
		assertTrue("time " + t, t >= 280 && t < 600);
		Thread.sleep(200);
		assertEquals(t, ind.getTime());

		BufferedImage img = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> {
			Graphics g = img.getGraphics();
			g.setColor(Color.white);
			g.fillRect(0, 0, d.width, d.height);
			ind.paint(g);
			g.dispose();
		});
		// This counts every pixel that is not white after paint; more than 10 such pixels count as
		// drawn output.
		int ink = 0;
		for (int x = 0; x < d.width; x++)
			for (int y = 0; y < d.height; y++)
				if ((img.getRGB(x, y) & 0xffffff) != 0xffffff) ink++;
		assertTrue("painted pixels " + ink, ink > 10);
		ind.endTimer();
		SwingUtilities.invokeAndWait(f::dispose);
	}
}
