package rabbit.util;

import static org.junit.Assert.*;
import static rabbit.util.CountingObserver.a;
import static rabbit.util.CountingObserver.edt;

import java.util.Arrays;

import org.junit.Test;

public class PopupMenuCreatorTest {

    /** Job 7: a popup from item rows; its items, also in a sub-menu, call the observer. */
    @Test
    public void popupFromItemRows() throws Throwable {
        CountingObserver obs = new CountingObserver();
        edt(() -> {
            PopupMenuCreator pc = new PopupMenuCreator(new Object[] {
                a("i", "o", "true", "open", "Open", null),
                a("m", "s", "true", "sub", "Sub", a("i", "1", "true", "sub1", "Sub1", null)) }, obs);
            assertEquals(2, pc.getPopupMenu().getComponentCount());
            pc.getControler().getTarget("open").doClick();
            pc.getControler().getTarget("sub1").doClick();
            assertEquals(Arrays.asList("open", "sub1"), obs.calls);
        });
    }
}
