package rabbit.util;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * PopupMenuCreator is a JPopupMenu that supports changing
 * their state of enable, select and action command.
 * <pre>
 * Object[] menuItems = {
 *   // Type Key Enable ActionCommand Text      Icon
 *   // MenuItems
 *   {"i",  "I", "true", "Item0",     "Item0",   { "icons/icon0.gif", "icons/icon0_d.gif" } },
 *   {"i",  "i", "true", "Item1",     "Item1",   { "icons/icon1.gif", "icons/icon1_d.gif" } },
 *   {"i",  "i", "true", "Item2",     "Item2",   { "icons/icon2.gif", "icons/icon2_d.gif" } },
 *   {"c",  "c", "true", "Item3",     "Item3",   { "icons/icon3.gif", "icons/icon3_d.gif" } },
 *   null,
 *   // SubMenu "SubMenu"
 *   {"m",  "S", "true", "SubMenu",   "SubMenu", {
 *     // Type Key Enable ActionCommand Text      Icon
 *     // MenuItems
 *     {"i",  "1", "true", "SubItem1",  "SubItem1", { "icons/icon0.gif", "icons/icon0_d.gif" } },
 *     {"i",  "2", "true", "SubItem2",  "SubItem2", { "icons/icon1.gif", "icons/icon1_d.gif" } },
 *     {"i",  "3", "true", "SubItem3",  "SubItem3", { "icons/icon2.gif", "icons/icon2_d.gif" } },
 *     null,
 *     // SubSubMenu "SubSubMenu"
 *     {"m",  "M", "true", "SubSubMenu","SubSubMenu", {
 *       // Type Key Enable ActionCommand Text      Icon
 *       // MenuItems
 *       {"i",  "a", "true",  "SubSubItem1", "SubSubItem1", {"icons/icon3.gif",null,null,null}},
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
public class PopupMenuCreator extends MenuBarCreator {
  /**
   * Holds the popup built by the last full constructor. It stays null after the no-argument
   * constructor.
   */
  JPopupMenu popupMenu;

  public PopupMenuCreator() {}
  public PopupMenuCreator(Object[] menuItems, Object listener) {
    this(menuItems, listener, false, null);
  }
  public PopupMenuCreator(Object[] menuItems, Object listener, boolean fullName) {
    this(menuItems, listener, fullName, null);
  }
  public PopupMenuCreator(Object[] menuItems, Object listener, String name) {
    this(menuItems, listener, false, name);
  }
  public PopupMenuCreator(Object[] menuItems, Object listener,
			  boolean fullName, String barName) {
    // fullName and the controler must be set before any item is created, because createMenuItem
    // reads fullName when it builds action commands.
    this.fullName = fullName;
    controler = new ButtonControler(listener);
	
    JPopupMenu menu = new JPopupMenu(barName);
    int len = menuItems.length;
    for(int cnt=0; cnt<len; cnt++) {
      // A null element adds a separator, as createMenu does for rows inside a menu.
      if (menuItems[cnt] == null) {
        menu.addSeparator();
        continue;
      }
      // Unlike PopupMenuControler, each top-level element here is itself an item or menu entry,
      // not a group, and it is built with an empty prefix.
      JMenuItem item = createMenuItem("", (Object[])menuItems[cnt]);
      // The command is registered before the item is attached, so every top-level item or menu
      // becomes known to the controler.
      addCommands(item);
      menu.add(item);
    }
    popupMenu = menu;
  }

  public JPopupMenu getPopupMenu() {return popupMenu;}
}
