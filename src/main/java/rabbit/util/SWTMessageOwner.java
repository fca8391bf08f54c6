package rabbit.util;

import org.eclipse.swt.widgets.Composite;

/**
 * Fills the message area of an SWTMessageBox with its own widgets before the box is packed.
 */
public abstract interface SWTMessageOwner {

    /**
     * Widgets added to parent are sized by the pack that follows this call.
     */
    public abstract void setWidgets( Composite parent );
}
