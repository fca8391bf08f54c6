/*
 * Combines ActionListeners, and separately ItemListeners, into chains through static add and
 * remove whose result callers assign back to their field. A node forwards actionPerformed or
 * itemStateChanged to its first child, then its second.
 */
package rabbit.util;

public class ComboBoxEventMulticaster
  extends java.awt.AWTEventMulticaster
  implements java.awt.event.ActionListener, java.awt.event.ItemListener {

  protected ComboBoxEventMulticaster(java.util.EventListener first, java.util.EventListener second) {
    super(first, second);
  }

  // ActionListener
  public void actionPerformed(java.awt.event.ActionEvent e) {
    ((java.awt.event.ActionListener)a).actionPerformed(e);
    ((java.awt.event.ActionListener)b).actionPerformed(e);
  }

  /**
   * Nodes come from AWTEventMulticaster.addInternal, which this class does not redefine, and those
   * nodes implement ActionListener and ItemListener, so the cast holds; a null on either side
   * returns the other argument.
   */
  public static java.awt.event.ActionListener add(java.awt.event.ActionListener listener, java.awt.event.ActionListener newListener) {
    return (java.awt.event.ActionListener)addInternal(listener, newListener);
  }
	
  /**
   * Removing the only listener gives null; removing one that is absent returns the chain
   * unchanged.
   */
  public static java.awt.event.ActionListener remove(java.awt.event.ActionListener listener, java.awt.event.ActionListener oldListener) {
    return (java.awt.event.ActionListener)removeInternal(listener, oldListener);
  }


  // ItemListener
  /**
   * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
   */
  public void itemStateChanged(java.awt.event.ItemEvent e) {
    ((java.awt.event.ItemListener)a).itemStateChanged(e);
    ((java.awt.event.ItemListener)b).itemStateChanged(e);
  }

  public static java.awt.event.ItemListener add(java.awt.event.ItemListener listener, java.awt.event.ItemListener newListener) {
    return (java.awt.event.ItemListener)addInternal(listener, newListener);
  }
	
  public static java.awt.event.ItemListener remove(java.awt.event.ItemListener listener, java.awt.event.ItemListener oldListener) {
    return (java.awt.event.ItemListener)removeInternal(listener, oldListener);
  }
}
