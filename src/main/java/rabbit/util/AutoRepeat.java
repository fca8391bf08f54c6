/*
 * Repeats a JButton's action while the left mouse button is held on it. A press records its
 * modifiers and starts a thread that waits 200 ms, then fires all the button's ActionListeners
 * once per interval, so with the default 280 ms the first repeat comes 480 ms after the press. The
 * loop ends on release or click, which set the cancel flag, on a disabled button, on interrupt, or
 * when a later press moves the generation counter on. Listeners run on that thread, not on the
 * event dispatch thread.
 */
package rabbit.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

public class AutoRepeat {

    final static long _START_TIME = 200;
    final static long _INTERVAL_TIME = 280;

    /**
     * Read before each wait, so setInterval takes effect from the next repeat.
     */
    long _interval_time = _INTERVAL_TIME;
    int _modifiers;

    /**
     * Repeats fired for the current press; reset at each start.
     */
    int _zcount;
    boolean _zcanceled;
    volatile int _zgen;
    JButton _button;

    public AutoRepeat(JButton button) {
	_button = button;
	button.addMouseListener(new MouseAdapter() {
	    public void mouseReleased(MouseEvent evt) {
		if((evt.getModifiers() & InputEvent.BUTTON1_MASK) != 0
		   && !evt.isPopupTrigger()
		   && _button.isEnabled()) {
		    endRepeat(false);
		}
	    }
	    public void mouseClicked(MouseEvent evt) {
		if((evt.getModifiers() & InputEvent.BUTTON1_MASK) != 0
		   && !evt.isPopupTrigger()
		   && _button.isEnabled()) {
		    endRepeat(true);
		}
	    }
	    public void mousePressed(MouseEvent evt) {
		if((evt.getModifiers() & InputEvent.BUTTON1_MASK) != 0
		   && !evt.isPopupTrigger()
		   && _button.isEnabled()) {
		    _modifiers = evt.getModifiers();
		    startRepeat();
		}
	    }
	});
    }
    public void setInterval(long itime) { _interval_time = itime; }
    public void endRepeat() { endRepeat(false); }
    void endRepeat(boolean isClicked) {
	synchronized (this) {
	    _zcanceled = true;
	}
    }
    void startRepeat() {
	final int gen;
	synchronized (this) {
	    _zcanceled = false;
	    gen = ++_zgen;
	}
	_zcount = 0;
	// Each press starts a new thread; it ends on interrupt, on a disabled button, on cancel or
	// when a later press starts another.
	new Thread() {
	    public void run() {
		try {
		    Thread.sleep(_START_TIME);
		    for(;;) {
			try { Thread.sleep(_interval_time); }
			catch(InterruptedException e) { e.printStackTrace(); break; }
			if(!_button.isEnabled()) break;
			synchronized (this) {
			    if(_zcanceled || gen != _zgen) break;
			    execute();
			    _zcount++;
			}
		    }
		} catch(InterruptedException e) { e.printStackTrace(); }
	    }
	}.start();
    }
    void execute() {
	ActionListener[] listeners = _button.getActionListeners();
	int len = listeners.length;

	// Each repeat carries the button as source, an empty command and the modifiers of the press
	// that started it.
	ActionEvent evt = new ActionEvent(_button, ActionEvent.ACTION_PERFORMED, "", System.currentTimeMillis(), _modifiers);
	for(int n = 0; n < len; n++)
	    listeners[n].actionPerformed(evt);
    }
}
