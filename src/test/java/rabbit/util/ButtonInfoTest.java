package rabbit.util;

import static org.junit.Assert.*;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import org.junit.Test;

/**
 * Checks that one ButtonInfo constructor call applies its arguments to an existing JButton.
 */
public class ButtonInfoTest {

    /** One call sets text, tooltip, margin, listener and enabled state of a button. */
    @Test
    public void configuresButton() {
        List<String> got = new ArrayList<>();
        JButton b = new JButton();
        // The four nulls stay unset; no action command is given, so the event carries the text
        // Save.
        new ButtonInfo(b, "Save", null, null, null, null, "tip", new Insets(1, 2, 3, 4),
            e -> got.add(e.getActionCommand()), true);
        b.doClick();
        assertEquals("[Save]", got.toString());
        assertEquals("tip", b.getToolTipText());
        assertEquals(new Insets(1, 2, 3, 4), b.getMargin());
        assertTrue(b.isEnabled());
    }
}
