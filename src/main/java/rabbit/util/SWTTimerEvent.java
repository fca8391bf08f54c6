/*
 * Event object holding only the source given to its constructor.
 */
package rabbit.util;

public class SWTTimerEvent {
    Object _source;

    public SWTTimerEvent(Object source) {
        _source = source;
    }
}
