/*
 * Shows a splash over a 200×100 image and checks that it is centred on the primary monitor. It
 * then pumps events until the timer listener has filled the bar and the shell is disposed, or
 * until 5 seconds pass.
 */
package rabbit.util;

import static org.junit.Assert.*;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;

import rabbit.TestUtil;

public class SWTLogoTest {

	/** A centred splash whose bar ticks its timer listener up to full, then closes. */
	@Test
	public void ticksUntilFullThenCloses() {
		Display display = Display.getDefault();
		SWTLogo logo = new SWTLogo(display, SWT.NO_TRIM, new Image(display, 200, 100), true);
		int[] ticks = new int[1];
		logo.setInterval(50);
		// Each 50 ms tick adds 25 to the selection; the test expects four ticks, so 4 × 25 fills
		// the bar.
		logo.addTimerListener(e -> { ticks[0]++; logo.setSelection(logo.getSelection() + 25); });
		logo.execute();
		Rectangle s = logo.getShell().getBounds(), m = display.getPrimaryMonitor().getClientArea();
		// Centring: with a 1000-wide client area at x 0 and a 200-wide shell, x must be (1000 -
		// 200) / 2 = 400.
		assertEquals(m.x + (m.width - s.width) / 2, s.x);
		assertEquals(m.y + (m.height - s.height) / 2, s.y);
		assertTrue(logo.getShell().isVisible());
		// 5-second limit, so a splash that never closes fails the test instead of hanging it.
		long end = System.currentTimeMillis() + 5000;
		while (!logo.getShell().isDisposed() && System.currentTimeMillis() < end) TestUtil.pump(display, 50);
		assertTrue(logo.getShell().isDisposed());
		assertEquals(4, ticks[0]);
	}
}
