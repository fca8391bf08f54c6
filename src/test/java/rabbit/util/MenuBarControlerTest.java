/*
 * Tests MenuBarControler built from the shared MENU table, with a CountingObserver that logs the
 * command of each call. All Swing work runs on the event thread through edt.
 */
package rabbit.util;

import static org.junit.Assert.*;
import static rabbit.util.CountingObserver.MENU;
import static rabbit.util.CountingObserver.edt;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.junit.Test;

public class MenuBarControlerTest {

    /** One call per click, Ctrl+S from key "S", and full names "fileopen" and "filesubsub1". */
    @Test
    public void clickAcceleratorAndFullNames() throws Throwable {
        CountingObserver obs = new CountingObserver();
        edt(() -> {
            MenuBarControler bar = new MenuBarControler("bar", MENU, obs);
            // Clicking an item, including one inside a sub-menu, must call the observer exactly
            // once with the item's command.
            bar.getTarget("open").doClick();
            bar.getTarget("sub1").doClick();
            assertEquals(Arrays.asList("open", "sub1"), obs.calls);
            // The item "save" gets the accelerator Ctrl+S.
            assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK),
                ((JMenuItem)bar.getTarget("save")).getAccelerator());

            // With true as the last argument, targets and calls are named by the path of names,
            // such as file+open and file+sub+sub1, and the same observer keeps logging after the
            // earlier calls.
            MenuBarControler full = new MenuBarControler("bar", MENU, obs, true);
            full.getTarget("fileopen").doClick();
            full.getTarget("filesubsub1").doClick();
            assertEquals(Arrays.asList("open", "sub1", "fileopen", "filesubsub1"), obs.calls);
        });
    }

    /** The radio items of a menu form a group registered under the menu's command. */
    @Test
    public void radioGroupRegistered() throws Throwable {
        edt(() -> {
            MenuBarControler bar = new MenuBarControler("bar", MENU, new CountingObserver());
            // r2 starts as the selected button of the group "file", and resetButtonGroup leaves it
            // deselected.
            assertSame(bar.getTarget("r2"), bar.controler.getSelectedButton("file"));
            bar.resetButtonGroup("file");
            assertFalse(bar.getTarget("r2").isSelected());
        });
    }
}
