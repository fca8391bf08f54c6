package rabbit.util;

import static org.junit.Assert.*;
import static rabbit.util.CountingObserver.edt;

import java.util.Arrays;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JToggleButton;

import org.junit.Test;

/**
 * Checks ButtonControler and MultiButtonControler on the event thread through edt, which rethrows
 * assertion failures raised there. A doClick reaches the observer method named by the action
 * command, which CountingObserver records, and also reaches any invoke listener registered for
 * that command.
 */
public class ButtonControlerTest {

    /** A click reaches the observer and the invoke listener once; enabled, selection, groups. */
    @Test
    public void commandStateAndGroup() throws Throwable {
        CountingObserver obs = new CountingObserver(), inv = new CountingObserver();
        edt(() -> {
            ButtonControler c = new ButtonControler(obs);
            // The same object seen through the ActionControler interface, so both views of the API
            // are used.
            ActionControler ac = c;
            JButton save = new JButton("Save");
            save.setActionCommand("save");
            c.addCommand(save);
            // A second receiver for the same command; each one is called once per click.
            ac.addInvokeListener("save", inv);
            save.doClick();
            assertEquals(Arrays.asList("save"), obs.calls);
            assertEquals(Arrays.asList("save"), inv.calls);
            // setAllEnabled also reaches buttons that were added with addCommand.
            ac.setAllEnabled(false);
            assertFalse(save.isEnabled());

            ButtonGroup g = new ButtonGroup();
            JToggleButton t1 = new JToggleButton("T1"), t2 = new JToggleButton("T2");
            for (JToggleButton t : new JToggleButton[] {t1, t2}) {
                t.setActionCommand(t.getText().toLowerCase());
                g.add(t);
                c.addCommand(t);
                // Each toggle is registered both as a command and as a toggle state; its action
                // command is its lower-cased text, t1 or t2, matching CountingObserver's methods.
                c.addToggleState(t);
            }
            // The group is known by the name tools, which getSelectedButton and resetButtonGroup
            // use to look it up.
            c.addButtonGroup("tools", g);
            t2.doClick();
            t2.doClick();   // already selected: the command is not run again
            assertEquals(Arrays.asList("save", "t2"), obs.calls);
            assertSame(t2, c.getSelectedButton("tools"));
            // After the reset, no button of the group is selected.
            ac.resetButtonGroup("tools");
            assertFalse(t2.isSelected());
            assertNull(c.getSelectedButton("tools"));
        });
    }

    /** Built without an observer, and a grouped button known by its text alone. */
    @Test
    public void withoutObserverOrActionCommand() throws Throwable {
        CountingObserver inv = new CountingObserver();
        edt(() -> {
            // Without an observer, clicks must not fail and group selection still works; t has no
            // action command, only its text.
            ButtonControler c = new ButtonControler();
            ButtonGroup g = new ButtonGroup();
            JToggleButton t = new JToggleButton("T1");
            g.add(t);
            c.addCommand(t);
            c.addButtonGroup("tools", g);
            t.doClick();
            assertSame(t, c.getSelectedButton("tools"));

            // MultiButtonControler also accepts invoke listeners by command without an observer.
            MultiButtonControler m = new MultiButtonControler();
            JButton save = new JButton("Save");
            save.setActionCommand("save");
            m.addCommand(save);
            m.addInvokeListener("save", inv);
            save.doClick();
            assertEquals(Arrays.asList("save"), inv.calls);
        });
    }
}
