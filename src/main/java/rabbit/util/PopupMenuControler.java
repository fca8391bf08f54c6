package rabbit.util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

/**
 * PopupMenuControler is a JPopupMenu Class that supports changing
 * their state of enable, select and action command.
 * <pre>
 * Object[] menuItems = {
 *   // Type Key Enable ActionCommand Text      Icon
 *   // MenuItems
 *   {"i",  "I", "true", "Item0",     "Item0",   { "icons/icon0.gif", "icons/iconi0_d.gif" } },
 *   {"i",  "i", "true", "Item1",     "Item1",   { "icons/icon1.gif", "icons/iconi1_d.gif" } },
 *   {"i",  "i", "true", "Item2",     "Item2",   { "icons/icon2.gif", "icons/iconi2_d.gif" } },
 *   {"c",  "c", "true", "Item3",     "Item3",   { "icons/icon3.gif", "icons/iconi3_d.gif" } },
 *   null,
 *   // SubMenu "SubMenu"
 *   {"m",  "S", "true", "SubMenu",   "SubMenu", {
 *     // Type Key Enable ActionCommand Text      Icon
 *     // MenuItems
 *     {"i",  "1", "true", "SubItem1",  "SubItem1", { "icons/iconi0.gif", "icons/iconi0_d.gif" } },
 *     {"i",  "2", "true", "SubItem2",  "SubItem2", { "icons/iconi1.gif", "icons/iconi1_d.gif" } },
 *     {"i",  "3", "true", "SubItem3",  "SubItem3", { "icons/iconi2.gif", "icons/iconi2_d.gif" } },
 *     null,
 *     // SubSubMenu "SubSubMenu"
 *     {"m",  "M", "true", "SubSubMenu","SubSubMenu", {
 *       // Type Key Enable ActionCommand Text      Icon
 *       // MenuItems
 *       {"i",  "a", "true",  "SubSubItem1", "SubSubItem1", {"icons/iconi3.gif",null,null,null}},
 *       }
 *     }
 *   }
 *
 *   // ListenerTable: {command, listener}
 *   {"ItemNaem", this},
 *   {"*", prListener},
 *
 *   };
 * </pre>
 */
public class PopupMenuControler extends JPopupMenu implements ActionControler {
  /**
   * Each entry is an Object[] indexed by these slots. For example
   * {"i","I","true","Item0","Item0",icons} has type "i", key "I", enable "true", command "Item0",
   * text "Item0" and the icons in slot 5.
   */
  public final static int ITEM_TYPE = 0;
  public final static int ITEM_MNEMONIC = 1;
  public final static int ITEM_ENABLE = 2;
  public final static int ITEM_NAME = 3;
  public final static int ITEM_TEXT = 4;
  public final static int ITEM_ICON = 5;

  /**
   * For a menu or group entry, child entries start at index 5, the same slot that holds an item's
   * icon. A menu entry therefore has no icon of its own.
   */
  public final static int ITEM_ITEMS = ITEM_ICON;

  /**
   * Type codes are compared after lower-casing. An upper-case 'C' or 'R' also starts the item
   * selected.
   */
  public final static int TYPE_MENU = 'm';
  public final static int TYPE_MENU_ITEM = 'i';
  public final static int TYPE_CHECK_BOX_MENU_ITEM = 'c';
  public final static int TYPE_RADIO_BUTTON_MENU_ITEM = 'r';

  protected boolean fullName;
  protected ButtonControler controler;

  public PopupMenuControler() {
    this(null, null, null, false);
  }

  public PopupMenuControler(String name, Object[] args, Object obj) {
    this(name, args, obj, false);
  }

  /**
   * fullName decides whether action commands are the bare name or the name prefixed by every
   * enclosing name.
   */
  public PopupMenuControler(String name, Object[] args, Object obj,
			    boolean fullName) {
    this.fullName = fullName;

    controler = new ButtonControler(obj);
	
    // A null or empty name falls back to the class name, so the popup always has a non-empty
    // component name.
    if(name==null || name.length()<=0) name = "PopupMenuControler";
    setName(name);
	
    if(args!=null) setArguments(args);
  }

  /**
   * Retrieves the adapter for this panel.
   */
  public Object getObserver() {
    return controler.getObserver();
  }

  /**
   * Sets the adapter for this panel.
   * @param listener  New action adapter.
   */
  public void setObserver(Object listener) {
    controler.setObserver(listener);
  }

