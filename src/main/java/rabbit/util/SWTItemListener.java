/*
 * Callback fired when an item count changes, receiving an SWTChangeEvent.
 */
package rabbit.util;

import org.eclipse.swt.internal.SWTEventListener;

public interface SWTItemListener extends SWTEventListener{
	public void itemCountChanged(SWTChangeEvent evt);
}
