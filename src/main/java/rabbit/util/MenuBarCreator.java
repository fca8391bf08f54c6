/*
 * Builds Swing menus, menu items and compact buttons from nested Object arrays whose slots are
 * addressed by the ITEM_ constants. getMenuBar turns each top-level array into a JMenu through
 * createMenu, which calls createMenuItem for each child and, for submenus, createMenu again.
 * addCommands then walks the finished tree and registers every item with the ButtonControler made
 * in the constructor. The descriptions are dropped after the first build, so the bar is built once
 * and cached.
 */
package rabbit.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.InputEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

public class MenuBarCreator {

  /**
   * Slot indexes into a description array. In a menu, children start at ITEM_ITEMS. In a menu
   * item, the same slot 5 holds the icon instead.
   */
  public final static int ITEM_TYPE     = 0;
  public final static int ITEM_MNEMONIC = 1;
  public final static int ITEM_ENABLE   = 2;
  public final static int ITEM_NAME     = 3;
  public final static int ITEM_TEXT     = 4;
  public final static int ITEM_ICON     = 5;
  public final static int ITEM_ITEMS    = 5;

  public final static int TYPE_MENU                 = 'm';
  public final static int TYPE_MENU_ITEM            = 'i';
  public final static int TYPE_CHECK_BOX_MENU_ITEM  = 'c';
  public final static int TYPE_RADIO_BUTTON_MENU_ITEM  = 'r';

  /**
   * When true, action commands are the enclosing menus' names joined with the item's own name;
   * otherwise only the item name is used.
   */
  boolean     fullName;
  Object[]    args;
  JMenuBar    menuBar;
  ButtonControler controler;

  public MenuBarCreator() {
  }

  public MenuBarCreator(Object[] args, Object observer) {
    this(args, observer, false);
  }

  public MenuBarCreator(Object[] args, Object observer, boolean fullName) {
    this.fullName = fullName;
    controler = new ButtonControler(observer);
    this.args = args;
  }

  public JMenuBar getMenuBar() {
    if (menuBar == null) {
      // Reporting the preferred size as the minimum keeps layouts from squeezing the bar smaller
      // than its menus need.
      JMenuBar menuBar = new JMenuBar() {

        public Dimension getMinimumSize() {
          return getPreferredSize();
        }

      };
      int count = args.length;
      for (int i = 0; i < count; i++) {
        JMenu menu= createMenu("",(Object[]) args[i]);
        addCommands(menu);
        menuBar.add(menu);
      }
      this.menuBar = menuBar;
      // Because the descriptions are released here, later calls return the cached bar and this
      // instance cannot build a second one.
      args=null;
    }
    return menuBar;
  }

  public ButtonControler getControler() {
    return controler;
  }

  /**
   * Depth-first: plain items below a menu are registered before the menu itself, and submenus are
   * registered through the recursive call. Children that are not menu items, such as separators,
   * are skipped.
   */
  void addCommands(JMenuItem item) {
    ButtonControler buttonControler = controler;
    if (item instanceof JMenu) {
      JMenu menu = (JMenu) item;
      int count = menu.getMenuComponentCount();
      for (int j = 0; j < count; j++) {
        Component mi = menu.getMenuComponent(j);
        if (mi instanceof JMenuItem) {
          JMenuItem mi2=(JMenuItem) mi;
	  if (mi instanceof JMenu) {
	    addCommands((JMenu)mi);
	  } else {
            buttonControler.addCommand(mi2);
          }
        }
      }
    }
    buttonControler.addCommand(item);
  }

  JMenu createMenu(String name, Object[] args) {
    ButtonControler buttonControler = controler;
    ButtonGroup bg = null;
    JMenu menu= new JMenu((String)args[ITEM_TEXT]);
    // ITEM_MNEMONIC must be a non-empty string here; unlike items, menus never turn an uppercase
    // letter into an accelerator.
    menu.setMnemonic(((String)args[ITEM_MNEMONIC]).charAt(0));
    String itemName = (String)args[ITEM_NAME];
    String actionCommand;
    if (fullName) {
      actionCommand = name + itemName;
    } else {
      actionCommand = itemName;
    }
    menu.setActionCommand(actionCommand);
    int count=args.length;
    // A null entry draws a separator and ends the current radio group. As a result, consecutive
    // radio items between separators share one ButtonGroup, registered under this menu's action
    // command.
    for (int i = ITEM_ITEMS; i < count; i++) {
      if (args[i] == null) {
        menu.addSeparator();
	bg = null;
      } else {
	// Children always receive the parent prefix plus this menu's name, and fullName decides in
	// createMenuItem whether it is used. Example: a top-level menu "file" with child "open" gives
	// "fileopen" with fullName, and "open" without it.
	JMenuItem mi = createMenuItem(name+itemName,(Object[])args[i]);
	if (mi instanceof JRadioButtonMenuItem) {
	  if (bg == null) {
	    bg = new ButtonGroup();
	  }
	  bg.add(mi);
	  buttonControler.addToggleState(mi);
	  buttonControler.addButtonGroup(actionCommand,bg);
	}
        menu.add(mi);
      }
    }
    // Only the exact string "false" disables, so this slot must hold a non-null string.
    if (((String)args[ITEM_ENABLE]).equals("false")) {
      menu.setEnabled(false);
    }
    return menu;
  }