  /**
   * Retrieves the owner-component for this panel.
   */
  public Component getOwner() {
    return controler.getOwner();
  }

  /**
   * Sets the owner-component for this panel.
   * @param owner  New owner-component.
   */
  public void setOwner(Component owner) {
    controler.setOwner(owner);
  }

  /**
   * Create the ButtonComponets(Buttons, MenuItems and SubMenu) as an Array.
   */
  public void setArguments(Object[] menuItems) {
    // Rebuilding replaces the current contents rather than appending to them.
    removeAll();

    int len = menuItems.length;
    for(int cnt=0; cnt<len; cnt++) {
      // Each top-level element must be an Object[] group. Its slot-3 name becomes the prefix for
      // its children, and its entries from index 5 on become the popup items.
      createMenuItems("", (Object[])menuItems[cnt]);
    }
  }

  /**
   * Every item added through here is registered with the controler, and its action events are
   * routed to doActionCommand. Submenu children are added to the JMenu directly and registered in
   * createMenu.
   */
  public JMenuItem add(JMenuItem item) {
    controler.addCommand(item);
    item.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	  doActionCommand(e);
        }
      });

    return super.add(item);
  }

  void createMenuItems(String parent, Object[] args) {
    // A short group only produces a warning. The loop below then runs zero times and adds nothing.
    if(args.length <= ITEM_ITEMS)
      System.err.println("PopupMenuControler: Bad arguments! args.length("
			 +args.length+") <= "+ITEM_ITEMS);

    int cnt;
    JMenuItem item;
    ButtonGroup group = null;
		
    int len = args.length;
    for(cnt=ITEM_ITEMS; cnt<len; cnt++) {
      // A null entry draws a separator and ends the current radio group. Radio items between two
      // separators share one ButtonGroup.
      if(args[cnt]==null) {
	addSeparator();
	group = null;
      } else {
	item = createMenuItem(parent+args[ITEM_NAME],
			      (Object[])args[cnt]);
	if(item instanceof JRadioButtonMenuItem) {
	  if(group==null) controler.addButtonGroup((String)args[ITEM_NAME], group = new ButtonGroup());
	  group.add(item);
	  // Radio items are also registered as toggles so the controler can track and reset their
	  // selection.
	  addToggleState(item);
	}
	add(item);
      }
    }
  }

  JMenuItem createMenuItem(String parent, Object[] args) {
    System.err.println("createMenuItem: args.length("+args.length+")");
    JMenuItem item = null;
    String name = (String)args[ITEM_NAME];
    // Only the first character of the type and mnemonic strings is read. An empty string there
    // throws.
    char typeChar = ((String)args[ITEM_TYPE]).charAt(0);
    switch(Character.toLowerCase(typeChar)) {
    case TYPE_CHECK_BOX_MENU_ITEM: 
      item = new JCheckBoxMenuItem(); 
      if(Character.isUpperCase(typeChar))
	((JCheckBoxMenuItem)item).setState(true);
      break;
    case TYPE_MENU:
      // Menus return early, so the icon, accelerator and command code below is not applied to
      // them. createMenu sets the mnemonic, enable state and command itself.
      return createMenu(parent, args);
    case TYPE_RADIO_BUTTON_MENU_ITEM:
      item = new JRadioButtonMenuItem(); 
      item.setModel(new ExtButtonModel());
      if(Character.isUpperCase(typeChar))
	((JRadioButtonMenuItem)item).setSelected(true);
      break;
    case TYPE_MENU_ITEM: 
    default: item = new JMenuItem(); 
    }
	
    String text = (String)args[ITEM_TEXT];
    if(text!=null) item.setText(text);
	
    // Create Icons
    if(args[ITEM_ICON]!=null) {
      try {
	Object icon_s;
	if(!((icon_s=args[ITEM_ICON]) instanceof String)) {
		Object[] icon_n = (Object[])icon_s;
		int icon_len = icon_n.length;
		// Only the first four entries are used; the loop stops at the fifth.
		iconLoop:
		for(int cnt=0; cnt<icon_len; cnt++) {
			String iconName = (String)icon_n[cnt];
			if(iconName!=null) {
				// Icon names are parsed as URLs, not file paths. A malformed name is printed and
				// skips the remaining icons of this item, but the item is still built.
				Icon icon = new ImageIcon(new URL(iconName));
				switch(cnt) {
				case 0: item.setIcon(icon); break;
				case 1: item.setDisabledIcon(icon); break;
				case 2: item.setSelectedIcon(icon); break;
				case 3: item.setDisabledSelectedIcon(icon); break;
				default:
					break iconLoop;
				}
			}
		}
	} else {
		String iconName = (String)icon_s;
		Icon icon = new ImageIcon(new URL(iconName));
		item.setIcon(icon);
	}
      } catch (MalformedURLException me) {
	System.err.println(me);
      }
    }
	
    // Set a MnemonicKey
    char key = ((String)args[ITEM_MNEMONIC]).charAt(0);
    if(Character.isUpperCase(key))
      item.setAccelerator(KeyStroke.getKeyStroke(key, InputEvent.CTRL_MASK));
    else item.setMnemonic(key);
	
    // Set enabled/disabled(default:enabled)
    if(((String)args[ITEM_ENABLE]).equals("false"))
      item.setEnabled(false);
	
    // With fullName on, the command is the concatenated path with no separator. For example,
    // "SubItem1" under "SubMenu" becomes "SubMenuSubItem1".
    item.setActionCommand(fullName ? parent+name : name);

    return item;
  }
	
  JMenu createMenu(String parent, Object[] args) {
    JMenuItem item;
    ButtonGroup group = null;

    // A menu entry uses the same slot layout as an item. Its children start at ITEM_ITEMS and are
    // built recursively with this menu's name appended to the prefix.
    JMenu menu = new JMenu((String)args[ITEM_TEXT]);
    menu.setMnemonic(((String)args[ITEM_MNEMONIC]).charAt(0));
    String name = (String)args[ITEM_NAME];
	
    menu.setActionCommand(fullName ? parent+name : name);
	
    int len = args.length;
    for(int cnt=ITEM_ITEMS; cnt<len; cnt++) {
      if(args[cnt]==null) {
	menu.addSeparator();
	group = null;
      } else {
	item = createMenuItem(parent+name, (Object[])args[cnt]);
	if(item instanceof JRadioButtonMenuItem) {
	  if(group==null) controler.addButtonGroup(menu.getActionCommand(), group = new ButtonGroup());
	  group.add(item);
	  addToggleState(item);
	}
	controler.addCommand(item);
	menu.add(item);
      }
    }
	
    // Set enabled/disabled(default:enabled)
    if(((String)args[ITEM_ENABLE]).equals("false"))
      menu.setEnabled(false);
	
    return menu;
  }

  /**
   * Add a new toggle button.
   */
  protected void addToggleState(AbstractButton toggle) {
    controler.addToggleState(toggle);
  }
	
  /**
   * A process of a selected component is done.
   * The selected component can become unselected if the component
   * is the button.
   * And the listener corresponding to the component is called.
   */
  protected void doActionCommand(ActionEvent e) {
    controler.doActionCommand(e);
  }

  public Enumeration getCommands() {
    return controler.getCommands();
  }

  /**
   * Get names of buttons which is described with the text argument.
   */
  public Enumeration getTextNames() {
    return controler.getTextNames();
  }

  /**
   * Get the reference of buttons associated with the command.
   */
  public AbstractButton getTarget(String name) {
    return controler.getTarget(name);
  }

  /**
   * Get the button associated with the command.
   */
  public AbstractButton getTarget(String name, boolean exact) {
    return controler.getTarget(name, exact);
  }

  /**
   * Judge whether each command equals the command-name.
   */
  public boolean isSameName(String command) {
    return controler.isSameName(command);
  }

  /**
   * Enables or disables this component, loop through all elements 
   * and set enabled/disabled each button.
   */
  public void setAllEnabled(boolean tf) {
    controler.setAllEnabled(tf);
  }

  /**
   * Add the listener corresponding with command to ActionListeners.
   * @param cmd      ActionCommand
   * @param listener ActionListener
   */
  public void addInvokeListener(String cmd, Object listener) {
    controler.addInvokeListener(cmd, listener);
  }

  /**
   * Remove invokeListeners with reason cmd from commandTable.
   */
  public void removeInvokeListener(String cmd, Object listener) {
    controler.removeInvokeListener(cmd, listener);
  }

  /**
   * Reset button group( only for JRadioButtons and JRadioButtonMenuItems )
   */
  public void resetButtonGroup(String cmd) {
    controler.resetButtonGroup(cmd);
  }
}
