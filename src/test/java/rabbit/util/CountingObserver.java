package rabbit.util;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/** Observer for the menu and bar tests: records each command the controllers call on it. */
public class CountingObserver {
    /**
     * One entry per call, in order, so tests check both which commands ran and how often.
     */
    public final List<String> calls = new ArrayList<>();

    /**
     * Each method records its own name, which the tests expect to equal the command that reached
     * it.
     */
    public void open(ActionEvent e) { calls.add("open"); }
    public void save(ActionEvent e) { calls.add("save"); }
    public void cut(ActionEvent e) { calls.add("cut"); }
    public void bold(ActionEvent e) { calls.add("bold"); }
    public void sub1(ActionEvent e) { calls.add("sub1"); }
    public void deep1(ActionEvent e) { calls.add("deep1"); }
    public void r2(ActionEvent e) { calls.add("r2"); }
    public void t1(ActionEvent e) { calls.add("t1"); }
    public void t2(ActionEvent e) { calls.add("t2"); }
    public void fileopen(ActionEvent e) { calls.add("fileopen"); }
    public void filesubsub1(ActionEvent e) { calls.add("filesubsub1"); }

    /** A definition row. */
    static Object[] a(Object... o) { return o; }

    /** The menu of the menu bar tests: File with Open, Save (Ctrl+S), a radio group and a sub-menu. */
    static final Object[] MENU = { a("m", "f", "true", "file", "File",
        a("i", "o", "true", "open", "Open", null), a("i", "S", "true", "save", "Save", null),
        a("c", "b", "true", "bold", "Bold", null), null,
        a("r", "", "true", "r1", "R1", null), a("R", "", "true", "r2", "R2", null),
        a("m", "s", "true", "sub", "Sub", a("i", "1", "true", "sub1", "Sub1", null))) };

    /** Runs r on the event dispatch thread, passing its assertion errors on. */
    static void edt(Runnable r) throws Throwable {
        try {
            // invokeAndWait throws an Error when called on the event dispatch thread itself, so
            // edt must be called from the test thread.
            SwingUtilities.invokeAndWait(r);
        } catch (InvocationTargetException e) {
            // Unwrapped so that a failed assertion inside r is reported as itself, not as an
            // InvocationTargetException.
            throw e.getCause();
        }
    }
}
