/*
 * Builds listener chains with the static add of three multicaster classes, removes one listener,
 * and fires the chain. Each test listener appends its tag to the shared calls buffer, so the
 * string records which listeners ran and in what order.
 */
package rabbit.util;

import static org.junit.Assert.*;

import java.awt.event.ActionListener;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.Test;

/** ComboBoxEventMulticaster, ChangeEventMulticaster and RabbitEventMulticaster chains. */
public class EventMulticasterTest {
    /**
     * Fresh for each test, since JUnit creates a new instance for every test method.
     */
    private final StringBuilder calls = new StringBuilder();

    /**
     * Each helper makes a new listener, so a removal must use the kept reference (a1, c1 or s0).
     */
    private ActionListener a(String n) { return e -> calls.append(n); }
    private ChangeListener c(String n) { return e -> calls.append(n); }
    private CellEditorListener s(String n) {
        return new CellEditorListener() {
            public void editingStopped(ChangeEvent e) { calls.append(n); }
            // The tests fire only editingStopped, so cancel records nothing.
            public void editingCanceled(ChangeEvent e) { }
        };
    }

    @Test
    public void comboBoxChainAddAndRemove() {
        ActionListener a1 = a("a1");
        ActionListener m = ComboBoxEventMulticaster.add(ComboBoxEventMulticaster.add(ComboBoxEventMulticaster.add(null, a1), a("a2")), a("a3"));
        // Removing the first of three listeners must keep the other two, in order.
        ComboBoxEventMulticaster.remove(m, a1).actionPerformed(null);
        assertEquals("a2a3", calls.toString());
    }

    @Test
    public void changeChainCallsEveryListener() {
        ChangeListener c1 = c("c1");
        ChangeListener m = ChangeEventMulticaster.add(ChangeEventMulticaster.add(null, c1), c("c2"));
        m.stateChanged(null);
        assertEquals("c1c2", calls.toString());
        // c3 is added and c1 removed before the second fire, so c2 and c3 append to the c1c2 left
        // by the first fire.
        ChangeEventMulticaster.remove(ChangeEventMulticaster.add(m, c("c3")), c1).stateChanged(null);
        assertEquals("c1c2c2c3", calls.toString());
    }

    @Test
    public void cellEditorChainRemovesFirstOfThree() {
        CellEditorListener s0 = s("s0");
        CellEditorListener m = RabbitEventMulticaster.add(RabbitEventMulticaster.add(RabbitEventMulticaster.add(null, s0), s("s1")), s("s2"));
        // The same check for cell editor chains: without s0, s1 runs and then s2.
        RabbitEventMulticaster.remove(m, s0).editingStopped(null);
        assertEquals("s1s2", calls.toString());
    }
}
