/*
 * Checks where MoveWindow places a 200x100 frame: centred on the screen, in the corners inside the
 * screen insets, and clamped when the requested point lies off screen or inside an inset.
 */
package rabbit.util;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JFrame;

import org.junit.Test;

public class MoveWindowTest {

	@Test
	public void placesWindowsOnTheScreen() {
		Toolkit kit = Toolkit.getDefaultToolkit();
		Dimension s = kit.getScreenSize();
		Insets in = kit.getScreenInsets(GraphicsEnvironment.getLocalGraphicsEnvironment()
			.getDefaultScreenDevice().getDefaultConfiguration());
		JFrame w = new JFrame("MoveWindow");
		w.setSize(200, 100);
		MoveWindow.toCenter(w);
		// Centring uses the full screen size and ignores the insets.
		assertEquals(new Point((s.width - 200) / 2, (s.height - 100) / 2), w.getLocation());
		MoveWindow.moveTo(w, MoveWindow.NORTHEAST);
		// The corner positions keep clear of the right and top insets.
		assertEquals(new Point(s.width - 200 - in.right, in.top), w.getLocation());
		MoveWindow.moveTo(w, MoveWindow.SOUTHWEST);
		assertEquals(new Point(in.left, s.height - 100 - in.bottom), w.getLocation());
		MoveWindow.moveToXY(w, s.width + 500, -50);
		// An x beyond the screen is clamped to s.width - 200, without subtracting the right inset,
		// and a negative y is clamped to the top inset.
		assertEquals(new Point(s.width - 200, in.top), w.getLocation());
		MoveWindow.moveToXY(w, 30, 40);
		// A point inside an inset is pushed out to the inset's edge.
		assertEquals(new Point(Math.max(30, in.left), Math.max(40, in.top)), w.getLocation());
		w.dispose();
	}
}
