/*
 * Shows a combo box whose drop-down is a popup menu of radio menu items, which may be nested in
 * submenus, instead of a list. addMenuItems passes each item through createMenu, which walks
 * submenus recursively, records the largest item size in maxW and maxH, puts every radio item in
 * one ButtonGroup and hooks item and action listeners. Selection changes come back through
 * doItemStateChanged and doActionPerformed and reach listeners registered on the box. A mouse
 * press toggles the menu through setRMenuComboBoxPopupVisible, and the closed box draws the
 * selected item with RListCellRenderer. init must run before items are added, and updateUI runs it
 * again and re-adds the existing items.
 */
package rabbit.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.ListCellRenderer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class RMenuComboBox extends JComboBox implements ItemSelectable
{
	public RMenuComboBox() {
		this.init();
	}

	/**
	 * init comes first because addMenuItems needs the popup and button group that init creates.
	 */
	public RMenuComboBox(JMenuItem[] rmis) {
		this.init();
		this.addMenuItems(rmis);
	}

	/**
	 * Stays false until the first radio item reaches createMenu, which then selects that item;
	 * getSelectedMenuIndex returns -1 while it is false.
	 */
	boolean init;

	/**
	 * This class's own record of whether the menu is open, kept apart from JComboBox's state;
	 * mouse presses toggle it and a new selection clears it.
	 */
	boolean isPopupVisible;

	/**
	 * maxW and maxH hold the largest preferred width and height seen by createMenu; addMenuItems
	 * pads them to size the box.
	 */
	int maxW;

	int maxH;

	/**
	 * Each call makes a new empty popup and group. Listeners are removed before they are added so
	 * that a repeat call from updateUI leaves each one registered once.
	 */
	void init() {
		maxW = maxH = 0;
		childButton = null;

		// Antialiasing and quality rendering are switched on before the normal menu painting.
		popupMenu = new JPopupMenu() {
			public void paint(Graphics g) {
				Graphics2D g2 = (Graphics2D) g;
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setRenderingHint(RenderingHints.KEY_RENDERING,
						RenderingHints.VALUE_RENDER_QUALITY);
				super.paint(g);
			}
		};
		buttonGroup = new ButtonGroup();

		// The first AbstractButton child, the arrow button if the look and feel supplies one, gets
		// the press and focus listeners; the loop stops after it.
		Component[] childs = this.getComponents();
		for (int i = 0, len = childs.length; i < len; i++) {
			if (!(childs[i] instanceof AbstractButton))
				continue;
			AbstractButton cbutton = (AbstractButton) childs[i];
			cbutton.removeMouseListener(thisMouseListener);
			cbutton.removeFocusListener(thisFocusListener);
			cbutton.addMouseListener(thisMouseListener);
			cbutton.addFocusListener(thisFocusListener);

			childButton = cbutton;
			break;
		}
		// With no child button, the box itself takes the mouse listener.
		if (childButton == null) {
			this.removeMouseListener(thisMouseListener);
			this.addMouseListener(thisMouseListener);
		}
		this.removeComponentListener(thisComponentListener);
		this.addComponentListener(thisComponentListener);
		this.setRenderer(new RListCellRenderer(this));
	}

	/**
	 * JComboBox's constructor calls updateUI before this class's fields are set, so popupMenu is
	 * still null then and the rebuild is skipped. Later calls refresh every item and submenu for
	 * the new look and feel. They copy the items out, which requires every popup child to be a
	 * JMenuItem or arraycopy throws ArrayStoreException, then re-add them to a fresh popup and
	 * group with maxW and maxH reset.
	 */
	public void updateUI() {
		super.updateUI();
		ListCellRenderer renderer = this.getRenderer();
		if (renderer instanceof JComponent)
			((JComponent) renderer).updateUI();

		JPopupMenu popupMenu = this.popupMenu;
		if (popupMenu == null)
			return;

		updateAllUI(popupMenu);

		Component[] cmps = popupMenu.getComponents();
		int len = cmps.length;
		JMenuItem[] items = new JMenuItem[len];
		System.arraycopy(cmps, 0, items, 0, len);
		this.init();
		this.addMenuItems(items);
		this.setPopupSize();
	}

	/**
	 * Recurses into the popup of each JMenu, so items at any depth are refreshed.
	 */
	void updateAllUI(JPopupMenu popup) {
		popup.updateUI();
		Component[] cmps = popup.getComponents();
		for (int i = 0, len = cmps.length; i < len; i++) {
			if (!(cmps[i] instanceof JComponent))
				continue;
			JComponent jcmp = (JComponent) cmps[i];
			jcmp.updateUI();

			if (jcmp instanceof JMenu)
				updateAllUI(((JMenu) jcmp).getPopupMenu());
		}
	}

	ComponentListener thisComponentListener = new ComponentAdapter() {
		public void componentResized(ComponentEvent evt) {
			setPopupSize();
		}
	};

	/**
	 * Clearing the preferred size makes the menu measure its content again; it is then widened to
	 * the box width minus 8. Example: a 120-wide box with 90-wide content gives 112, while
	 * 130-wide content keeps 130.
	 */
	void setPopupSize() {
		this.popupMenu.setPreferredSize(null);
		Dimension pd = this.popupMenu.getPreferredSize();
		Dimension bd = this.getSize();
		if (pd.width < bd.width - 8) {
			pd.width = bd.width - 8;
			popupMenu.setPreferredSize(pd);
		}
	}

	MouseListener thisMouseListener = new MouseAdapter() {
		public void mousePressed(MouseEvent evt) {
			System.out
					.println("RMenuComboBox.init: mousePressed: isRMenuComboBoxPopupVisible? "
							+ isPopupVisible
							+ ": isPopupVisible? "
							+ isPopupVisible());
			setRMenuComboBoxPopupVisible(!isRMenuComboBoxPopupVisible());
		}
	};

	FocusListener thisFocusListener = new FocusAdapter() {
		public void focusLost(FocusEvent evt) {
			setRMenuComboBoxPopupVisible(false);
		}
	};

	/**
	 * One radio menu item is reused to paint every value: it copies the text, icon and selected
	 * state of the radio item it is given and takes the box's enabled state. A null value paints
	 * blank and unselected, and any other non-radio value is returned as its own component.
	 */
	class RListCellRenderer extends JRadioButtonMenuItem implements
			ListCellRenderer
	{
		RMenuComboBox comboBox;

		public RListCellRenderer(RMenuComboBox box) {
			this.comboBox = box;
			this.setSelected(true);
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			if (value == null) {
				this.setText("");
				this.setIcon(null);
				this.setSelected(false);
				this.setEnabled(this.comboBox.isEnabled());
				return this;
			}
			if (!(value instanceof JRadioButtonMenuItem))
				return (Component) value;

			JRadioButtonMenuItem mi = (JRadioButtonMenuItem) value;

			this.setText(mi.getText());
			this.setIcon(mi.getIcon());
			this.setSelected(mi.isSelected());
			this.setEnabled(this.comboBox.isEnabled());

			return this;
		}
	}

	/* EventListeners for ComboBox */

	ItemListener multiItemListener;

	/**
	 * Action and item listeners are combined here instead of in JComboBox's lists, so they hear
	 * only the events this class fires.
	 */
	ActionListener multiActionListener;

	public void addActionListener(ActionListener l) {
		multiActionListener = ComboBoxEventMulticaster.add(multiActionListener, l);
	}

	public void removeActionListener(ActionListener l) {
		multiActionListener = ComboBoxEventMulticaster.remove(multiActionListener, l);
	}

	/**
	 * The event's source is the box with command "comboBoxChanged"; the pressed button is not
	 * passed on.
	 */
	void doActionPerformed(AbstractButton button) {
		ActionListener listener = multiActionListener;
		if (listener == null)
			return;
		listener.actionPerformed(new ActionEvent(this, 0, "comboBoxChanged"));
	}

	public void addItemListener(ItemListener l) {
		multiItemListener = ComboBoxEventMulticaster.add(multiItemListener, l);
	}

	public void removeItemListener(ItemListener l) {
		multiItemListener = ComboBoxEventMulticaster.remove(multiItemListener, l);
	}

	/**
	 * Set by doItemStateChanged and setSelectedMenuIndex; getSelectedItem returns it.
	 */
	AbstractButton selectedButton;

	/* SelectedItem */

	public Object getSelectedItem() {
		return this.selectedButton;
	}

	public void setSelectedItem(Object obj) {
		new Exception("setSelectedItem nop").printStackTrace();
	}

	/**
	 * Selecting a grouped button makes the ButtonGroup deselect the others, and their item events
	 * arrive at doItemStateChanged. Null is ignored; an object that is not an AbstractButton
	 * throws ClassCastException.
	 */
	public void setSelectedMenuItem(Object obj) {
		if (obj != null) {
			AbstractButton button = (AbstractButton) obj;
			button.setSelected(true);
		}
	}

	/**
	 * A deselected button sets selectedButton to null, so selectedButton is the button of
	 * whichever event came last.
	 */
	void doItemStateChanged(AbstractButton button) {
		boolean selected = button.isSelected();
		this.selectedButton = selected ? button : null;
		// The closed box paints selectedButton, so it is repainted to show the change at once.
		repaint();
		// The menu closes on selection, so the flag is cleared and the next press opens the menu
		// instead of trying to close it.
		if (selected)
			isPopupVisible = false;
		System.out.println("RMenuComboBox.doItemStateChanged: "
				+ button.getText() + ": selected?" + button.isSelected());
		ItemListener listener = this.multiItemListener;
		if (listener == null)
			return;
		listener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, button,
				selected ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
	}

	public Object[] getSelectedObjects() {
		if (this.selectedButton == null)
			return new Object[0];
		return new Object[] { this.selectedButton };
	}

	/**
	 * Listeners go on the top-level menu popup, not JComboBox's own popup.
	 */
	public void addPopupMenuListener(PopupMenuListener l) {
		this.popupMenu.addPopupMenuListener(l);
	}

	public void removePopupMenuListener(PopupMenuListener l) {
		this.popupMenu.removePopupMenuListener(l);
	}

	/**
	 * Only a Tab press is handled, by closing the menu; key events are not passed to super, so key
	 * listeners on the box do not receive them.
	 */
	public void processKeyEvent(KeyEvent evt) {
		switch (evt.getID()) {
		case KeyEvent.KEY_PRESSED:
			if (evt.getKeyCode() == KeyEvent.VK_TAB) {
				setRMenuComboBoxPopupVisible(false);
			}
			break;
		}
	}

	/**
	 * Mouse events are not passed to super, so listeners added to the box itself are not called; a
	 * press toggles the menu here instead.
	 */
	protected void processMouseEvent(MouseEvent evt) {
		switch (evt.getID()) {
		case MouseEvent.MOUSE_PRESSED:
			System.out
					.println("RMenuComboBox.processMouseEvent: mousePressed: isRMenuComboBoxPopupVisible?"
							+ isPopupVisible
							+ ": isPopupVisible? "
							+ isPopupVisible());
			setRMenuComboBoxPopupVisible(!isRMenuComboBoxPopupVisible());
			return;
		}
	}

	JPopupMenu popupMenu;

	ButtonGroup buttonGroup;

	AbstractButton childButton;

	/**
	 * Example for one call: with a widest item of 100x20 and a box preferred size of 80x24, maxW =
	 * max(0+... 100+32, 80) = 132 and maxH = max(24, 24) = 24. A null array throws
	 * NullPointerException.
	 */
	public void addMenuItems(JMenuItem[] rmis) {
		JPopupMenu	popupmenu = this.popupMenu;
		ButtonGroup	bgroup = this.buttonGroup;

		for( int i = 0, len = rmis.length; i < len; i ++){
			popupmenu.add( createMenu( rmis[ i], bgroup));
		}

		Dimension d = getPreferredSize();
		this.maxW = Math.max(this.maxW+32, d.width);
		this.maxH = Math.max(this.maxH+4, d.height);

		d.width = this.maxW;
		d.height = this.maxH;
		this.setPreferredSize(d);
		this.setPopupSize();
	}

	/**
	 * Every component counts toward maxW and maxH. Re-adding each submenu child moves it to the
	 * end of that submenu, and walking the snapshot array in order keeps the original order. All
	 * radio items join the one box-wide group, so only one item can be selected across all
	 * submenus. Other component types are returned unchanged.
	 */
	Component createMenu(Component cmp, ButtonGroup group)
	{
		Dimension d = cmp.getPreferredSize();
		this.maxW = Math.max( this.maxW, d.width);
		this.maxH = Math.max( this.maxH, d.height);

		if( cmp instanceof JMenu){
			JMenu	rmenu = (JMenu)cmp;
			Component[]	childs = rmenu.getMenuComponents();
			for( int j = 0, len2 = childs.length; j < len2; j++){
				rmenu.add( createMenu( childs[ j], group));
			}

			JPopupMenu	mpm = rmenu.getPopupMenu();
			mpm.removePopupMenuListener(popupMenuListener);
			mpm.addPopupMenuListener(popupMenuListener);

		}else if( cmp instanceof JRadioButtonMenuItem){
			JRadioButtonMenuItem rmi = (JRadioButtonMenuItem)cmp;
			rmi.removeItemListener(this.itemListener);
			rmi.addItemListener(this.itemListener);
			if( !this.init){
				this.setSelectedMenuItem(rmi);
				this.init = true;
			}
			this.buttonGroup.add(rmi);
			rmi.removeActionListener(this.actionListener);
			rmi.addActionListener(this.actionListener);
		}
		return cmp;
	}
	ItemListener itemListener = new ItemListener() {
		public void itemStateChanged(ItemEvent evt) {
			doItemStateChanged((AbstractButton) evt.getSource());
		}
	};
	ActionListener actionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			doActionPerformed((AbstractButton) evt.getSource());
		}
	};

	/**
	 * Attached to submenu popups by resetPopupSize; when they are resized it moves them so that
	 * their top is not above the screen.
	 */
	ComponentListener componentListener = new ComponentAdapter() {
		public void componentResized(ComponentEvent evt) {
			setPopupPosition((JPopupMenu) evt.getComponent());
		}
	};

	/**
	 * Only the vertical position is clamped, to screen y 0.
	 */
	void setPopupPosition(JPopupMenu pm) {
		Point p = pm.getLocationOnScreen();
		if (p.y < 0) {
			p.y = 0;
			pm.setLocation(p);
		}
	}

	PopupMenuListener popupMenuListener = new PopupMenuListener() {
		public void popupMenuCanceled(PopupMenuEvent evt) {
		}

		public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
			resetPopupSize((JPopupMenu) evt.getSource());
		}

		public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
		}
	};

	/**
	 * The clamp listener is detached while the size is zeroed and then attached again for later
	 * resizes.
	 */
	void resetPopupSize(JPopupMenu pm) {
		pm.removeComponentListener(componentListener);
		pm.setSize(0, 0);
		pm.addComponentListener(componentListener);
	}

	/* Menu API */

	public boolean isRMenuComboBoxPopupVisible() {
		return this.isPopupVisible;
	}

	/**
	 * The base show, hide and setPopupVisible do nothing, so JComboBox never opens its list; the
	 * menu is driven by the RMenuComboBox methods.
	 */
	public void showPopup(){

	}

	public void showRMenuComboBoxPopup() {
		this.setRMenuComboBoxPopupVisible(true);
	}

	public void hidePopup() {
	}

	public void hideRMenuComboBoxPopup() {
		this.setRMenuComboBoxPopupVisible(false);
	}

	public void setPopupVisible(boolean b){
	}
	/**
	 * Does nothing while the box is disabled. Hiding clears the flag, closes both the menu and any
	 * base popup, and refocuses the box. Showing packs the menu, resets the sizes of the direct
	 * submenus, then works out an offset from the box that keeps the menu on screen.
	 */
	public void setRMenuComboBoxPopupVisible(boolean isVisible) {
		System.out
				.println(">RMenuComboBox.setRMenuComboBoxPopupVisible: isVisible?"
						+ isVisible
						+ ": popupMenu.isVisible? "
						+ this.popupMenu.isVisible());

		if (!this.isEnabled())
			return;

		JPopupMenu popupMenu = this.popupMenu;
		if (!isVisible) {
			this.isPopupVisible = false;
			popupMenu.setVisible(false);
			super.setPopupVisible(false);
			requestFocus();
			return;
		}
		popupMenu.pack();

		/* Reset pack size */
		Component[] cmps = popupMenu.getComponents();
		for (int i = 0, len = cmps.length; i < len; i++) {
			if (!(cmps[i] instanceof JMenu))
				continue;
			JMenu menu = (JMenu) cmps[i];
			resetPopupSize(menu.getPopupMenu());
		}

		Dimension sysd = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension pd = popupMenu.getPreferredSize();
		Point bp = this.getLocationOnScreen();
		Dimension bd = this.getSize();

		/* x position */
		int x;
		// Example: on a 1920-wide screen, a box at x 1800 with a 200-wide menu overflows, so x =
		// 1920-1800-200-1 = -81 and the menu ends at 1919; a box left of the screen shifts right
		// by 1-bp.x.
		if (bp.x < 0)
			x = 1 - bp.x;
		else if (bp.x + pd.width >= sysd.width - 1)
			x = sysd.width - bp.x - pd.width - 1;
		else
			x = 1;

		/* y position */
		int y;
		// The menu opens below, overlapping the box by 2 pixels; if it does not fit, it opens
		// above or is pinned to screen y 1. Example: screen 1080, box y 1000 height 24, menu 150
		// gives 1172 >= 1080 and 852 > 0, so y = -148.
		if (bp.y + bd.height - 2 + pd.height >= sysd.height) {
			if (bp.y - pd.height + 2 <= 0)
				y = -bp.y + 1;
			else
				y = -pd.height + 2;
		} else
			y = bd.height - 2;

		this.isPopupVisible = true;
		requestFocus();
		popupMenu.show(this, x, y);
	}

	/**
	 * The model-based JComboBox item API reports nothing because the items live in the button
	 * group; the Menu variants read that group.
	 */
	public int getItemCount() {
		return 0;
	}

	public int getMenuItemCount() {
		return this.buttonGroup.getButtonCount();
	}

	public Object getItemAt(int index) {
		return null;
	}

	/**
	 * Steps index+1 times through the group in insertion order, which is the depth-first order
	 * from createMenu; an index that is too large or negative gives null.
	 */
	public Object getMenuItemAt(int index) {
		AbstractButton	button = null;
		Enumeration enume = this.buttonGroup.getElements();
		int cnt = this.buttonGroup.getButtonCount();
		if( index < cnt){
			for( int i = 0; i <= index; i ++){
				button = (AbstractButton) enume.nextElement();
			}
		}
		return button;
	}

	public Enumeration getMenuItems() {
		return this.buttonGroup.getElements();
	}

	public void insertItemAt(Object obj, int index) {
	}

	public void removeAllItems() {
	}

	public void removeItem(Object obj) {
	}

	public void removeItemAt(int index) {
	}

	public int getSelectedIndex() {
		return -1;
	}

	public int getSelectedMenuIndex() {
		if (!this.init)
			return -1;

		Enumeration enume = this.buttonGroup.getElements();
		for (int i = 0, cnt = this.buttonGroup.getButtonCount(); i < cnt; i++) {
			AbstractButton button = (AbstractButton) enume.nextElement();
			if (button.isSelected())
				return i;
		}
		return -1;
	}

	public void setSelectedIndex(int index) {
		new Exception("setSelectedIndex nop").printStackTrace();
	}

	/**
	 * An out-of-range index changes nothing; otherwise setSelected makes the group deselect the
	 * others.
	 */
	public void setSelectedMenuIndex(int index) {
		Enumeration enume = this.buttonGroup.getElements();
		for (int i = 0, cnt = this.buttonGroup.getButtonCount(); i < cnt; i++) {
			AbstractButton button = (AbstractButton) enume.nextElement();
			if (i == index) {
				this.selectedButton = button;
				button.setSelected(true);
				return;
			}
		}
	}
}
