package rabbit.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import rabbit.TestUtil;

public class ShellChaserTest {

	/** A NORTHEAST chaser docks at the parent's top right and follows its moves; the inside
	 *  toggle docks it within the client area, the nail-up toggle keeps it where it is. */
	@Test
	public void chaserFollowsParent() {
		Display display = Display.getDefault();
		Shell parent = new Shell(display);
		parent.setBounds(300, 200, 500, 400);
		parent.open();
		ShellChaser chaser = new ShellChaser(parent, SWT.DIALOG_TRIM, ShellChaser.AL_NORTHEAST, true);
		List<Point> at = new ArrayList<>();
		chaser.open();
		Runnable record = () -> at.add(chaser.getChild().getLocation());
		// Each step records the child's location before acting. The points are taken at the start,
		// after the parent moves by (100, 50), after docking inside, and after nail-up plus the
		// parent's move back.
		display.timerExec(500, () -> { record.run(); parent.setLocation(400, 250); });
		display.timerExec(1000, () -> { record.run(); SWTMessageBoxTest.click(chaser.getToInsideButton()); });
		display.timerExec(1500, () -> { record.run(); SWTMessageBoxTest.click(chaser.getNailUpButton()); });
		display.timerExec(2000, () -> parent.setLocation(300, 200));
		display.timerExec(2500, () -> { record.run(); parent.dispose(); });
		// The client area is read while the parent is still open.
		Rectangle ca = parent.getClientArea();
		int width = chaser.getChild().getSize().x;
		TestUtil.pump(display, 3000);
		display.dispose();
		// the chaser's top is the parent's client top: y plus the title bar SWT allows for (26 under Xvfb)
		int bar = 400 - ca.height - (500 - ca.width) / 2, inside = 400 + (500 - ca.width) / 2 + ca.width - width;
		// 800 is 300 + 500, the parent's right edge, and 900 is that edge after the move to x 400.
		// The last point repeats the third, so the nailed-up chaser stayed put while the parent
		// moved back.
		assertEquals(Arrays.asList(new Point(800, 200 + bar), new Point(900, 250 + bar),
			new Point(inside, 250 + bar), new Point(inside, 250 + bar)), at);
	}

	/** Each child is titled with the corner it docks at; Visible hides them all. */
	@Test
	public void mainTitlesMatchCorners() throws Exception {
		Thread ui = Thread.currentThread();
		List<String> seen = new ArrayList<>();
		new Thread(() -> {
			Display d;
			while ((d = Display.findDisplay(ui)) == null) Thread.yield();
			try { Thread.sleep(500); } catch (InterruptedException e) { }
			Display display = d;
			display.asyncExec(() -> display.timerExec(1500, () -> {
				Shell parent = null;
				// The main shell is matched by its title prefix as spelled here.
				for (Shell s : display.getShells()) if (s.getText().startsWith("ShallChaser")) parent = s;
				Rectangle p = parent.getBounds();
				for (Shell s : parent.getShells()) {
					Rectangle c = s.getBounds();
					// The corner comes from centres: N when the child's centre is above the
					// parent's, W when it is left of it.
					String corner = (c.y + c.height / 2 < p.y + p.height / 2 ? "N" : "S")
						+ (c.x + c.width / 2 < p.x + p.width / 2 ? "W" : "E");
					seen.add(s.getText().endsWith(corner) + " " + s.isVisible());
				}
				Composite comp = (Composite)((Composite)parent.getChildren()[0]).getChildren()[0];
				// The first control of the nested composite is clicked, and every child shell is
				// expected to be hidden afterwards.
				SWTMessageBoxTest.click(comp.getChildren()[0]);
				display.timerExec(500, () -> {
					for (Shell s : display.getShells()[0].getShells()) seen.add("visible " + s.isVisible());
					// Throwing is the only way out of main's event loop. The catch below ends the
					// test.
					throw new RuntimeException("done");
				});
			}));
		}).start();
		try {
			ShellChaser.main(new String[0]);
			fail("main ended");
		} catch (RuntimeException e) { // "done", thrown out of main's event loop
			Display.getCurrent().dispose();
		}
		// Four children, each titled with its corner and visible, then the same four hidden.
		assertEquals("[true true, true true, true true, true true, visible false, visible false, visible false, visible false]", seen.toString());
	}
}
