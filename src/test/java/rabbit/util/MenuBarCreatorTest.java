/*
 * Tests MenuBarCreator on the shared MENU table: it checks the bar it builds, its controler's
 * targets, the radio group, and the path names given when true is passed. One observer logs the
 * calls of both creators in order.
 */
package rabbit.util;

import static org.junit.Assert.*;
import static rabbit.util.CountingObserver.MENU;
import static rabbit.util.CountingObserver.edt;

import java.util.Arrays;

import javax.swing.JMenuBar;

import org.junit.Test;

public class MenuBarCreatorTest {

    /** The bar is built once, clicks call once, full names, and the radio group is kept. */
    @Test
    public void barNamesAndRadioGroup() throws Throwable {
        CountingObserver obs = new CountingObserver();
        edt(() -> {
            MenuBarCreator mc = new MenuBarCreator(MENU, obs);
            JMenuBar bar = mc.getMenuBar();
            // A second getMenuBar call returns the same bar.
            assertSame(bar, mc.getMenuBar());
            assertEquals("File", bar.getMenu(0).getText());
            ButtonControler c = mc.getControler();
            c.getTarget("open").doClick();
            assertSame(c.getTarget("r2"), c.getSelectedButton("file"));
            c.resetButtonGroup("file");
            // After the reset the group reports no selected button at all.
            assertNull(c.getSelectedButton("file"));

            MenuBarCreator full = new MenuBarCreator(MENU, obs, true);
            full.getMenuBar();
            full.getControler().getTarget("filesubsub1").doClick();
            // The shared observer shows the first creator's short name followed by the second
            // creator's full path name.
            assertEquals(Arrays.asList("open", "filesubsub1"), obs.calls);
        });
    }
}
