/*
 * Checks that MultiMenuCreator's menu bar, tool bar, tool pane and popup, all tied to one
 * observer, keep the "bold" check box in the same state whichever of them is clicked, and that
 * each click reaches the observer once.
 */
package rabbit.util;

import static org.junit.Assert.*;
import static rabbit.util.CountingObserver.MENU;
import static rabbit.util.CountingObserver.a;
import static rabbit.util.CountingObserver.edt;

import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import org.junit.Test;

public class MultiMenuCreatorTest {

    /** Menu bar, tool bar, tool pane and popup on one observer; "bold" is checked alike. */
    @Test
    public void allBarsShareState() throws Throwable {
        CountingObserver obs = new CountingObserver();
        edt(() -> {
            MultiMenuCreator mc = new MultiMenuCreator(MENU, obs);
            // The bar is built first, then the menu's bold check box is taken from the controler.
            mc.getMenuBar();
            AbstractButton bold = mc.getControler().getTarget("bold");
            // The same row table feeds both the tool bar and the tool pane; component 0 is the
            // bold check box and component 1 is the open button.
            Object[] row = { a("c", "true", "bold", "Bold", null), a("b", "true", "open", "Open", null) };
            JComponent tb = mc.createToolBar(row);
            AbstractButton tbBold = (AbstractButton)tb.getComponent(0);
            tbBold.doClick();
            assertTrue(bold.isSelected());
            // bars made now start checked
            AbstractButton paneBold = (AbstractButton)mc.createToolPane(row).getComponent(0);
            AbstractButton popBold = (AbstractButton)mc.createPopupMenu(new Object[] {
                a("c", "b", "true", "bold", "Bold", null) }).getComponent(0);
            assertTrue(paneBold.isSelected() && popBold.isSelected());
            paneBold.doClick();
            assertFalse(bold.isSelected() || tbBold.isSelected() || popBold.isSelected());
            bold.doClick();
            assertTrue(tbBold.isSelected() && paneBold.isSelected() && popBold.isSelected());
            ((AbstractButton)tb.getComponent(1)).doClick();
            // The log holds the tool bar click, the pane click, the menu click and the open click,
            // one entry each; creating bars calls nothing.
            assertEquals(Arrays.asList("bold", "bold", "bold", "open"), obs.calls);
        });
    }
}
