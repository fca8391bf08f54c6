package rabbit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import rabbit.TestUtil;

/** SWTAutoRepeat and SWTButtonModel pressed with the real mouse through the X server. */
public class SWTAutoRepeatTest {
    private Display display;
    /**
     * Counts of auto-button selections, doUp calls and end calls.
     */
    private final int[] ticks = new int[3];

    /** Holds the left button on b for ms, returning whether the UI ran a timer meanwhile. */
    private boolean press(Button b, long ms) {
        // The pointer is moved to the centre and given 50 ms, so the press lands on b.
        Point p = b.toDisplay(b.getSize().x / 2, b.getSize().y / 2);
        Event e = new Event();
        e.type = SWT.MouseMove;
        e.x = p.x;
        e.y = p.y;
        display.post(e);
        TestUtil.pump(display, 50);
        e.type = SWT.MouseDown;
        e.button = 1;
        display.post(e);
        boolean[] ran = new boolean[1];
        // The timer fires mid-hold only if the event loop keeps running, so holding must not block
        // the UI thread.
        display.timerExec((int)ms / 2, () -> ran[0] = true);
        TestUtil.pump(display, ms);
        e.type = SWT.MouseUp;
        display.post(e);
        // 700 ms after release lets late repeats and the final selection arrive before anything is
        // counted.
        TestUtil.pump(display, 700);
        return ran[0];
    }

    @Test(timeout = 12000)
    public void clickStepsOnceAndHoldingRepeatsUntilRelease() {
        display = Display.getDefault();
        Shell shell = new Shell(display);
        shell.setLayout(new FillLayout());
        Button auto = new Button(shell, SWT.PUSH), model = new Button(shell, SWT.PUSH);
        auto.setText("auto");
        model.setText("model");
        SWTAutoRepeat repeat = new SWTAutoRepeat(auto);
        auto.addListener(SWT.Selection, e -> ticks[0]++);
        new SWTButtonModel(model) {
            public void doUp(SelectionEvent evt) { ticks[1]++; }
            public void end(SelectionEvent evt) { ticks[2]++; }
        };
        shell.setSize(300, 60);
        shell.open();
        TestUtil.pump(display, 300);
        // A 100 ms press is shorter than the first repeat delay, so each counter moves by exactly
        // one.
        press(auto, 100);
        press(model, 100);
        assertEquals("1 1 1", ticks[0] + " " + ticks[1] + " " + ticks[2]);
        // held for 1 s: repeats at 280, 560 and 840 ms, then the release's own selection
        assertTrue(press(auto, 1000));
        // The bounds count the earlier click plus three repeats, and allow timing slack and the
        // release.
        assertTrue(ticks[0] + "", ticks[0] >= 1 + 3 && ticks[0] <= 1 + 5);
        // held for 1 s: repeats from 400 ms every 200 ms, then end once
        assertTrue(press(model, 1000));
        assertTrue(ticks[1] + "", ticks[1] >= 1 + 3 && ticks[1] <= 1 + 5);
        assertEquals(2, ticks[2]);
        // With nothing held, a further 700 ms must add no ticks, so repeating stopped at release.
        int[] before = ticks.clone();
        TestUtil.pump(display, 700);
        assertEquals(before[0] + " " + before[1], ticks[0] + " " + ticks[1]);
        // released and pressed again within one interval: only the new press repeats, at 280,
        // 560, 840, 1120 and 1400 ms; two repeat threads would fire twice as often
        ticks[0] = 0;
        // Driven directly, without the mouse.
        repeat.startRepeat();
        TestUtil.pump(display, 100);
        repeat.endRepeat();
        repeat.startRepeat();
        TestUtil.pump(display, 1500);
        repeat.endRepeat();
        TestUtil.pump(display, 600);
        // Five repeats fit in 1500 ms, and the bounds allow one more or one fewer for timing
        // slack.
        assertTrue(ticks[0] + "", ticks[0] >= 4 && ticks[0] <= 6);
        shell.dispose();
    }
}
