/*
 * Builds SWT menus from rows of SWTMenuInfo descriptors and keeps related widgets' images,
 * selection and enabled state in step. createMenuItem walks an info array in order, turning each
 * null row into a separator and each other row into a MenuItem; a row with a non-null info array
 * becomes a cascade whose submenu is built recursively. An Image[] in a row's data is cloned into
 * seven state slots, and a selection listener swaps the shown image as the state changes. Items
 * whose selection listener has a list in the caller's table share that list through the static
 * sync table, so selection and enabled changes spread to every member until each is disposed.
 */
package rabbit.util;

import java.util.ArrayList;
import java.util.Hashtable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.internal.SWTEventListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;

// stores info necessary to create menu item
/**
 * Stores info necessary to create a menu item.
 * <p><code>SWTMenuInfo</code> data is arranged in rows.
 * Each row represents one menu item at that position.
 * If the SWTMenuInfo object has an info array
 * then item is considered as cascaded and opens another menu
 */
public class SWTMenuInfo {
  /** Default MenuItem image index */
  public static final int II_DEFAULT = 0;
  /** Pushed MenuItem image index */
  public static final int II_PUSH = 1;
  /** Selected MenuItem image index */
  public static final int II_SELECTED = 2;
  /** Disabled MenuItem image index */
  public static final int II_DISABLED = 3;
  /** Disabled and pushed MenuItem image index */
  public static final int II_PUSH_DISABLED = 4;
  /** Disabled and selected MenuItem image index */
  public static final int II_SELECTED_DISABLED = 5;
  /** Pushed and selected MenuItem image index */
  public static final int II_SELECTED_PUSH = 6;

  /** Number of MenuItem image slots */
  public static final int II_MAX = 7;

  /**
   * Set by createMenuItem to the MenuItem built for this row and left null until then; separator
   * rows are null entries, so they never set it.
   */
  public MenuItem item;

  /**
   * SWT style bits used to create the item; ignored for cascaded rows, which always get
   * SWT.CASCADE.
   */
  public int style;
  /**
   * Zero means no accelerator; createMenuItem only calls setAccelerator for non-zero values.
   */
  public int accelerator;

  /**
   * Only false is applied; a new item keeps the widget default otherwise.
   */
  public boolean isEnabled;
  /**
   * Only true is applied; false leaves the new item's default selection.
   */
  public boolean isSelected;

  public String text;

  /**
   * An Image[] here is treated as state images and replaced by a seven-slot copy; any other
   * non-null object becomes the item's widget data as is.
   */
  public Object data;

  /**
   * Added to this row's item before the dispose listener passed to createMenuItem.
   */
  DisposeListener disposeListener;
  public SelectionListener selectionListener;

  /**
   * Any non-null array, even an empty one, makes the row a cascade with a submenu built from these
   * rows.
   */
  public SWTMenuInfo[] info;

  /**
   * Each shorter constructor delegates to the last one. Defaults are SWT.PUSH style, accelerator
   * 0, enabled, not selected, and null for data, dispose listener and sub-rows.
   */
  public SWTMenuInfo(String text, SelectionListener selectionListener) {
    this(text, (Object)null, SWT.PUSH, 0, true, false, (DisposeListener)null, selectionListener, (SWTMenuInfo[])null);
  }

  public SWTMenuInfo(String text, SelectionListener selectionListener, SWTMenuInfo[] info) {
    this(text, (Object)null, SWT.PUSH, 0, true, false, (DisposeListener)null, selectionListener, info);
  }

  public SWTMenuInfo(String text, DisposeListener disposeListener, SelectionListener selectionListener) {
    this(text, (Object)null, SWT.PUSH, 0, true, false, disposeListener, selectionListener, (SWTMenuInfo[])null);
  }

  public SWTMenuInfo(String text, DisposeListener disposeListener, SelectionListener selectionListener, SWTMenuInfo[] info) {
    this(text, (Object)null, SWT.PUSH, 0, true, false, disposeListener, selectionListener, info);
  }

  public SWTMenuInfo(String text, int style, SelectionListener selectionListener) {
    this(text, (Object)null, style, 0, true, false, (DisposeListener)null, selectionListener, (SWTMenuInfo[])null);
  }

  public SWTMenuInfo(String text, int style, SelectionListener selectionListener, SWTMenuInfo[] info) {
    this(text, (Object)null, style, 0, true, false, (DisposeListener)null, selectionListener, info);
  }

  public SWTMenuInfo(String text, int style, DisposeListener disposeListener, SelectionListener selectionListener) {
    this(text, (Object)null, style, 0, true, false, disposeListener, selectionListener, (SWTMenuInfo[])null);
  }

