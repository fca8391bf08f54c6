/*
 * Repeats an SWT button's Selection listeners while the left mouse button is held without
 * modifiers. Each press starts a thread that sleeps one interval and then runs a step on the UI
 * thread through syncExec; a release sets the cancel flag, and a per-press number stops any older
 * thread.
 */
package rabbit.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class SWTAutoRepeat {
    /**
     * Default delay in milliseconds, both before the first repeat and between later ones.
     */
    static final long _INTERVAL_TIME = 280L;

    int _modifiers;
    Button _button;
    long _interval_time = _INTERVAL_TIME;
    /**
     * _zcount counts the steps fired in the current press, _zcanceled stops the loop, and _zgen
     * increases with each press.
     */
    int _zcount;
    boolean _zcanceled;
    int _zgen;

    public SWTAutoRepeat(final Button button) {
        _button = button;
        button.addMouseListener(new MouseListener() {
          public void mouseDoubleClick(final MouseEvent evt) {
          }

          public void mouseDown(final MouseEvent evt) {
            if (evt.button != 1
              || evt.stateMask != 0)
              return;
            if (!_button.isEnabled()) {
                return;
            }
            _modifiers = evt.stateMask;
            startRepeat();
          }

          public void mouseUp(final MouseEvent evt) {
            // Any release ends the repeat; the stateMask of a release still holds BUTTON1.
            endRepeat();
            if (evt.button != 1
              || evt.stateMask != 0)
              return;
            if (!_button.isEnabled()) {
                return;
            }
          }

        });
    }

    void setInterval(final long intervalTime) {
        _interval_time = intervalTime;
    }

    public void endRepeat() {
        endRepeat(false);
    }

    void endRepeat(final boolean isClicked) {
        synchronized (this) {
          _zcanceled = true;
          if (isClicked && _zcount == 0) {
              // A click that ended before any repeat fired still runs once; endRepeat() passes
              // false, so mouseUp never takes this path.
              execute();
          }
        }
    }

    void startRepeat() {
        _zcanceled = false;
        _zcount = 0;
        // Each press gets a new number; an older thread still sleeping will see gen != _zgen and
        // stop, even though _zcanceled was just reset to false.
        final int gen = ++_zgen;
        // The sleep loop runs on its own thread; each step runs on the UI thread through syncExec,
        // so the UI stays responsive until mouseUp cancels or the button is disabled.
        final Display display = _button.getDisplay();
        new Thread() {
          public void run() {
            System.out.println("AutoRepeat.run: hy "+System.currentTimeMillis());
            try {
              while (true) {
                System.out.println("AutoRepeat.run: next... "+System.currentTimeMillis());
                try {
                  // Holding for 1000 ms at 280 ms fires steps at about 280, 560 and 840 ms; the
                  // release sets the flag, and the wake-up at 1120 ms finds it and leaves the
                  // loop.
                  Thread.sleep(_interval_time);
                } catch (final InterruptedException e) {
                  e.printStackTrace();
                  break;
                }
                display.syncExec(new Runnable() { public void run() {
                if (!_button.isEnabled()) {
                    _zcanceled = true;
                }
                synchronized (SWTAutoRepeat.this) {
                  if (_zcanceled || gen != _zgen) return;
                  execute();
                  ++_zcount;
                }
                }});
                if (_zcanceled || gen != _zgen) break;
              }
              System.out.println("AutoRepeat.run: by! "+System.currentTimeMillis());
            } catch (final Exception e) {
                e.printStackTrace();
            }
          }
        }.start();
    }

    void execute() {
        // Listeners are called directly with a made-up left-button event whose widget and data are
        // the button; this runs on the UI thread from syncExec.
        final Listener[] listeners = _button.getListeners(SWT.Selection);
        final int len = listeners.length;
        final Event evt = new Event();
        evt.type = SWT.Selection;
        evt.stateMask = _modifiers;
        evt.button = 1;
        evt.widget = _button;
        evt.data = _button;
        for (int i = 0; i < len; ++i) {
            listeners[i].handleEvent(evt);
        }
    }
}
