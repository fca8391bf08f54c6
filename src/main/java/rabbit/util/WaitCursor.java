package rabbit.util;

import java.awt.Component;
import java.awt.Cursor;

/** Diese Klasse stellt den Wartecursor für die gewünschte Komponente dar.
 */

public class WaitCursor implements Runnable {
  protected Component component;
  protected boolean wait;

  public WaitCursor() {
  }

  /** Setzt für die Komponente wieder den Defaultcursor.
  * @param component die Komponente in der der Cursor gesetzt werden soll
  */

  public WaitCursor(Component component) {
    // Passing false here means this constructor restores the default cursor rather than setting
    // the wait cursor.
    this(component, false);
  }

  /** Der Cursor wird als Wartecursor gesetzt, wenn <code>wait</code> auf true gesetzt wird
  * @param component die Komponente in der der Cursor gesetzt werden soll
  * @param wait wenn true, wird ein Wartecursor gesetzt. Wenn false, wird wieder der Defaultcursor gesetzt.
  */

  public WaitCursor (Component component, boolean wait) {
    this.component = component;
    this.wait = wait;
    // The cursor is set on a separate thread, so the constructor returns without waiting for
    // setCursor.
    Thread th = new Thread(this);
    th.start();
    // Dem Thread kurz Gelegenheit geben, den Cursor zu setzen:
    try {
      // One millisecond only gives the thread a chance to run first; it does not guarantee the
      // cursor is already set on return.
      Thread.sleep(1);
    } catch (InterruptedException e) {
    }
  }

  /** Setzt den Warte- bzw. Defaultcursor an der Komponente.
  */

  public void run () {
    // Locking on the component makes concurrent WaitCursor threads for the same component set
    // their cursors one after another.
    synchronized (component) {
      component.setCursor(wait ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
    } // synchronized
  }

} // class WaitCursor
