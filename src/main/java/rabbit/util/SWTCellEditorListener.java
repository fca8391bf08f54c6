/*
 * Callback interface for the begin, cancel and stop stages of a cell edit, each given an
 * SWTChangeEvent.
 */
package rabbit.util;

import org.eclipse.swt.internal.SWTEventListener;

public abstract interface SWTCellEditorListener extends SWTEventListener {

    public abstract void editingBegining( final SWTChangeEvent evt );

    public abstract void editingCanceled( final SWTChangeEvent evt );

    public abstract void editingStopped( final SWTChangeEvent evt );
}
