/*
 * Adds press-and-hold auto-repeat to an SWT Button and reports clicks and repeats through the doUp
 * and end hooks, which are empty here. The constructor stores the model and a per-button lock
 * object on the button, then registers selection, focus and mouse listeners. On mouse down, a
 * background thread waits _autoRepeatStart ms. It then repeatedly runs a tick on the UI thread via
 * syncExec, and each tick calls doUp. This goes on until mouse up, focus loss, stopRepeat, a later
 * press or a disabled button clears the repeat, and then end is called once. A click with no ticks
 * instead gets doUp then end from the selection listener, and _repeatCount decides which of the
 * two paths owns the press.
 */
package rabbit.util;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

public class SWTButtonModel {

    // Class

    static final long _DEFAULT_AUTO_REPEAT_START = 400L;

    /**
     * Milliseconds slept between ticks when the one-argument constructor is used.
     */
    static final long _DEFAULT_REPEAT_INTERVAL = 200L;

    /**
     * Data key under which the constructor stores this model on its button.
     */
    public static final String DKEY_BUTTON_MODEL=
        "BMKEY_BUTTON_MODEL";

    // Member

    long _autoRepeatStart= _DEFAULT_AUTO_REPEAT_START;

    long _repeatInterval= _DEFAULT_REPEAT_INTERVAL;

    /**
     * Set on mouse down and cleared by mouse up, focus loss, stopRepeat or a disabled button; the
     * repeat loop and every tick check it before going on.
     */
    boolean _isRepeat;

    /**
     * Ticks fired for the current press; while nonzero, the selection listener calls neither doUp
     * nor end.
     */
    int _repeatCount;

    /**
     * Bumped on each mouse down; each repeat thread keeps its own copy and stops once they differ.
     * For example, a thread started at press 3 sees 4 after a second press and quits.
     */
    int _pressId;

    // Constructor

    public SWTButtonModel( Button button ) {
        this( button, _DEFAULT_AUTO_REPEAT_START, _DEFAULT_REPEAT_INTERVAL );
    }

    /**
     * Data key for the Object used as the monitor that serialises selection handling, ticks and
     * end for this button.
     */
    static final String _DKEY_AUTO_REPEAR=
        "_DKEY_AUTO_REPEAR";

