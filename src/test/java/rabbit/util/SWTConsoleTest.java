/*
 * Exercises SWTConsole in a shell with real input posted through the display. It checks
 * timestamped log lines, red error text, and typed characters shown in green with backspace
 * working. It then works the four buttons: clear, a toggle that keeps the view still as lines
 * arrive, word wrap and save. The save button opens a modal file dialog, so a timer scheduled
 * beforehand types the path into it.
 */
package rabbit.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rabbit.TestUtil;

public class SWTConsoleTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	Display display = Display.getDefault();

	/** The console with its four buttons; logs, red errors, green typing, backspace, the buttons. */
	@Test
	public void logsTypingAndButtons() throws Exception {
		Shell shell = new Shell(display);
		shell.setLayout(new GridLayout());
		SWTConsole console = new SWTConsole(shell);
		// The console adds a composite of buttons as the shell's first child and a StyledText as
		// its second.
		Control[] buttons = ((Composite)shell.getChildren()[0]).getChildren();
		assertEquals(4, buttons.length);
		assertEquals("Clear", buttons[0].getToolTipText());
		StyledText text = (StyledText)shell.getChildren()[1];
		shell.setBounds(100, 100, 600, 300);
		shell.open();
		TestUtil.pump(display, 500);

		// The timestamp is taken before and after printing, so the check passes even when the
		// second rolls over during the call.
		String before = RabbitConstants.getDateFormat(new Date()) + ": hello log\n";
		console.printLog("hello log");
		String after = RabbitConstants.getDateFormat(new Date()) + ": hello log\n";
		assertTrue(text.getText(), text.getText().equals(before) || text.getText().equals(after));
		console.printErrorLog("bad");
		// Count minus 2 looks inside the error text rather than at its final character.
		assertEquals(display.getSystemColor(SWT.COLOR_RED), text.getStyleRangeAtOffset(text.getCharCount() - 2).foreground);
		int end = text.getCharCount();
		SWTMessageBoxTest.click(text);
		// b is typed and then erased with backspace, so only a remains after the existing log.
		type('a', 'b', '\b');
		assertEquals("a", text.getText().substring(end));
		assertEquals(new Color(0, 192, 0), text.getStyleRangeAtOffset(end).foreground);

		click(buttons[1]);
		assertTrue(((Button)buttons[1]).getSelection());
		int top = text.getTopIndex();
		// Fifty new lines would otherwise scroll the view; with the toggle on, the top index stays
		// where it was.
		for (int i = 0; i < 50; i++) console.printLog("line " + i);
		assertEquals(top, text.getTopIndex());
		click(buttons[2]);
		assertTrue(text.getWordWrap());

		// GTK's save dialog selects "Untitled" of "Untitled.log", so the typed path gets ".log"
		File out = new File(tmp.getRoot(), "out.log");
		// The save dialog blocks the click below, so a timer 1.5 s ahead posts a mouse move and
		// types the path ending in Enter.
		display.timerExec(1500, () -> {
			Event move = new Event();
			move.type = SWT.MouseMove;
			move.x = 640;
			move.y = 512;
			display.post(move);
			for (char c : (tmp.getRoot() + "/out\r").toCharArray()) type(c);
		});
		String all = text.getText();
		click(buttons[3]);
		// The saved file must hold the whole console text, read back as UTF-8.
		assertEquals(all, new String(Files.readAllBytes(out.toPath()), "UTF-8"));
		click(buttons[0]);
		assertEquals("", text.getText());
	}

	/**
	 * Clicks with real input, then pumps 300 ms so the button's handler has run before any
	 * assertion.
	 */
	void click(Control button) {
		SWTMessageBoxTest.click(button);
		TestUtil.pump(display, 300);
	}

	/** Types the characters on the real keyboard. */
	void type(char... chars) {
		for (char c : chars) {
			for (int type : new int[] {SWT.KeyDown, SWT.KeyUp}) {
				Event e = new Event();
				e.type = type;
				e.character = c;
				// Carriage return and backspace need SWT's key codes; every other character uses
				// itself as the key code.
				e.keyCode = c == '\r' ? SWT.CR : c == '\b' ? SWT.BS : c;
				display.post(e);
			}
			TestUtil.pump(display, 30);
		}
	}
}
