/*
 * Checks that ProgressBar and RProgressBar react alike to the same begin, step and end calls.
 */
package rabbit.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class ProgressBarTest {

	@Test
	public void progressOfBothBars() {
		ProgressBar p = new ProgressBar();
		RProgressBar r = new RProgressBar();
		p.beginProgress(10);
		r.beginProgress(10);
		// beginProgress(10) gives the range 0..11 with value 1; nextProgress(3) then moves the
		// value to 4, and endProgress resets it to 0.
		assertEquals("0..11 1", p.getMinimum() + ".." + p.getMaximum() + " " + p.getValue());
		assertEquals("0..11 1", r.getMinimum() + ".." + r.getMaximum() + " " + r.getValue());
		p.nextProgress(3);
		r.nextProgress(3);
		assertEquals(4, p.getValue());
		assertEquals(4, r.getValue());
		p.endProgress();
		r.endProgress();
		assertEquals(0, p.getValue());
		assertEquals(0, r.getValue());
	}
}
