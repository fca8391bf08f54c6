/*
 * Checks that a tool bar and a popup created by a MenuToolBarControler from a(...) row tables
 * share enabled and selected state with the menu items of the same command, both at creation and
 * after later changes.
 */
package rabbit.util;

import static org.junit.Assert.*;
import static rabbit.util.CountingObserver.MENU;
import static rabbit.util.CountingObserver.a;
import static rabbit.util.CountingObserver.edt;

import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.SwingConstants;

import org.junit.Test;

public class MenuToolBarControlerTest {

    /** Bars and popups of the menu's commands start with its state and stay in step. */
    @Test
    public void barsFollowMenu() throws Throwable {
        CountingObserver obs = new CountingObserver();
        edt(() -> {
            MenuToolBarControler m = new MenuToolBarControler("m", MENU, obs);
            AbstractButton save = m.getTarget("save"), bold = m.getTarget("bold");
            // The state is set before the bars exist, so the assertions below show that new bars
            // copy the menu's current state.
            save.setEnabled(false);
            bold.setSelected(true);
            ToolBarControler tb = m.createToolBar(SwingConstants.VERTICAL, "tb", new Object[] {
                a("g", "true", "g", a("b", "true", "open", "Open", null),
                    a("b", "true", "save", "Save", null), a("c", "true", "bold", "Bold", null)) },
                obs, false);
            PopupMenuControler pm = m.createPopupMenu("pm", new Object[] {
                a("g", "g", "true", "g", "G", a("c", "b", "true", "bold", "Bold", null)) }, obs);
            assertEquals(SwingConstants.VERTICAL, tb.getOrientation());
            assertFalse(tb.getTarget("save").isEnabled());
            assertTrue(tb.getTarget("bold").isSelected() && pm.getTarget("bold").isSelected());

            // Unchecking bold on the tool bar also unchecks it in the menu and the popup.
            tb.getTarget("bold").doClick();
            assertFalse(bold.isSelected() || pm.getTarget("bold").isSelected());
            bold.doClick();
            assertTrue(tb.getTarget("bold").isSelected());
            m.getTarget("open").doClick();
            tb.getTarget("open").doClick();
            // Each click calls the observer once, whether it comes from the menu or a bar;
            // setSelected and setEnabled call it never.
            assertEquals(Arrays.asList("bold", "bold", "open", "open"), obs.calls);
            save.setEnabled(true);
            // Enabling the menu item again also enables the bar's copy.
            assertTrue(tb.getTarget("save").isEnabled());
        });
    }
}