  public SWTMenuInfo(String text, int style, DisposeListener disposeListener, SelectionListener selectionListener, SWTMenuInfo[] info) {
    this(text, (Object)null, style, 0, true, false, disposeListener, selectionListener, info);
  }

  public SWTMenuInfo(String text, Object data, SelectionListener selectionListener) {
    this(text, data, SWT.PUSH, 0, true, false, (DisposeListener)null, selectionListener, (SWTMenuInfo[])null);
  }

  public SWTMenuInfo(String text, Object data, SelectionListener selectionListener, SWTMenuInfo[] info) {
    this(text, data, SWT.PUSH, 0, true, false, (DisposeListener)null, selectionListener, info);
  }

  public SWTMenuInfo(String text, Object data, DisposeListener disposeListener, SelectionListener selectionListener) {
    this(text, data, SWT.PUSH, 0, true, false, disposeListener, selectionListener, (SWTMenuInfo[])null);
  }

  public SWTMenuInfo(String text, Object data, DisposeListener disposeListener, SelectionListener selectionListener, SWTMenuInfo[] info) {
    this(text, data, SWT.PUSH, 0, true, false, disposeListener, selectionListener, info);
  }

  public SWTMenuInfo(String text, Object data, int style, SelectionListener selectionListener) {
    this(text, data, style, 0, true, false, (DisposeListener)null, selectionListener, (SWTMenuInfo[])null);
  }

  public SWTMenuInfo(String text, Object data, int style, SelectionListener selectionListener, SWTMenuInfo[] info) {
    this(text, data, style, 0, true, false, (DisposeListener)null, selectionListener, info);
  }

  public SWTMenuInfo(String text, Object data, int style, DisposeListener disposeListener, SelectionListener selectionListener) {
    this(text, data, style, 0, true, false, disposeListener, selectionListener, (SWTMenuInfo[])null);
  }

  public SWTMenuInfo(String text, Object data, int style, int accelerator, DisposeListener disposeListener,
      SelectionListener selectionListener) {
    this(text, data, style, accelerator, true, false, disposeListener, selectionListener, (SWTMenuInfo[])null);
  }

  public SWTMenuInfo(String text, Object data, int style, DisposeListener disposeListener, SelectionListener selectionListener, SWTMenuInfo[] info) {
    this(text, data, style, 0, true, false, disposeListener, selectionListener, info);
  }

  public SWTMenuInfo(String text, Object data, int style, int accelerator, DisposeListener disposeListener,
      SelectionListener selectionListener, SWTMenuInfo[] info) {
    this(text, data, style, accelerator, true, false, disposeListener, selectionListener, info);
  }

  public SWTMenuInfo(String text, Object data, boolean isEnabled, boolean isSelected, SelectionListener selectionListener) {
    this(text, data, SWT.PUSH, 0, isEnabled, isSelected, (DisposeListener)null, selectionListener, (SWTMenuInfo[])null);
  }

  public SWTMenuInfo(String text, Object data, boolean isEnabled, boolean isSelected, SelectionListener selectionListener, SWTMenuInfo[] info) {
    this(text, data, SWT.PUSH, 0, isEnabled, isSelected, (DisposeListener)null, selectionListener, info);
  }

  public SWTMenuInfo(String text, Object data, boolean isEnabled, boolean isSelected, DisposeListener disposeListener,
      SelectionListener selectionListener) {
    this(text, data, SWT.PUSH, 0, isEnabled, isSelected, disposeListener, selectionListener, (SWTMenuInfo[])null);
  }

  public SWTMenuInfo(String text, Object data, boolean isEnabled, boolean isSelected, DisposeListener disposeListener,
      SelectionListener selectionListener, SWTMenuInfo[] info) {
    this(text, data, SWT.PUSH, 0, isEnabled, isSelected, disposeListener, selectionListener, info);
  }

  public SWTMenuInfo(String text, Object data, int style, boolean isEnabled, boolean isSelected, SelectionListener selectionListener) {
    this(text, data, style, 0, isEnabled, isSelected, (DisposeListener)null, selectionListener, (SWTMenuInfo[])null);
  }

  public SWTMenuInfo(String text, Object data, int style, boolean isEnabled, boolean isSelected, SelectionListener selectionListener,
      SWTMenuInfo[] info) {
    this(text, data, style, 0, isEnabled, isSelected, (DisposeListener)null, selectionListener, info);
  }

