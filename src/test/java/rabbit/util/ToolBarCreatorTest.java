/*
 * Builds a tool bar and a tool pane from the same button description, then checks that their
 * buttons have zero margins and that each click calls the observer once.
 */
package rabbit.util;

import static org.junit.Assert.*;
import static rabbit.util.CountingObserver.a;
import static rabbit.util.CountingObserver.edt;

import java.awt.Insets;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.junit.Test;

public class ToolBarCreatorTest {

    /**
     * The null entry takes component slot 1 in the pane, so bold is component 2 there.
     */
    static final Object[] BUTTONS = { a("b", "true", "open", "Open", null), null,
        a("c", "true", "bold", "Bold", null) };

    /** A tool bar and a tool pane of zero-margin buttons; a click calls once. */
    @Test
    public void barAndPane() throws Throwable {
        CountingObserver obs = new CountingObserver();
        edt(() -> {
            JToolBar bar = new ToolBarCreator(BUTTONS, obs).getToolBar();
            JPanel pane = new ToolPaneCreator(BUTTONS, obs).getToolPane();
            for (AbstractButton b : new AbstractButton[] {
                    (AbstractButton)bar.getComponent(0), (AbstractButton)pane.getComponent(2)}) {
                assertEquals(new Insets(0, 0, 0, 0), b.getMargin());
                // The click reaches the observer, giving "open" from the bar and then "bold" from
                // the pane.
                b.doClick();
            }
            assertEquals(Arrays.asList("open", "bold"), obs.calls);
        });
    }
}