  JMenuItem createMenuItem(String name, Object[] args) {
    Object result = null;
    String itemName = (String)args[ITEM_NAME];
    // Case carries meaning: "C" makes a check box item that starts checked, and "R" makes a radio
    // item that doClick selects.
    int type = ((String)args[ITEM_TYPE]).charAt(0);
    switch(Character.toLowerCase(type)) {
      case 'i':
				result = new JMenuItem();
				break;
      case 'm':
	return createMenu(name, args);
      case 'c':
				result = new JCheckBoxMenuItem();
				if (Character.isUpperCase(type)) {
				  ((JCheckBoxMenuItem)result).setState(true);
				}
	break;
      case 'r':
        result = new JRadioButtonMenuItem();
        ((AbstractButton)result).setModel(new ExtButtonModel());
        if (Character.isUpperCase(type)) {
          ((JRadioButtonMenuItem) result).doClick();
        }
        break;
      default:
        result = new JMenuItem();
    }
    String temp=(String)args[ITEM_TEXT];
    if (temp != null) ((AbstractButton)result).setText(temp);
    // The slot holds one URL string, or an array for the normal, disabled, selected and
    // disabled-selected icons. Null entries are skipped and entries past the fourth are ignored. A
    // malformed URL is printed to standard error and the icons after it are not set.
    if (args[ITEM_ICON] != null) {
      try {
        Object icon = args[ITEM_ICON];
	if (!(icon instanceof String)) {
          Object[] icons = (Object[]) icon;
          int count = icons.length;
	  iconLoop:
	  for (int i = 0; i < count; i++) {
	    String iconName = (String)icons[i];
            if (iconName == null) continue;
	    ImageIcon ii = new ImageIcon(new URL(iconName));
	    switch(i) {
	      case 0:
		      ((AbstractButton)result).setIcon(ii);
		      break;
	      case 1:
		      ((AbstractButton)result).setDisabledIcon(ii);
		      break;
	      case 2:
		      ((AbstractButton)result).setSelectedIcon(ii);
		      break;
	      case 3:
		      ((AbstractButton)result).setDisabledSelectedIcon(ii);
		      break;
	      default:
		      // only the first four icon slots are used
		      break iconLoop;
	    }
	  }
	} else {
          ((AbstractButton)result).setIcon(new ImageIcon(new URL((String)icon)));
	}
      } catch (java.net.MalformedURLException e) {
	System.err.println(e);
      }
    }
    temp=(String)args[ITEM_MNEMONIC];
    if (temp != null && temp.length() > 0) {
      char ch = temp.charAt(0);
      // An uppercase letter becomes a Ctrl accelerator rather than a mnemonic. For example, "S" is
      // widened to the key code for S, giving Ctrl+S, while "s" sets the mnemonic.
      if (Character.isUpperCase(ch)) {
	((JMenuItem)result).setAccelerator(KeyStroke.getKeyStroke(ch,InputEvent.CTRL_MASK));
      } else {
	((AbstractButton)result).setMnemonic(ch);
      }
    }
    if (((String)args[ITEM_ENABLE]).equals("false")) {
      ((JMenuItem)result).setEnabled(false);
    }
    ((AbstractButton)result).setActionCommand(fullName?name+itemName:itemName);
    return(JMenuItem)result;
  }

  // button entries: type, enabled, name, tooltip, icon(s)
  AbstractButton createButton(String name, Object[] args) {
    AbstractButton result = null;
    // Buttons use a shorter layout than menu items: enabled is at slot 1, name at 2, tooltip at 3
    // and icons at 4.
    String itemName = (String)args[2];
    int type = ((String)args[ITEM_TYPE]).charAt(0);
    switch(Character.toLowerCase(type)) {
      case 'i':
      case 'b':
				result = new JButton();
				break;
      case 'c':
				result = new JCheckBox();
				if (Character.isUpperCase(type)) {
				  ((JCheckBox)result).setSelected(true);
				}
	break;
      case 'r':
        result = new JRadioButton();
        result.setModel(new ExtButtonModel());
        if (Character.isUpperCase(type)) {
          ((JRadioButton) result).doClick();
        }
        break;
      default:
        result = new JButton();
    }
    // With zero margin and an empty border, the button's size comes only from its icon or text.
    result.setMargin(new Insets(0, 0, 0, 0));
    result.setBorder(new EmptyBorder(0, 0, 0, 0));
    if (args[3] != null) {
      result.setToolTipText((String)args[3]);
    }
    if (args[4] != null) {
      try {
        Object icon = args[4];
	if (!(icon instanceof String)) {
          Object[] icons = (Object[]) icon;
          int count = icons.length;
	  iconLoop:
	  for (int i = 0; i < count; i++) {
	    String iconName = (String)icons[i];
            if (iconName == null) continue;
	    ImageIcon ii = new ImageIcon(new URL(iconName));
	    switch(i) {
	      case 0:
		result.setIcon(ii);
	        break;
	      case 1:
		result.setDisabledIcon(ii);
		break;
	      case 2:
		// Check boxes and radio buttons are toggle buttons and use the third icon as their
		// selected icon; a JButton has no selected state, so the third icon becomes its pressed
		// icon.
		if (result instanceof JToggleButton) {
		  result.setSelectedIcon(ii);
	        } else {
		  result.setPressedIcon(ii);
	        }
		break;
	      case 3:
		result.setDisabledSelectedIcon(ii);
		break;
	      default:
		// only the first four icon slots are used
		break iconLoop;
	    }
  	  }
        } else {
          result.setIcon(new ImageIcon(new URL((String)icon)));
	}
      } catch (java.net.MalformedURLException e) {
	System.err.println(e);
      }
    }
    if (((String)args[1]).equals("false")) {
      result.setEnabled(false);
    }
    result.setActionCommand(fullName?name+itemName:itemName);
    return(AbstractButton) result;
  }
}
