/*
 * Checks that building a WaitCursor with true puts a wait cursor on a panel, and that the
 * one-argument form then restores the default cursor.
 */
package rabbit.util;

import static org.junit.Assert.*;

import java.awt.Cursor;

import javax.swing.JPanel;

import org.junit.Test;

public class WaitCursorTest {

	@Test
	public void waitThenDefault() throws Exception {
		JPanel panel = new JPanel();
		new WaitCursor(panel, true);
		Thread.sleep(200);
		assertEquals(Cursor.WAIT_CURSOR, panel.getCursor().getType());
		new WaitCursor(panel);
		Thread.sleep(200);
		assertEquals(Cursor.DEFAULT_CURSOR, panel.getCursor().getType());
	}
}
