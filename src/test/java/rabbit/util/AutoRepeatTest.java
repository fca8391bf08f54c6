package rabbit.util;

import static org.junit.Assert.*;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;

import org.junit.Test;

/**
 * Calls AutoRepeat's startRepeat and endRepeat directly, without mouse events, and counts the
 * button's action events to bound how often the repeat fires.
 */
public class AutoRepeatTest {

	@Test
	public void holdingRepeatsTheAction() throws Exception {
		JButton button = new JButton("+");
		AtomicInteger actions = new AtomicInteger();
		button.addActionListener(e -> actions.incrementAndGet());
		AutoRepeat repeat = new AutoRepeat(button);
		repeat.startRepeat();
		Thread.sleep(1100);
		repeat.endRepeat();
		int n = actions.get();
		Thread.sleep(400);
		// About 1.1 seconds of holding must give 2 to 4 actions; the band allows for timer jitter.
		assertTrue("actions " + n, n >= 2 && n <= 4);
		// 400 ms after endRepeat the count is unchanged, so no repeat outlives the release.
		assertEquals(n, actions.get());
	}

	@Test
	public void pressAgainSoonAfterReleaseRepeatsOnce() throws Exception {
		JButton button = new JButton("+");
		AtomicInteger actions = new AtomicInteger();
		button.addActionListener(e -> actions.incrementAndGet());
		AutoRepeat repeat = new AutoRepeat(button);
		repeat.startRepeat();
		Thread.sleep(50);
		// Release and press again at once; the count must still fall in the same band as one long
		// press.
		repeat.endRepeat();
		repeat.startRepeat();
		Thread.sleep(1100);
		repeat.endRepeat();
		int n = actions.get();
		assertTrue("actions " + n, n >= 2 && n <= 4);
	}
}
