/*
 * Wraps an SWT TreeItem and forwards each call to it, adding two public fields, type and name,
 * that travel with the wrapper beside the item. The four constructors differ only in whether the
 * new item is top-level (the parent is a Tree) or nested (the parent is a TreeItem), and whether
 * it is appended or inserted at an index. Methods that return children or the parent return raw
 * SWT TreeItem objects, not SWTTreeItem wrappers, so type and name cannot be reached from them.
 */
package rabbit.util;

import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * SWTのTreeItemをwrapするクラス
 */
public class SWTTreeItem {

	/**
	 * The wrapped item, set by a constructor and never replaced.
	 */
	TreeItem treeItem;
	
	/**
	 * No method in this class reads or writes type or name.
	 */
	public int type;
	public String name;

	
	//------------------------------------------------------------
	// Constructor 
	//------------------------------------------------------------
	public SWTTreeItem(Tree parent, int style) {
		// Appends a top-level item to the tree.
		treeItem = new TreeItem(parent, style);
	}
	/**
	 * Appends a child item under parentItem.
	 */
	public SWTTreeItem(TreeItem parentItem, int style) {
		treeItem = new TreeItem(parentItem, style);
	}
	/**
	 * index is the position among the tree's top-level items; SWT rejects an index outside 0 to
	 * the current item count.
	 */
	public SWTTreeItem(Tree parent, int style, int index) {
		treeItem = new TreeItem(parent, style, index);
	}
	public SWTTreeItem(TreeItem parentItem, int style, int index) {
		treeItem = new TreeItem(parentItem, style, index);
	}

	/**
	 * clear and clearAll reset cached item data, which matters for trees created with SWT.VIRTUAL;
	 * all = true also clears descendants.
	 */
	public void clear(int index, boolean all) {
		treeItem.clear(index, all);
	}
	public void clearAll(boolean all) {
		treeItem.clearAll(all);
	}
	public Color getBackground() {
		return treeItem.getBackground();
	}
	/**
	 * Overloads taking an index address a single column of a multi-column tree.
	 */
	public Color getBackground(int index) {
		return treeItem.getBackground(index);
	}
	public Rectangle getBounds() {
		return treeItem.getBounds();
	}
	public Rectangle getBounds(int index) {
		return treeItem.getBounds(index);
	}
	public boolean getChecked() {
		return treeItem.getChecked();
	}
	public boolean getExpanded() {
		return treeItem.getExpanded();
	}
	public Font getFont() {
		return treeItem.getFont();
	}
	public Font getFont(int index) {
		return treeItem.getFont(index);
	}
	public Color getForeground() {
		return treeItem.getForeground();
	}
	public Color getForeground(int index) {
		return treeItem.getForeground(index);
	}
	public boolean getGrayed() {
		return treeItem.getGrayed();
	}
	public Image getImage() {
		return treeItem.getImage();
	}
	public Image getImage(int index) {
		return treeItem.getImage(index);
	}
	public Rectangle getImageBounds(int index) {
		return treeItem.getImageBounds(index);
	}
	/**
	 * Returns the raw child TreeItem, not a wrapper.
	 */
	public TreeItem getItem(int index) {
		return treeItem.getItem(index);
	}
	public int getItemCount() {
		return treeItem.getItemCount();
	}
	public TreeItem[] getItems() {
		return treeItem.getItems();
	}
	public Tree getParent() {
		return treeItem.getParent();
	}
	public TreeItem getParentItem() {
		return treeItem.getParentItem();
	}
	public String getText() {
		return treeItem.getText();
	}
	public String getText(int index) {
		return treeItem.getText(index);
	}
	public Rectangle getTextBounds(int index) {
		return treeItem.getTextBounds(index);
	}
	/**
	 * The parameter shadows the field, so the field is reached through this.
	 */
	public int indexOf(TreeItem treeItem) {
		return this.treeItem.indexOf(treeItem);
	}
	/**
	 * Disposes every child item; wrappers around those children then report isDisposed as true.
	 */
	public void removeAll() {
		treeItem.removeAll();
	}
	public void setBackground(Color color) {
		treeItem.setBackground(color);
	}
	public void setBackground(int index, Color color) {
		treeItem.setBackground(index, color);
	}
	public void setChecked(boolean checked) {
		treeItem.setChecked(checked);
	}
	public void setExpanded(boolean expanded) {
		treeItem.setExpanded(expanded);
	}
	public void setFont(Font font) {
		treeItem.setFont(font);
	}
	public void setFont(int index, Font font) {
		treeItem.setFont(index, font);
	}
	public void setForeground(Color color) {
		treeItem.setForeground(color);
	}
	public void setForeground(int index, Color color) {
		treeItem.setForeground(index, color);
	}
	public void setGrayed(boolean grayed) {
		treeItem.setGrayed(grayed);
	}
	public void setImage(Image image) {
		treeItem.setImage(image);
	}
	public void setImage(Image[] images) {
		treeItem.setImage(images);
	}
	public void setImage(int index, Image image) {
		treeItem.setImage(index, image);
	}
	/**
	 * Used with SWT.VIRTUAL trees, where child items are filled in lazily.
	 */
	public void setItemCount(int count) {
		treeItem.setItemCount(count);
	}
	public void setText(int index, String string) {
		treeItem.setText(index, string);
	}
	public void setText(String string) {
		treeItem.setText(string);
	}
	/**
	 * Sets one string per column, in column order.
	 */
	public void setText(String[] strings) {
		treeItem.setText(strings);
	}
	public void addDisposeListener(DisposeListener listener) {
		treeItem.addDisposeListener(listener);
	}
	public void removeDisposeListener(DisposeListener listener) {
		treeItem.removeDisposeListener(listener);
	}
	public void addListener(int eventType, Listener listener) {
		treeItem.addListener(eventType, listener);
	}
	public void removeListener(int eventType, Listener listener) {
		treeItem.removeListener(eventType, listener);
	}
	/**
	 * Data is stored on the SWT item itself, so unlike type and name it is visible from raw
	 * TreeItems returned by getItem or getItems.
	 */
	public Object getData() {
		return treeItem.getData();
	}
	public Object getData(String key) {
		return treeItem.getData(key);
	}
	public Display getDisplay() {
		return treeItem.getDisplay();
	}
	public Listener[] getListeners(int eventType) {
		return treeItem.getListeners(eventType);
	}
	public int getStyle() {
		return treeItem.getStyle();
	}
	public boolean isDisposed() {
		return treeItem.isDisposed();
	}
	public boolean isListening(int eventType) {
		return treeItem.isListening(eventType);
	}
	public void notifyListeners(int eventType, Event event) {
		treeItem.notifyListeners(eventType, event);
	}
	public void setData(Object data) {
		treeItem.setData(data);
	}
	public void setData(String key, Object value) {
		treeItem.setData(key, value);
	}
	/**
	 * Describes the wrapped TreeItem, not the wrapper's type or name.
	 */
	public String toString() {
		return treeItem.toString();
	}
}
