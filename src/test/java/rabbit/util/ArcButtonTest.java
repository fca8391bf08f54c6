/*
 * Drives ArcButton in a real frame with Robot. show() builds the button on the event thread,
 * click() presses its centre, and pixel() paints it off screen to read colours. The shared actions
 * counter records whether a click fired, and @After disposes the frame after each test. The tests
 * need a display that Robot can control.
 */
package rabbit.util;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.GrayFilter;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class ArcButtonTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own frame, which close()
	 * disposes.
	 */
	private final JFrame frame = new JFrame("ArcButton");
	/**
	 * Atomic, because the listener runs on the event thread while the assertions read it from the
	 * test thread.
	 */
	private final AtomicInteger actions = new AtomicInteger();
	private Robot robot;

	/**
	 * A solid 10x10 image whose colour is the pixel expected at the button's centre.
	 */
	private static Image image(Color c) {
		BufferedImage img = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics(); g.setColor(c); g.fillRect(0, 0, 10, 10); g.dispose();
		return img;
	}

	/** Shows a 100 pixel wide button on a 0x336699 face, built with a black icon, then given a red one by setImage. */
	private ArcButton show() throws Exception {
		ArcButton b = new ArcButton(image(Color.black));
		// invokeAndWait, so the button is laid out and visible before Robot starts.
		SwingUtilities.invokeAndWait(() -> {
			b.setImage(image(Color.red));
			b.addActionListener(e -> actions.incrementAndGet());
			// With a null layout, setBounds alone decides the button's size and place.
			frame.getContentPane().setLayout(null);
			frame.getContentPane().add(b);
			b.setBounds(20, 20, 100, 20);
			b.setBackground(new Color(0x336699));
			frame.setBounds(100, 100, 200, 100);
			frame.setVisible(true);
		});
		robot = new Robot();
		robot.setAutoDelay(30);
		// Waits for pending events and painting, so that getLocationOnScreen gives the painted
		// position.
		robot.waitForIdle();
		return b;
	}

	private void click(ArcButton b) {
		Point p = b.getLocationOnScreen();
		// The centre of the button is accepted by isInside, while the corner is not (as the first
		// test shows).
		robot.mouseMove(p.x + b.getWidth() / 2, p.y + b.getHeight() / 2);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
	}

	private static int pixel(ArcButton b, int x, int y) throws Exception {
		BufferedImage img = new BufferedImage(b.getWidth(), b.getHeight(), BufferedImage.TYPE_INT_RGB);
		// Paints on the event thread into an image of the button's size, so the result does not
		// depend on what the screen shows.
		SwingUtilities.invokeAndWait(() -> { Graphics g = img.getGraphics(); b.paint(g); g.dispose(); });
		// Masks off alpha so that plain RGB values are compared.
		return img.getRGB(x, y) & 0xffffff;
	}

	@After
	public void close() throws Exception {
		SwingUtilities.invokeAndWait(frame::dispose);
	}

	@Test
	public void clickInsideFiresAndHoverOutlineIsInverse() throws Exception {
		ArcButton shape = new ArcButton("x");
		shape.setSize(100, 20);
		assertTrue(shape.isInside(new Point(50, 10)));
		assertFalse(shape.isInside(new Point(0, 0)));

		ArcButton b = show();
		click(b);
		assertEquals(1, actions.get());
		// the pointer rests on the button: outline in the inverse colour, icon in red
		assertEquals(0xCC9966, pixel(b, b.getWidth() / 2, 0));
		assertEquals(0xFF0000, pixel(b, b.getWidth() / 2, b.getHeight() / 2));
		// a new image on the shown button is painted at once
		SwingUtilities.invokeAndWait(() -> b.setImage(image(Color.green)));
		assertEquals(0x00FF00, pixel(b, b.getWidth() / 2, b.getHeight() / 2));
	}

	@Test
	public void disabledButtonDoesNotFireAndShowsGreyIcon() throws Exception {
		ArcButton b = show();
		SwingUtilities.invokeAndWait(() -> b.setEnabled(false));
		click(b);
		assertEquals(0, actions.get());
		// The expected grey comes from the same GrayFilter settings (brighter, 50 percent grey)
		// applied to pure red.
		int greyRed = new GrayFilter(true, 50).filterRGB(0, 0, 0xFFFF0000) & 0xffffff;
		assertEquals(Integer.toHexString(greyRed), Integer.toHexString(pixel(b, b.getWidth() / 2, b.getHeight() / 2)));
		// setImage on a disabled button must also show a grey version of the new icon.
		SwingUtilities.invokeAndWait(() -> b.setImage(image(Color.green)));
		int greyGreen = new GrayFilter(true, 50).filterRGB(0, 0, 0xFF00FF00) & 0xffffff;
		assertEquals(Integer.toHexString(greyGreen), Integer.toHexString(pixel(b, b.getWidth() / 2, b.getHeight() / 2)));
	}
}
