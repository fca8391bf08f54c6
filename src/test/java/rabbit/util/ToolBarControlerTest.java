/*
 * Builds a ToolBarControler from a nested description array and checks two things. Each click must
 * report once to a CountingObserver, and adjacent toggle entries must form one button group. All
 * widget work runs on the event thread through edt.
 */
package rabbit.util;

import static org.junit.Assert.*;
import static rabbit.util.CountingObserver.a;
import static rabbit.util.CountingObserver.edt;

import java.util.Arrays;

import org.junit.Test;

public class ToolBarControlerTest {

    /**
     * One "g" entry named tools holds an entry tagged b, two tagged t and one tagged c; each is
     * built by a.
     */
    static final Object[] TOOLS = { a("g", "true", "tools", a("b", "true", "open", "Open", null),
        a("t", "true", "t1", "T1", null), a("t", "true", "t2", "T2", null),
        a("c", "true", "bold", "Bold", null)) };

    /** Each click calls once; adjacent toggles are one group that resetButtonGroup clears. */
    @Test
    public void clicksAndToggleGroup() throws Throwable {
        CountingObserver obs = new CountingObserver();
        edt(() -> {
            ToolBarControler bar = new ToolBarControler("bar", TOOLS, obs);
            for (String c : new String[] {"open", "t2", "t1", "bold"})
                bar.getTarget(c).doClick();
            assertEquals(Arrays.asList("open", "t2", "t1", "bold"), obs.calls);
            // Clicking t1 after t2 deselects t2, so the group reports t1 as its selected button.
            assertFalse(bar.getTarget("t2").isSelected());
            assertSame(bar.getTarget("t1"), bar.controler.getSelectedButton("tools"));
            // resetButtonGroup leaves no toggle in the group selected.
            bar.resetButtonGroup("tools");
            assertFalse(bar.getTarget("t1").isSelected());
        });
    }
}
