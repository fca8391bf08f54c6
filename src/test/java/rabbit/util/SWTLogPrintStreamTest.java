package rabbit.util;

import static org.junit.Assert.*;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class SWTLogPrintStreamTest {

	/** Lines go to the text, print(text, RED) colours only its text, flush() shows a partial line,
	 *  and print(text, colour) without a newline colours it on an autoflush stream. */
	@Test
	public void printsColouredLinesAndFlushes() throws Exception {
		Display display = Display.getDefault();
		StyledText text = new StyledText(new Shell(display), SWT.MULTI);
		Color red = display.getSystemColor(SWT.COLOR_RED), black = display.getSystemColor(SWT.COLOR_BLACK);
		// The false argument turns autoflush off, so text without a newline stays buffered until
		// flush().
		SWTLogPrintStream out = new SWTLogPrintStream(text, black, false, "UTF-8");
		out.print("line1\n");
		out.print("red\n", red);
		assertEquals("line1\nred\n", text.getText());
		assertEquals(black, text.getStyleRangeAtOffset(0).foreground);
		// Offset 6 is the first character of "red", right after "line1\n".
		assertEquals(red, text.getStyleRangeAtOffset(6).foreground);
		out.print("tail");
		assertEquals("line1\nred\n", text.getText());
		out.flush();
		assertEquals("line1\nred\ntail", text.getText());
		// A second stream with autoflush on writes to the same text, so "!" appears at once as its
		// last character.
		new SWTLogPrintStream(text, black, true, "UTF-8").print("!", red);
		assertEquals(red, text.getStyleRangeAtOffset(text.getCharCount() - 1).foreground);
	}
}
