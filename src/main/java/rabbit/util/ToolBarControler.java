/*
 * Builds a tool bar from nested Object arrays and hands command bookkeeping to a ButtonControler.
 * setArguments clears the bar and builds one group per element. In each group array, the ITEM_NAME
 * slot names the group, and the slots from ITEM_ITEMS on are either null, which adds a separator,
 * or a button description. Every button that passes through add is registered with the controler
 * and routes its action events through doActionCommand. Consecutive toggle buttons that are not
 * check boxes share a ButtonGroup, registered with the controler under the group name.
 */
package rabbit.util;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class ToolBarControler extends JToolBar implements ActionControler{
  /**
   * These are slot indexes in a button description: type string, enable string, command name,
   * tooltip and icon.
   */
  public static final int ITEM_TYPE      = 0;
  public static final int ITEM_ENABLE    = 1;
  public static final int ITEM_NAME      = 2;
  public static final int ITEM_TOOLTIP   = 3;
  public static final int ITEM_ICON      = 4;
  /**
   * ITEM_ITEMS has the same value as ITEM_TOOLTIP, but the two apply to different arrays. Group
   * arrays list their items from slot 3, while button arrays keep their tooltip there.
   */
  public static final int ITEM_ITEMS     = 3;
  public static final int TYPE_MENU      = 109;
  public static final int TYPE_BUTTON    = 98;
  public static final int TYPE_TOGGLE_BUTTON = 116;
  public static final int TYPE_CHECK_BOX = 99;
  /**
   * When fullName is true, each action command is prefixed with its group name.
   */
  protected boolean fullName;
  protected ButtonControler controler;

  public ToolBarControler(){
    this(JToolBar.HORIZONTAL, null, null, null, false);
  }

  public ToolBarControler(String name, Object[] args, Object observer){
    this(JToolBar.HORIZONTAL, name, args, observer, false);
  }

  public ToolBarControler(String name, Object[] args, Object observer,
                          boolean fullName){
    this(JToolBar.HORIZONTAL, name, args, observer, fullName);
  }

  public ToolBarControler(int orientation, String name, Object[] args,
                          Object observer, boolean fullName){
    super(orientation);
    this.fullName = fullName;
    controler = new ButtonControler(observer);
    // A null or empty name falls back to "ToolBarControler".
    setName(name == null || name.length() <= 0 ?
            "ToolBarControler" : name);
    if (args != null)
      setArguments(args);
  }

  public Object getObserver(){
    return controler.getObserver();
  }

  public void setObserver(Object observer){
    controler.setObserver(observer);
  }

  public Component getOwner(){
    return controler.getOwner();
  }

  public void setOwner(Component owner){
    controler.setOwner(owner);
  }

  public void setArguments(Object[] args){
    // Clearing first means a repeated call replaces the buttons instead of adding more. Each
    // element of args must be an Object[] group.
    this.removeAll();
    int len = args.length;
    for (int i = 0; i < len; i++)
      createButtons("", (Object[])args[i]);
  }

  public Component add(Component comp){
    // Any AbstractButton, including one a caller adds directly, is registered and forwards its
    // events. Other components are added with no wiring.
    if (comp instanceof AbstractButton){
      AbstractButton button = (AbstractButton)comp;
      controler.addCommand(button);
      button.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent evt){
          doActionCommand(evt);
        }
      });
    }
    return super.add(comp);
  }

  void createButtons(String prefix, Object[] buttons){
    AbstractButton button;
    ButtonGroup group = null;
    int len = buttons.length;
    // A null item ends the current toggle group, and so does any item that is not a plain toggle.
    // For example, toggle, toggle, button, toggle gives one group of two and a new group of one.
    for (int i = ITEM_ITEMS; i < len; i++){
      if (buttons[i] == null){
        this.addSeparator();
        group = null;
      }else{
        // The group name is passed as the prefix, but createButton uses it only when fullName is
        // true.
        button = createButton(prefix + buttons[ITEM_NAME], (Object[])buttons[i]);
        if (button instanceof JToggleButton &&
            !(button instanceof JCheckBox)){
          if (group == null)
            controler.addButtonGroup(prefix + buttons[ITEM_NAME], group = new ButtonGroup());
          group.add(button);
          addToggleState(button);
        }else
          group = null;
        this.add(button);
      }
    }
  }

  AbstractButton createButton(String prefix, Object[] items){
    AbstractButton button = null;
    // The type string's first character picks the class, ignoring case, and an upper-case letter
    // makes the button start selected. For example, "T" gives a selected toggle and "c" an
    // unselected check box. Unknown letters give a JButton.
    char type = ((String)items[ITEM_TYPE]).charAt(0);
    switch (Character.toLowerCase(type)){
      case 't':
        button = new JToggleButton();
        button.setModel(new ExtButtonModel());
        button.setMargin(new Insets(0, 0, 0, 0));
        if (Character.isUpperCase(type))
          ((JToggleButton)button).setSelected(true);
        break;
      case 'c':
        button = new JCheckBox();
        if (Character.isUpperCase(type))        
          ((JCheckBox)button).setSelected(true);
        break;
      case 'b':
      default:
        button = new JButton();
        break;
    }
    if (items[ITEM_TOOLTIP] != null)
      button.setToolTipText((String)items[ITEM_TOOLTIP]);
    // The icon slot holds either one URL string or an array. In the array, slots 0 to 3 give the
    // normal, disabled, selected and disabled-selected icons, and null slots are skipped. The loop
    // stops at a fifth slot. A malformed URL is printed and ends icon loading, leaving any icons
    // already set in place.
    if (items[ITEM_ICON] != null){
      String path = null;
      try{
        Object value = items[ITEM_ICON];
        if (!(value instanceof String)){
          Object[] objs = (Object[])value;
          int len = objs.length;
          Icon icon;
          loop:
          for (int i = 0; i < len; i++){
            path = (String)objs[i];
            if (path != null){
              icon = new ImageIcon(new URL(path));
              switch (i){
                case 0:
                  button.setIcon(icon);
                  break;
                case 1:
                  button.setDisabledIcon(icon);
                  break;
                case 2:
                  button.setSelectedIcon(icon);
                  break;
                case 3:
                  button.setDisabledSelectedIcon(icon);
                  break;
                default:
                  break loop;
              }
            }
          }
        }else
          button.setIcon(new ImageIcon(new URL(path = (String)value)));
      }catch(MalformedURLException e){
        System.err.println(e);
      }
    }
    // Only the exact string "false" disables the button. The slot must hold a String, and any
    // other text leaves the button enabled.
    if (((String)items[ITEM_ENABLE]).equals("false"))
      button.setEnabled(false);
    String itemName = (String)items[ITEM_NAME];
    // For example, group "file" with item "open" gives "fileopen" when fullName is true, and
    // "open" otherwise.
    button.setActionCommand(fullName ? prefix + itemName : itemName);
    return button;
  }

  /**
   * The controler work goes through protected hooks, so subclasses can override toggle
   * registration and action handling.
   */
  protected void addToggleState(AbstractButton button){
    controler.addToggleState(button);
  }

  protected void doActionCommand(ActionEvent evt){
    controler.doActionCommand(evt);
  }

  /**
   * The remaining methods delegate directly to the shared ButtonControler.
   */
  public Enumeration getCommands(){
    return controler.getCommands();
  }

  public Enumeration getTextNames(){
    return controler.getTextNames();
  }

  public AbstractButton getTarget(String command){
    return controler.getTarget(command);
  }

  public AbstractButton getTarget(String command, boolean create){
    return controler.getTarget(command, create);
  }

  public boolean isSameName(String name){
    return controler.isSameName(name);
  }

  public void setAllEnabled(boolean isEnabled){
    controler.setAllEnabled(isEnabled);
  }

  public void addInvokeListener(String command, Object listener){
    controler.addInvokeListener(command, listener);
  }

  public void removeInvokeListener(String command, Object listener){
    controler.removeInvokeListener(command, listener);
  }

  public void resetButtonGroup(String prefix){
    controler.resetButtonGroup(prefix);
  }
}
