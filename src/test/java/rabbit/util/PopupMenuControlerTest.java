/*
 * Tests PopupMenuControler on a nested table with items, radio rows, a separator and two levels of
 * sub-menus, checking observer calls, radio groups and path names.
 */
package rabbit.util;

import static org.junit.Assert.*;
import static rabbit.util.CountingObserver.a;
import static rabbit.util.CountingObserver.edt;

import java.util.Arrays;

import org.junit.Test;

public class PopupMenuControlerTest {

    /**
     * One "g" row named edit holds cut, the radios r1 and r2, a null separator, and the sub-menu
     * sub; sub holds sub1, the radio r3 and the deeper menu deep with deep1.
     */
    static final Object[] POPUP = { a("g", "g", "true", "edit", "Edit",
        a("i", "c", "true", "cut", "Cut", null), a("r", "x", "true", "r1", "R1", null),
        a("r", "y", "true", "r2", "R2", null), null,
        a("m", "s", "true", "sub", "Sub", a("i", "1", "true", "sub1", "Sub1", null),
            a("R", "3", "true", "r3", "R3", null),
            a("m", "d", "true", "deep", "Deep", a("i", "2", "true", "deep1", "Deep1", null)))) };

    /** Every item, also those of sub-menus, calls the observer once. */
    @Test
    public void everyItemCallsOnce() throws Throwable {
        CountingObserver obs = new CountingObserver();
        edt(() -> {
            PopupMenuControler p = new PopupMenuControler("p", POPUP, obs);
            for (String c : new String[] {"cut", "r2", "sub1", "deep1"})
                p.getTarget(c).doClick();
            assertEquals(Arrays.asList("cut", "r2", "sub1", "deep1"), obs.calls);
            // the radio rows form groups under the row's and the sub-menu's names
            assertSame(p.getTarget("r2"), p.controler.getSelectedButton("edit"));
            assertSame(p.getTarget("r3"), p.controler.getSelectedButton("sub"));
            p.resetButtonGroup("edit");
            assertFalse(p.getTarget("r2").isSelected());
            // full names: the path of names, each once
            PopupMenuControler full = new PopupMenuControler("p", POPUP, obs, true);
            assertNotNull(full.getTarget("editsubsub1"));
            assertNotNull(full.getTarget("editsubdeepdeep1"));
        });
    }
}