  public SWTMenuInfo(String text, Object data, int style, boolean isEnabled, boolean isSelected, DisposeListener disposeListener,
      SelectionListener selectionListener) {
    this(text, data, style, 0, isEnabled, isSelected, disposeListener, selectionListener, (SWTMenuInfo[])null);
  }

  public SWTMenuInfo(String text, Object data, int style, boolean isEnabled, boolean isSelected, DisposeListener disposeListener,
      SelectionListener selectionListener, SWTMenuInfo[] info) {
    this(text, data, style, 0, isEnabled, isSelected, disposeListener, selectionListener, info);
  }

  public SWTMenuInfo(String text, Object data, int style, int accelerator, boolean isEnabled, boolean isSelected,
      SelectionListener selectionListener) {
    this(text, data, style, accelerator, isEnabled, isSelected, (DisposeListener)null, selectionListener, (SWTMenuInfo[])null);
  }

  public SWTMenuInfo(String text, Object data, int style, int accelerator, boolean isEnabled, boolean isSelected, SelectionListener selectionListener,
      SWTMenuInfo[] info) {
    this(text, data, style, accelerator, isEnabled, isSelected, (DisposeListener)null, selectionListener, info);
  }

  public SWTMenuInfo(String text, Object data, int style, int accelerator, boolean isEnabled, boolean isSelected, DisposeListener disposeListener,
      SelectionListener selectionListener) {
    this(text, data, style, accelerator, isEnabled, isSelected, disposeListener, selectionListener, (SWTMenuInfo[])null);
  }

  /**
   * Stores the references as given; the info array is shared with the caller, so later changes to
   * it affect menus built afterwards.
   */
  public SWTMenuInfo(String text, Object data, int style, int accelerator, boolean isEnabled, boolean isSelected, DisposeListener disposeListener,
      SelectionListener selectionListener, SWTMenuInfo[] info) {
    this.text = text;
    this.data = data;

    this.style = style;
    this.accelerator = accelerator;
    this.isEnabled = isEnabled;
    this.isSelected = isSelected;

    this.disposeListener = disposeListener;
    this.selectionListener = selectionListener;

    this.info = info;
  }

  /**
   * Decided by reference alone, so an empty info array still counts as cascaded.
   */
  public boolean isCascaded() {
    if (info != null) {
      return true;
    }
    return false;
  }

  // Widgets sharing a selection listener, keyed by each widget,
  // so that their selection and enabled states can be kept in sync
  static Hashtable<Widget, ArrayList<Widget>> _hSyncSelectionListener = new Hashtable<>();

  /**
   * Syncs a selection to hSyncSelectionListener.
   * <p>
   * All widgets registered with the given widget get
   * the same selection state as the given widget.
   *
   * @param widget Item to sync.
   */
  public static void syncSelection(Widget widget) {
    // Only widgets registered by createMenuItem have an entry; each entry's list also holds the
    // widget itself, which just gets its own state set again.
    ArrayList<Widget> lselectionListener = _hSyncSelectionListener.get(widget);

    if (lselectionListener != null) {
      // Any widget that is neither a MenuItem nor a ToolItem is cast to Button, so another widget
      // type in the table throws ClassCastException.
      boolean selected = widget instanceof MenuItem ?
          ((MenuItem)widget).getSelection() : widget instanceof ToolItem ?
          ((ToolItem)widget).getSelection() : ((Button)widget).getSelection();

      // Every member, including ones whose style has no selection state, receives the source
      // widget's selection value.
      int len = lselectionListener.size();
      for (int i = 0; i < len; i++) {
        Widget twidget = lselectionListener.get(i);
        if (twidget instanceof MenuItem) {
          ((MenuItem)twidget).setSelection(selected);
        }
        else if (twidget instanceof ToolItem) {
          ((ToolItem)twidget).setSelection(selected);
        }
        else {
          ((Button)twidget).setSelection(selected);
        }
      }
    }
  }

