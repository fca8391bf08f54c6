/*
 * Callback interface that receives an SWTTimerEvent through eventHappened.
 */
package rabbit.util;

import org.eclipse.swt.internal.SWTEventListener;

public interface SWTTimerListener extends SWTEventListener {
    void eventHappened(SWTTimerEvent event);
}
