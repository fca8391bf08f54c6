/*
 * Keeps toolbars and popup menus made through this controller in step with the menu's buttons that
 * share an action command. Each secondary controller is kept in vControler. setControler first
 * copies the menu button's state to it, then feeds clicks on its buttons back through changeState.
 * setArguments watches the menu buttons' enabled and selection changes and pushes them out through
 * resetState, and invoke listeners and the owner component are forwarded to every secondary.
 */
package rabbit.util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.SwingConstants;

/**
 * MenuBar wird als Controller verwendet, alle erzeugten Menu-Buttons
 * werden berücksichtigt.
 *
 */
public class MenuToolBarControler extends MenuBarControler implements ActionControler {

  /**
   * Secondary controllers in registration order; each one is kept in sync against this
   * controller's own targets.
   */
  protected Vector vControler = new Vector();

  public MenuToolBarControler() {
    this(null, null, null, false);
  }

  public MenuToolBarControler(String name, Object[] args, Object invoke) {
    this(name, args, invoke, false);
  }

  /**
   * The superclass gets null arguments, and the real ones are applied afterwards through this
   * class's setArguments, which also attaches the sync listeners.
   */
  public MenuToolBarControler(String name, Object[] args, Object invoke, boolean fullName) {
    super(name, null, invoke, fullName);
    if (args != null) {
      setArguments(args);
    }
  }

  public void setArguments(Object[] args) {
    super.setArguments(args);
    // Each menu button gets two listeners, so a change to its enabled property or its selection
    // reaches every secondary button with the same command.
    Enumeration enume = getCommands();
    while (enume.hasMoreElements()) {
      AbstractButton ab = getTarget((String)enume.nextElement());
      ab.addPropertyChangeListener(new PropertyChangeListener() {

          public void propertyChange(PropertyChangeEvent e) {
            if (e.getPropertyName().equals("enabled")) {
              resetProperty((AbstractButton) e.getSource());
            }
          }

        });
      ab.addItemListener(new ItemListener() {

          public void itemStateChanged(ItemEvent itemEvent) {
            resetProperty((AbstractButton) itemEvent.getSource());
          }

        });
    }
  }

  public ToolBarControler createToolBar(String name, Object[] commands, Object owner) {
    return createToolBar(SwingConstants.HORIZONTAL, name, commands, owner, false);
  }

  public ToolBarControler createToolBar(String name, Object[] commands, Object owner, boolean fullname) {
    return createToolBar(SwingConstants.HORIZONTAL, name, commands, owner, fullname);
  }

  public ToolBarControler createToolBar(int orientation, String name, Object[] commands, Object owner, boolean fullname) {
    ToolBarControler controler = new ToolBarControler(orientation, name, commands, owner, fullname);
    setControler(controler);
    return controler;
  }

  public PopupMenuControler createPopupMenu(String name, Object[] commands, Object owner) {
    return createPopupMenu(SwingConstants.HORIZONTAL, name, commands, owner, false);
  }

  public PopupMenuControler createPopupMenu(String name, Object[] commands, Object owner, boolean fullname) {
    return createPopupMenu(SwingConstants.HORIZONTAL, name, commands, owner, fullname);
  }

  public PopupMenuControler createPopupMenu(int orientation, String name, Object[] commands, Object owner, boolean fullname) {
    PopupMenuControler controler = new PopupMenuControler(name, commands, owner, fullname);
    setControler(controler);
    return controler;
  }

  /**
   * Order matters: state is first copied from the menu, then the action listener writes later
   * clicks on the secondary button back through changeState, and finally the secondary takes the
   * current owner.
   */
  protected void setControler(ActionControler controler) {
    vControler.add(controler);
    Enumeration enume = controler.getCommands();
    while (enume.hasMoreElements()) {
      String action = (String)enume.nextElement();
      resetState(action);
      controler.getTarget(action).addActionListener(new ActionListener() {

          public void actionPerformed(ActionEvent e) {
            changeState(e.getActionCommand());
          }

        });
    }
    controler.setOwner(getOwner());
  }

  /**
   * Resyncing after the superclass has handled the command carries any state change made during
   * handling to the secondary buttons.
   */
  protected void doActionCommand(ActionEvent e) {
    super.doActionCommand(e);
    resetState(e.getActionCommand());
  }

  /**
   * Called from the listeners added in setArguments; after syncing, focus returns to the owner
   * component when one is set.
   */
  void resetProperty(AbstractButton ab) {
    resetState(ab.getActionCommand());
    Component owner = getOwner();
    if (owner != null) {
      owner.requestFocus();
    }
  }

  /**
   * The menu button is the source here: each secondary button with this command takes its enabled
   * state, and takes its selected state only while enabled. A command with no menu target is
   * ignored.
   */
  void resetState(String action) {
    AbstractButton item = getTarget(action);
    if (item == null) return;
    Enumeration enume = vControler.elements();
    while (enume.hasMoreElements()) {
      ActionControler controler = (ActionControler) enume.nextElement();
      AbstractButton button = controler.getTarget(action);
      if (button != null) {
        boolean b = item.isEnabled();
        button.setEnabled(b);
	if (b) button.setSelected(item.isSelected());
      }
    }
  }

  /**
   * This is the reverse direction: the menu button takes the clicked secondary's selection, and
   * the secondary's enabled state is set to match the menu. When the menu button's selection
   * changes, the item listener from setArguments passes the new state on to the other secondaries.
   */
  void changeState(String action) {
    AbstractButton item = getTarget(action);
    if (item == null) return;
    Enumeration enume = vControler.elements();
    while (enume.hasMoreElements()) {
      ActionControler controler = (ActionControler) enume.nextElement();
      AbstractButton button = controler.getTarget(action);
      if (button != null) {
        item.setSelected(button.isSelected());
        button.setEnabled(item.isEnabled());
      }
    }
  }

  /**
   * Registration is repeated on every secondary controller, and removeInvokeListener repeats
   * removal the same way.
   */
  public void addInvokeListener(String action, Object invoke) {
    super.addInvokeListener(action, invoke);
    Enumeration enume = vControler.elements();
    while (enume.hasMoreElements()) {
      ActionControler controler = (ActionControler) enume.nextElement();
      if (controler != null) {
        controler.addInvokeListener(action, invoke);
      }
    }
  }

  public void removeInvokeListener(String action, Object invoke) {
    super.removeInvokeListener(action, invoke);
    Enumeration enume = vControler.elements();
    while (enume.hasMoreElements()) {
      ActionControler controler = (ActionControler) enume.nextElement();
      if (controler != null) {
        controler.removeInvokeListener(action, invoke);
      }
    }
  }

  /**
   * Controllers registered later get the owner in setControler; this loop covers those already
   * registered.
   */
  public void setOwner(Component owner) {
    super.setOwner(owner);
    Enumeration enume = vControler.elements();
    while (enume.hasMoreElements()) {
      ((ActionControler)enume.nextElement()).setOwner(owner);
    }
  }

}