  /**
   * Sets the image stored in the widget's data that matches
   * its current selection and enabled state.
   *
   * @param widget Item to update.
   */
  public static void setImage(Widget widget) {
    // The widget's data must be an Image[] long enough for the indexes below, as laid out by
    // setMenuItemData; other data throws ClassCastException.
    Image[] images = (Image[])widget.getData();
    boolean isSelection;
    boolean isEnabled;
    if (widget instanceof MenuItem) {
      isSelection = ((MenuItem)widget).getSelection();
      isEnabled = ((MenuItem)widget).isEnabled();
    }
    else if (widget instanceof ToolItem) {
      isSelection = ((ToolItem)widget).getSelection();
      isEnabled = ((ToolItem)widget).isEnabled();
    }
    else {
      isSelection = ((Button)widget).getSelection();
      isEnabled = ((Button)widget).isEnabled();
    }

    Image image;
    // Stateful styles choose among four slots. For example, a checked but disabled item maps to
    // II_SELECTED_DISABLED and an unchecked enabled one to II_DEFAULT; the push slots are never
    // chosen here.
    if ( (widget.getStyle() & (SWT.CHECK | SWT.RADIO | SWT.TOGGLE)) != 0) {
      image = isSelection ? isEnabled ? images[II_SELECTED] : images[II_SELECTED_DISABLED] :
          isEnabled ? images[II_DEFAULT] : images[II_DISABLED];
    }
    else {
      // Plain items only switch between the default and disabled images.
      image = isEnabled ? images[II_DEFAULT] : images[II_DISABLED];
    }

    // A null slot leaves the widget's current image unchanged instead of clearing it.
    if (image != null) {
      // MenuItem and ToolItem extend Item; anything else is assumed to be a Button.
      if (widget instanceof Item) {
        ((Item)widget).setImage(image);
      }
      else {
        ((Button)widget).setImage(image);
      }
    }
  }

  // updates the image of the selected widget
  static SelectionListener _imageSelectionListener = new SelectionAdapter() {
    @Override
    public void widgetSelected(SelectionEvent evt) {
      // Reads the widget's state when the event arrives, so the image follows the selection just
      // made.
      setImage(evt.widget);
    }
  };

  // syncs the selection of the selected widget
  static SelectionListener _syncSelectionListener = new SelectionAdapter() {
    @Override
    public void widgetSelected(SelectionEvent evt) {
      // Copies the selected widget's new selection to every widget sharing its list.
      syncSelection(evt.widget);
    }
  };

  // removes a disposed widget from the sync table and from its shared list
  static DisposeListener _syncDisposeListener = new DisposeListener() {
    @Override
    public void widgetDisposed(DisposeEvent evt) {
      // Removing the key drops only this widget's mapping; the other members still map to the same
      // list, so the widget is also taken out of it to stop them updating a disposed widget.
      ArrayList<Widget> list = _hSyncSelectionListener.remove(evt.widget);
      if (list != null) {
        list.remove(evt.widget);
      }
    }
  };

  /**
   * Create menu items from the given infos.
   *
   * @param menu {@link Menu} to use.
   * @param info {@link SWTMenuInfo} to set.
   * @param disposeListener {@link DisposeListener} of Menu Items.
   * @param hSelectionListener Hashtable of ArrayList, which are Item, used in SelectionListener.
   */
  public static void createMenuItem(Menu menu, SWTMenuInfo[] info, DisposeListener disposeListener,
      Hashtable<SWTEventListener, ArrayList<Widget>> hSelectionListener) {
    // A null info array throws NullPointerException; rows are created in array order, so their
    // index is their menu position.
    int len = info.length;
    for (int i = 0; i < len; i++) {
      if (info[i] == null) {
        new MenuItem(menu, SWT.SEPARATOR);
      }
      else {
        // The created item is stored back on the row, and a cascade row overrides its own style.
        MenuItem menuItem = info[i].item = new MenuItem(menu,
            info[i].isCascaded() ? SWT.CASCADE : info[i].style);

        menuItem.setText(info[i].text);
        if (info[i].accelerator != 0) {
          menuItem.setAccelerator(info[i].accelerator);
        }

        // Enabled and selection state are set before the image is chosen at the setImage call
        // below, so the first image matches the item's initial state.
        if (!info[i].isEnabled) {
          menuItem.setEnabled(false);
        }

        if (info[i].isSelected) {
          menuItem.setSelection(true);
        }

        if (info[i].data != null) {
          if (info[i].data instanceof Image[]) {
            // The images are cloned into the item's own slots, so the caller's array and images
            // are not used after this.
            setMenuItemData(menuItem, (Image[])info[i].data);
            menuItem.addSelectionListener(_imageSelectionListener);
            // Sets the initial image now, since the image listener only reacts to later
            // selections.
            setImage(menuItem);
          }
          else {
            menuItem.setData(info[i].data);
          }
        }

        // The row's own dispose listener is added first, then the one shared by every item of this
        // call and its submenus.
        if (info[i].disposeListener != null) {
          menuItem.addDisposeListener(info[i].disposeListener);
        }

        if (disposeListener != null) {
          menuItem.addDisposeListener(disposeListener);
        }

        // Widgets are grouped only when the caller passes a table and an entry exists for this
        // listener. Without a table or an entry, the listener is still added but the item takes
        // no part in syncing.
        if (info[i].selectionListener != null) {
          menuItem.addSelectionListener(info[i].selectionListener);
          // Lists are looked up by listener identity, so rows sharing one listener object share
          // one group list.
          ArrayList<Widget> lselectionListener = hSelectionListener == null ? null : hSelectionListener.get(info[i].selectionListener);
          if (lselectionListener != null) {
            lselectionListener.add(menuItem);
            // Only stateful items get the selection sync listener, but every grouped item is
            // recorded so setEnabled still reaches it.
            if ( (menuItem.getStyle() & (SWT.CHECK | SWT.RADIO | SWT.TOGGLE)) != 0) {
              menuItem.addSelectionListener(_syncSelectionListener);
            }
            // Every member maps to the same ArrayList object, which is why one change reaches the
            // whole group.
            _hSyncSelectionListener.put(menuItem, lselectionListener);
            // Removes the item from its group when it is disposed.
            menuItem.addDisposeListener(_syncDisposeListener);
          }
        }

        if (info[i].isCascaded()) {
          // The submenu gets the same dispose listener and table, so nested rows are grouped with
          // outer ones that share a listener.
          Menu cmenu = new Menu(menuItem);
          menuItem.setMenu(cmenu);
          createMenuItem(cmenu, info[i].info, disposeListener, hSelectionListener);
        }
      }
    }
  }

