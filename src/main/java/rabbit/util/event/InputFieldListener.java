package rabbit.util.event;

import java.util.EventListener;

import javax.swing.event.ChangeEvent;

/** Ein Listener, um auf das Beenden einer Eingabe in den
 * Inputfeldern zu lauschen.
 */

public interface InputFieldListener extends EventListener {

  /**
   * Diese Methode wird aufgerufen, wenn das Editieren des Inputfelds
   * abgeschlossen ist.
   */

  public void editingStopped(ChangeEvent e);

  /**
   * Diese Methode wird aufgerufen, wenn das Editieren des Inputfelds
   * abgebrochen wurde.
   */

  public void editingCanceled(ChangeEvent e);



}
