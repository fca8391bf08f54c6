/*
 * Chains ChangeListeners into a tree of two-child nodes so one field can hold any number of them.
 * Callers write field = add(field, l) or remove(field, l), and stateChanged on a node calls its
 * first child, then its second.
 */
package rabbit.util;

public class ChangeEventMulticaster
  extends java.awt.AWTEventMulticaster
  implements javax.swing.event.ChangeListener {

  protected ChangeEventMulticaster(java.util.EventListener first, java.util.EventListener second) {
    super(first, second);
  }
	
  public static javax.swing.event.ChangeListener add(javax.swing.event.ChangeListener listener, javax.swing.event.ChangeListener newListener) {
    return (javax.swing.event.ChangeListener)addInternal(listener, newListener);
  }

  public static javax.swing.event.ChangeListener remove(javax.swing.event.ChangeListener listener, javax.swing.event.ChangeListener oldListener) {
    return (javax.swing.event.ChangeListener)removeInternal(listener, oldListener);
  }

  // add and remove build their nodes here, as ChangeEventMulticaster, not as AWTEventMulticaster
  protected static java.util.EventListener addInternal(java.util.EventListener a, java.util.EventListener b) {
    // Example: add(null, x) gives x; add(x, y) gives a node over x and y; adding z nests that node
    // under a new one with z.
    return a == null ? b : b == null ? a : new ChangeEventMulticaster(a, b);
  }

  protected java.util.EventListener remove(java.util.EventListener oldListener) {
    // AWTEventMulticaster.removeInternal calls this on nodes; when a half drops to null,
    // addInternal returns the other half alone, so removing y from the x-y node leaves x.
    return addInternal(removeInternal(a, oldListener), removeInternal(b, oldListener));
  }

  /**
   * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
   */
  public void stateChanged(javax.swing.event.ChangeEvent evt) {
    ((javax.swing.event.ChangeListener)a).stateChanged(evt);
    ((javax.swing.event.ChangeListener)b).stateChanged(evt);
  }
}