    /**
     * Stores both timings as given, unlike the setters, which raise values below 1 to 1.
     */
    public SWTButtonModel(
        final Button button, final long autoRepeatStart,
        final long repeatInterval
    ) {
        _autoRepeatStart= autoRepeatStart;
        _repeatInterval= repeatInterval;
        button.setData( DKEY_BUTTON_MODEL, this );
        // A fresh Object per button, so separate buttons never block each other's ticks.
        button.setData( _DKEY_AUTO_REPEAR, new Object() );

        button.addSelectionListener( new SelectionAdapter() {
            public void widgetSelected( final SelectionEvent evt ) {
                synchronized( evt.widget.getData(_DKEY_AUTO_REPEAR) ) {
                    // A nonzero count means repeat ticks already fired doUp for this press and
                    // the repeat thread fires end, so the trailing selection must not fire them
                    // again.
                    if ( _repeatCount ==0 ) {
                        doUp( evt );
                        end( evt );
                    }
                }
            }
        });

        // Losing focus ends the repeat the same way mouse up does, at the loop's next check.
        button.addFocusListener( new FocusListener() {
            public void focusLost( final FocusEvent evt ) {
                _isRepeat= false;
            }
            public void focusGained( final FocusEvent evt ) {}
        } );

        button.addMouseListener( new MouseListener() {
            public void mouseUp( final MouseEvent evt ) {
                _isRepeat= false;
            }
            public void mouseDoubleClick( final MouseEvent evt ) {}
            public void mouseDown( final MouseEvent evt ) {
                _isRepeat= true;
                final int press= ++_pressId;
                // Cleared on each press, so this press's selection counts only its own ticks.
                _repeatCount= 0;
                // Waiting and pacing run off the UI thread; only the tick and end bodies go to the
                // UI thread through syncExec.
                new Thread() {
                    public void run() {
                        try {
                            // An interrupted wait only prints the trace and goes on to the press
                            // check.
                            Thread.sleep( _autoRepeatStart );
                        } catch( InterruptedException e ) {
                            e.printStackTrace();
                        }
                        // A later press owns the repeat from here.
                        if ( press != _pressId ) {
                            return;
                        }
                        // Ticks fired by this press alone; a later press clears _repeatCount.
                        final int[] ticks= new int[1];
                        // Rechecked after every tick and interval, so a release ends the loop
                        // within about one _repeatInterval.
                        while( _isRepeat && press == _pressId ) {

                            final Thread thread= new Thread() {
                                public void run() {
                                    synchronized(
                                        evt.widget.getData(_DKEY_AUTO_REPEAR)
                                    ) {
                                        // A press already released or superseded fires no
                                        // further tick.
                                        if ( !_isRepeat || press != _pressId ) {
                                            return;
                                        }
                                        // A button disabled mid-hold stops the repeat without a
                                        // tick; end still follows if earlier ticks fired.
                                        if (!((Button)evt.widget).getEnabled() ){
                                            _isRepeat= false;
                                        } else {
                                            // The selection event is built from a new Event that
                                            // createEvent fills from the mouse-down event.
                                            doUp( new SelectionEvent
                                                  ( createEvent(evt) ) );
                                            _repeatCount++;
                                            // Held in a one-element array so the tick Runnable can
                                            // raise a count that the outer thread reads after the
                                            // loop.
                                            ticks[0]++;
                                        }
                                    }
                                }
                            };
                            // The Runnable runs on the UI thread; syncExec blocks until it
                            // returns, and the sleep below paces ticks at about _repeatInterval.
                            Display.getDefault().syncExec( thread );
                            while( thread.isAlive() ) {
                                try {
                                    Thread.sleep( 1L );
                                } catch( InterruptedException  e ) {
                                    e.printStackTrace();
                                }
                            }
                            try {
                                Thread.sleep( _repeatInterval );
                            } catch( InterruptedException e ) {
                                e.printStackTrace();
                            }
                        }
                        // Only a press that ticked at least once calls end here; a press with no
                        // ticks is finished by the selection listener.
                        if ( ticks[0] >0 ) {
                            Display.getDefault().syncExec( new Runnable() {
                                public void run() {
                                    synchronized(
                                        evt.widget.getData(_DKEY_AUTO_REPEAR)
                                    ) {
                                        end( new SelectionEvent
                                             ( createEvent(evt) ) );
                                        // Cleared so a later selection without a press, as from
                                        // the keyboard, is not skipped.
                                        if ( press == _pressId ) {
                                            _repeatCount= 0;
                                        }
                                    }
                                }
                            } );
                        }
                    }
                }.start();
            }
        } );
    }

    /**
     * Copies the mouse button, count, state mask, position and widget; time is the current
     * millisecond clock cast to int, so it wraps.
     */
    static Event createEvent( final MouseEvent evt ) {
        final Event nevt= new Event();
        nevt.button= evt.button;
        nevt.count= evt.count;
        nevt.stateMask= evt.stateMask;
        nevt.time= (int)System.currentTimeMillis();
        nevt.x= evt.x;
        nevt.y= evt.y;
        nevt.widget= evt.widget;
        return nevt;
    }

    /**
     * Called once for a click with no ticks and once per repeat tick, always on the UI thread.
     */
    public void doUp( final SelectionEvent evt ) {}

    /**
     * Called once when a press finishes, either after a plain click or after the last repeat tick.
     */
    public void end( final SelectionEvent evt ) {}

    /**
     * Only clears the flag; the running loop and any pending tick stop at their next check.
     */
    public void stopRepeat() {
        _isRepeat= false;
    }

    // Property

    public long getAutoRepeatStart() {
        return _autoRepeatStart;
    }

    /**
     * Values below 1 become 1, e.g. 0 or -5 gives 1 ms; a repeat thread reads this once, just
     * before its first wait.
     */
    public void setAutoRepeatStart( final long value ) {
        _autoRepeatStart= Math.max( 1, value );
    }

    public long getRepeatInterval() {
        return _repeatInterval;
    }

    /**
     * Values below 1 become 1; the repeat loop reads this before every wait, so a change applies
     * from the next interval.
     */
    public void setRepeatInterval( final long value ) {
        _repeatInterval= Math.max( 1, value );
    }
}
