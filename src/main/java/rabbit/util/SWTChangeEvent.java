/*
 * A plain SWT typed event built from a source object, adding no fields.
 */
package rabbit.util;

import org.eclipse.swt.events.TypedEvent;

public class SWTChangeEvent extends TypedEvent {

    public SWTChangeEvent( final Object source ) {
        super( source );
    }
}
