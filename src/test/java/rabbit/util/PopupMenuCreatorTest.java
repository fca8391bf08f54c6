/*
 * Checks that PopupMenuCreator builds a popup from item rows, turns a null row into a separator,
 * and wires its items, including those in a sub-menu, to the observer.
 */
package rabbit.util;

import static org.junit.Assert.*;
import static rabbit.util.CountingObserver.a;
import static rabbit.util.CountingObserver.edt;

import java.util.Arrays;

import javax.swing.JPopupMenu;

import org.junit.Test;

public class PopupMenuCreatorTest {

    /** A popup from item rows, a null row giving a separator; its items, also in a sub-menu, call the observer. */
    @Test
    public void popupFromItemRows() throws Throwable {
        CountingObserver obs = new CountingObserver();
        edt(() -> {
            PopupMenuCreator pc = new PopupMenuCreator(new Object[] {
                a("i", "c", "true", "cut", "Cut", null), null,
                a("i", "o", "true", "open", "Open", null),
                a("m", "s", "true", "sub", "Sub", a("i", "1", "true", "sub1", "Sub1", null)) }, obs);
            assertTrue(pc.getPopupMenu().getComponent(1) instanceof JPopupMenu.Separator);
            // The four components are cut, the separator, open and the sub-menu sub.
            assertEquals(4, pc.getPopupMenu().getComponentCount());
            pc.getControler().getTarget("cut").doClick();
            pc.getControler().getTarget("open").doClick();
            // sub1 sits inside the sub-menu but is reached by its plain name.
            pc.getControler().getTarget("sub1").doClick();
            assertEquals(Arrays.asList("cut", "open", "sub1"), obs.calls);
        });
    }
}
