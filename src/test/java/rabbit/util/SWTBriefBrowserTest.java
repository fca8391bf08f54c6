/*
 * Drives SWTBriefBrowser through two local HTML pages on timers, while openBrowser runs its own
 * event loop until the shell closes. The timer callbacks record the shell title and the browser's
 * URL list at each stage. They also click the first two child controls to move back and forward
 * through the history.
 */
package rabbit.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SWTBriefBrowserTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes a minimal page whose title and body are both the given text, and returns it as a
	 * file: URL.
	 */
	String page(String name, String title) throws Exception {
		File f = new File(tmp.getRoot(), name);
		Files.write(f.toPath(), ("<html><head><title>" + title + "</title></head><body>" + title + "</body></html>").getBytes());
		return "file:" + f.getPath();
	}

	/** Two file: pages; the title follows each page, the combo keeps the history, back and forward work. */
	@Test
	public void opensPagesWithHistoryBackAndForward() throws Exception {
		String one = page("one.html", "Page One"), two = page("two.html", "Page Two");
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		shell.setBounds(50, 50, 800, 600);
		SWTBriefBrowser browser = new SWTBriefBrowser(shell);
		// The children are captured right after construction; c[0] and c[1] are clicked later from
		// the timers.
		Control[] c = shell.getChildren();
		List<String> seen = new ArrayList<>();
		Runnable title = () -> seen.add(shell.getText());
		browser.setHomePage(one);
		// The timers fire 2.5 s apart, giving each page time to load before its title is sampled.
		display.timerExec(2500, () -> { title.run(); browser.openUrl(two); });
		display.timerExec(5000, () -> {
			title.run();
			seen.add(Arrays.toString(browser.getUrlList()));
			SWTMessageBoxTest.click(c[0]);
		});
		display.timerExec(7500, () -> { title.run(); SWTMessageBoxTest.click(c[1]); });
		display.timerExec(10000, () -> { title.run(); shell.close(); });
		// openBrowser returns only after the last timer closes the shell, so every sample is in
		// seen by the assertion.
		browser.openBrowser();
		// The URL list puts the newest page first.
		assertEquals(Arrays.asList("SWTBriefBrowser - Page One", "SWTBriefBrowser - Page Two", "[" + two + ", " + one + "]",
			"SWTBriefBrowser - Page One", "SWTBriefBrowser - Page Two"), seen);
	}
}