  /**
   * Set image.
   *
   * @param menuItem MenuItem to use.
   * @param images Image to set.
   */
  public static void setMenuItemData(MenuItem menuItem, Image[] images) {
    // Every entry must be non-null, since each is cloned through its ImageData; a null entry
    // throws NullPointerException.
    Image[] timages = new Image[images.length];
    for (int j = 0; j < images.length; j++) {
      timages[j] = new Image(null, (ImageData)images[j].getImageData().clone());
    }
    images = timages;

    // Entries beyond II_MAX are cloned but not copied into the slots; slots past the given length
    // start null.
    Image[] _images = new Image[II_MAX];
    System.arraycopy(images, 0, _images, 0, Math.min(II_MAX, images.length));
    // A missing disabled image falls back to the default image for every style.
    if (_images[II_DISABLED ] == null) {
      _images[II_DISABLED ] = _images[II_DEFAULT ];
    }
    // The order matters because later fallbacks read slots filled just before. With three images
    // (default, push, selected) on a check item, the disabled, push-disabled and selected-disabled
    // slots all become the default image, and the selected-push slot becomes the push image.
    if ( (menuItem.getStyle() & (SWT.CHECK | SWT.RADIO | SWT.TOGGLE)) != 0) {
      if (_images[II_PUSH_DISABLED ] == null) {
        _images[II_PUSH_DISABLED ] = _images[II_DISABLED ];
      }
      if (_images[II_PUSH ] == null) {
        _images[II_PUSH ] = _images[II_DEFAULT ];
      }
      if (_images[II_SELECTED_DISABLED ] == null) {
        _images[II_SELECTED_DISABLED ] = _images[II_PUSH_DISABLED ];
      }
      if (_images[II_SELECTED ] == null) {
        _images[II_SELECTED ] = _images[II_PUSH ];
      }
      if (_images[II_SELECTED_PUSH ] == null) {
        _images[II_SELECTED_PUSH ] = _images[II_PUSH ];
      }
    }
    // Replaces any earlier widget data with the slot array that setImage reads.
    menuItem.setData(_images);
  }

  /**
   * Set enabled of Item.
   *
   * @param item Item to use
   * @param enabled If control is enabled.
   */
  public static void setEnabled(Item item, boolean enabled) {
    // For a grouped item, every widget in its group is enabled or disabled together. Group members
    // must be MenuItems, ToolItems or Buttons.
    ArrayList<Widget> list = _hSyncSelectionListener.get(item);
    // For a grouped item the list includes the item itself, so it is updated together with every
    // other member.
    if (list != null) {
      int len = list.size();
      for (int i = 0; i < len; i++) {
        Widget titem = list.get(i);
        if (titem instanceof MenuItem) {
          ( (MenuItem)titem).setEnabled(enabled);
        }
        else if (titem instanceof ToolItem) {
          ( (ToolItem)titem).setEnabled(enabled);
        }
        else {
          ( (Button)titem).setEnabled(enabled);
        }
      }
    }
    else {
      // Ungrouped items that are not MenuItems are cast to ToolItem, so another Item subclass
      // throws ClassCastException.
      if (item instanceof MenuItem) {
        ( (MenuItem)item).setEnabled(enabled);
      } else {
        ( (ToolItem)item).setEnabled(enabled);
      }
    }
  }
}
