package rabbit.util;

import static org.junit.Assert.*;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;

import org.junit.Test;

/**
 * Checks ExtButtonModel.getSelectedModel before and after its button joins a ButtonGroup.
 */
public class ExtButtonModelTest {

    /** No selected model when ungrouped, else the group's selection. */
    @Test
    public void selectedModel() {
        JToggleButton b1 = new JToggleButton(), b2 = new JToggleButton();
        ExtButtonModel m = new ExtButtonModel();
        b1.setModel(m);
        assertNull(m.getSelectedModel());
        ButtonGroup g = new ButtonGroup();
        g.add(b1);
        g.add(b2);
        b2.setSelected(true);
        // b2 is selected although m belongs to b1, so the model reports the group's selection
        // rather than its own.
        assertSame(b2.getModel(), m.getSelectedModel());
    }
}
