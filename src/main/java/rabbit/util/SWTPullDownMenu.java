/*
 * Makes a selectable Button open a Menu just below itself. setMenu links the two through
 * DK_PULL_DOWN data in both directions and attaches three shared static listeners. Selecting the
 * button shows the menu and deselecting it hides the menu. The mouse listener records which mouse
 * button is held down, and when the menu hides, the button is deselected unless a left press is
 * recorded. The listeners keep no fields of their own; all state sits in widget data, so one set
 * serves every button.
 */
package rabbit.util;

import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;

public class SWTPullDownMenu {

  static final public String DK_PULL_DOWN = "DK_PULL_DOWN";
  static final String _DK_MOUSE_DOWN = "_DK_MOUSE_DOWN";

  static SelectionListener _selectionListener
    = new SelectionAdapter() {

	      @Override
	      public void widgetSelected(SelectionEvent evt) {
		Button button = (Button)evt.widget;
		Menu menu = (Menu)button.getData(SWTPullDownMenu.DK_PULL_DOWN);
		if (button.getSelection()) {
		  Rectangle r = button.getBounds();
		  // One pixel inside the button's bottom-left corner, converted from the parent's
		  // coordinates to screen coordinates.
		  Point p = button.getParent().toDisplay(r.x + 1, r.y + r.height - 1);
		  menu.setLocation(p);
		  menu.setVisible(true);
		}
		else {
		  menu.setVisible(false);
		}
	      }
	    };

  static MouseListener _mouseListener
    = new MouseAdapter() {

	      @Override
	      public void mouseUp(MouseEvent evt) {
		evt.widget.setData(SWTPullDownMenu._DK_MOUSE_DOWN, null);
		// Releasing any button other than the left one undoes the selection the click may have
		// set.
		if (evt.button != 1) {
		  ((Button)evt.widget).setSelection(false);
		}
	      }

	      @Override
	      public void mouseDown(MouseEvent evt) {
		evt.widget.setData(SWTPullDownMenu._DK_MOUSE_DOWN, new Integer(evt.button));
	      }
	    };

  static MenuListener _menuListener
    = new MenuAdapter() {

	      @Override
	      public void menuHidden(final MenuEvent evt) {
		// The Thread is never started; asyncExec runs its run() later on the UI thread, after
		// events already queued.
		Thread thread
		    = new Thread() {

			      @Override
			      public void run() {
				Button button = (Button)evt.widget.getData(DK_PULL_DOWN);
				Integer mbutton = (Integer)button.getData(_DK_MOUSE_DOWN);
				// A recorded left press leaves the selection as it is.
				if (mbutton == null || mbutton.intValue() != 1){
				  button.setSelection(false);
				}
			      }
			    };
		Display.getDefault().asyncExec(thread);
	      }
	    };

  /**
   * Removing each listener before adding it keeps one copy per widget when setMenu is called
   * again; the new menu replaces the button's old data.
   */
  public static void setMenu(Button button, Menu menu) {
    button.removeSelectionListener(_selectionListener);
    button.addSelectionListener(_selectionListener);
    button.removeMouseListener(_mouseListener);
    button.addMouseListener(_mouseListener);
    menu.removeMenuListener(_menuListener);
    menu.addMenuListener(_menuListener);
    button.setData(DK_PULL_DOWN, menu);
    menu.setData(DK_PULL_DOWN, button);
  }
}
