/*
 * Attaches an undo/redo manager to a one-line StyledText and types into it through posted key
 * events. Ctrl+Z and Ctrl+Y are typed the same way, with Ctrl held. Each key is followed by a
 * short pump, so the text is read only after its events are handled. The test checks that undo
 * takes back typed runs one at a time and redo restores them. It also checks that one undo
 * restores a whole overwritten stretch.
 */
package rabbit.util;

import static org.junit.Assert.assertEquals;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ExtendedModifyEvent;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import rabbit.TestUtil;

public class SWTUndoRedoManagerTest {
    private final Display display = Display.getDefault();

    /** Types the characters through the X server, with Ctrl held when ctrl is true. */
    private void type(String chars, boolean ctrl) {
        for (char c : chars.toCharArray()) {
            // Ctrl is pressed and released around each character, so "yy" sends two separate
            // Ctrl+Y chords.
            if (ctrl) key(SWT.KeyDown, (char)0, SWT.CTRL);
            key(SWT.KeyDown, c, 0);
            key(SWT.KeyUp, c, 0);
            if (ctrl) key(SWT.KeyUp, (char)0, SWT.CTRL);
            // 60 ms per character lets each posted key be handled before the next.
            TestUtil.pump(display, 60);
        }
    }

    private void key(int type, char c, int code) {
        Event e = new Event();
        e.type = type;
        e.character = c;
        e.keyCode = code;
        display.post(e);
    }

    @Test
    public void ctrlZAndCtrlYUndoAndRedoTypedRuns() {
        Shell shell = new Shell(display);
        shell.setLayout(new FillLayout());
        StyledText text = new StyledText(shell, SWT.SINGLE);
        new SWTUndoRedoManager(text) {
            // Accepts every modification, so each typed edit reaches the undo stack.
            public boolean isOkPushUndo(ExtendedModifyEvent event) { return true; }
        };
        shell.setSize(300, 80);
        shell.open();
        // Posted keys go to the focused window, so the shell is activated and the text focused
        // first.
        shell.forceActive();
        text.setFocus();
        TestUtil.pump(display, 300);
        type("ab cd", false);
        assertEquals("ab cd", text.getText());
        type("z", true);
        // One undo removes the run "cd"; the next removes the space, leaving "ab".
        assertEquals("ab ", text.getText());
        type("z", true);
        assertEquals("ab", text.getText());
        type("yy", true);
        // Two redos bring back the space and then "cd".
        assertEquals("ab cd", text.getText());
        // typing over text (overwrite mode): one undo brings back every overwritten character
        text.setText("XYZ");
        text.setCaretOffset(0);
        // Turns on overwrite, so typing "ab" at offset 0 replaces X and Y, giving "abZ".
        text.invokeAction(ST.TOGGLE_OVERWRITE);
        type("ab", false);
        assertEquals("abZ", text.getText());
        type("z", true);
        assertEquals("XYZ", text.getText());
        shell.dispose();
    }
}
