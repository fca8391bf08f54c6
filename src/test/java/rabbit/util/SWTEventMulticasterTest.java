/*
 * Checks that SWTEventMulticaster chains timer listeners so one event reaches them in the order
 * added, and that removing listeners shrinks the chain down to null.
 */
package rabbit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SWTEventMulticasterTest {

    @Test
    public void chainsInOrderAndRemoves() {
        StringBuilder out = new StringBuilder();
        SWTTimerListener a = e -> out.append('a'), b = e -> out.append('b'), c = e -> out.append('c');
        // Starting from null, each add wraps the previous chain; firing then calls a, b and c in
        // turn.
        SWTTimerListener chain = SWTEventMulticaster.add(SWTEventMulticaster.add(SWTEventMulticaster.add(null, a), b), c);
        chain.eventHappened(new SWTTimerEvent(this));
        assertEquals("abc", out.toString());
        chain = SWTEventMulticaster.remove(chain, b);
        out.setLength(0);
        chain.eventHappened(new SWTTimerEvent(this));
        assertEquals("ac", out.toString());
        // Removing the last two listeners leaves nothing, so the result is null.
        assertNull(SWTEventMulticaster.remove(SWTEventMulticaster.remove(chain, a), c));
    }
}
