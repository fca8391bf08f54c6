/*
 * Each MessageDialog call blocks until its dialog is answered, so answer is started before the
 * call. Its thread polls getDialog until a new, showing dialog appears, then on the event thread
 * it notes the title and every button label in seen and clicks the named button. The final string
 * lists each dialog as title: followed by its buttons, and the return values show which answer was
 * pressed.
 */
package rabbit.util;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MessageDialogTest {

	/** Waits for the next dialog, notes its title and buttons into seen, and presses the one labelled press. */
	private static void answer(String press, StringBuilder seen) {
		// The dialog already returned before the call is remembered, so the thread waits for a new
		// one rather than the previous, closed dialog.
		JDialog before = MessageDialog.getDialog();
		new Thread(() -> {
			JDialog d;
			while ((d = MessageDialog.getDialog()) == before || d == null || !d.isShowing()) {
				// The thread checks every 50 ms; an interrupt ends it quietly.
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
			JDialog dialog = d;
			SwingUtilities.invokeLater(() -> {
				seen.append(dialog.getTitle()).append(':');
				press(dialog.getContentPane(), press, seen);
			});
		}).start();
	}

	/**
	 * The walk goes depth-first into nested containers in component order, so the labels appear as
	 * the dialog lays them out.
	 */
	private static void press(Container c, String press, StringBuilder seen) {
		for (Component comp : c.getComponents()) {
			if (comp instanceof AbstractButton) {
				seen.append(((AbstractButton) comp).getText()).append(' ');
				// The click is queued after the walk, so every label is noted before the dialog
				// closes.
				if (((AbstractButton) comp).getText().equals(press)) SwingUtilities.invokeLater(((AbstractButton) comp)::doClick);
			} else if (comp instanceof Container) press((Container) comp, press, seen);
		}
	}

	@Test
	public void dialogsTitlesButtonsAndAnswers() {
		StringBuilder seen = new StringBuilder();
		answer("確認", seen);
		MessageDialog.informationMessage("info");
		answer("確認", seen);
		MessageDialog.errorMessage("bad");
		answer("確認", seen);
		MessageDialog.warningMessage("careful");
		answer("取り消し", seen);
		// In select2Message, pressing 取り消し returns 1 and pressing 確認 returns 0; in select3Message,
		// pressing いいえ returns 1.
		assertEquals(1, MessageDialog.select2Message("sure?"));
		answer("確認", seen);
		assertEquals(0, MessageDialog.select2Message("sure?"));
		answer("いいえ", seen);
		assertEquals(1, MessageDialog.select3Message("save?"));
		assertEquals("情報:確認 エラー:確認 警告:確認 質問:確認 取り消し 質問:確認 取り消し 質問:はい いいえ 取り消し ",
			seen.toString());

		Object m = MessageDialog.toMessage(new Exception("boom here"));
		// An exception becomes a JTextArea holding the class name, a colon, a newline, a space and
		// then the message.
		assertEquals("java.lang.Exception:\n boom here", ((JTextArea) m).getText());
	}
}
