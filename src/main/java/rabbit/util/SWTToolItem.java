/*
 * Wraps an SWT ToolItem so that clicking it can pop up a Menu built from SWTMenuInfo entries, and
 * otherwise forwards each call to the wrapped item. Both constructors create the item on the given
 * ToolBar and register selectionListener on it. setMenuInfo later builds the menu and sets the
 * _isSync flag that the listener reads. The listener places the menu at the item's bottom-left
 * corner in screen coordinates, so getBounds and getParent must reflect the item's current place
 * in its toolbar.
 */
package rabbit.util;

import java.util.ArrayList;
import java.util.Hashtable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.internal.SWTEventListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;

/**
 * SWTのToolItemをwrapするクラスです。
 */
public class SWTToolItem {

	/**
	 * The wrapped item; every wrapper method delegates to it, and getToolItem hands it out for
	 * direct SWT calls.
	 */
	ToolItem toolItem;
	/**
	 * Null until setMenuInfo runs; the menu is parented on the toolbar, not on the item.
	 */
	Menu menu;
	/**
	 * Set only together with menu in setMenuInfo, so whenever it is true menu is already non-null.
	 */
	boolean _isSync;	// True:クリック時にメニュー表示

	/**
	 * リストナーです。
	 * SWTToolItemがクリックされた時にトグルの方はそのまま
	 * セレクトメニューになっているほうはポップアップを出す。
	 */
	SelectionListener selectionListener = new SelectionAdapter() {
		// Shows the menu on any click when _isSync is set, or on a click on a DROP_DOWN arrow
		// (detail == SWT.ARROW) when a menu exists; other clicks do nothing here. Because && binds
		// tighter than ||, the null check applies only to the arrow case.
		public void widgetSelected(SelectionEvent evt) {
			if (_isSync ||
				evt.detail == SWT.ARROW && menu != null) {

				Rectangle r = getBounds();
				// getBounds is relative to the toolbar, so toDisplay converts the item's
				// bottom-left corner to screen coordinates; e.g. bounds (40,0,24,22) map toolbar
				// point (40,22).
				Point p = getParent().toDisplay(r.x, r.y + r.height);
				menu.setLocation(p);
				menu.setVisible(true);
			}
		}
	};

	/**
	 * コンストラクタ
	 * 
	 * @param parent  ToolBar
	 * @param style   SWT.PUSH || SWT.TOGGLE || SWT.SEPARATOR || SWT.DROP_DOWN
	 */
	public SWTToolItem(ToolBar parent, int style) {
		// The selectionListener field is initialised before this body runs, so it is non-null when
		// registered here.
		toolItem = new ToolItem(parent, style);
		addSelectionListener(selectionListener);
	}
	
	/**
	 * Same as the two-argument constructor, but inserts the item at index among the toolbar's
	 * items.
	 */
	public SWTToolItem(ToolBar parent, int style, int index) {
		toolItem = new ToolItem(parent, style, index);
		addSelectionListener(selectionListener);
	}

	/**
	 * info
	 * @param info  SWTMenuInfo
	 * @param disposeListener  DisposeListener
	 * @param hlistener   SelectionListener-Menu Hashtable
	 */
	public void setMenuInfo(SWTMenuInfo[] info, DisposeListener disposeListener,
			Hashtable<SWTEventListener, ArrayList<Widget>> hlistener) {
		// isSync defaults to false, so the menu opens only from the drop-down arrow.
		setMenuInfo(info, disposeListener, hlistener, false);
	}
	public void setMenuInfo(SWTMenuInfo[] info, DisposeListener disposeListener,
			Hashtable<SWTEventListener, ArrayList<Widget>> hlistener, boolean isSync) {
		_isSync = isSync;
		// Each call builds a fresh Menu owned by the toolbar and replaces the reference held in
		// menu.
		menu = new Menu(toolItem.getParent());
		// disposeListener and hlistener are passed unchanged to SWTMenuInfo.createMenuItem, which
		// fills the menu from info.
		SWTMenuInfo.createMenuItem(menu, info, disposeListener, hlistener);
	}

	//--------------------------------------------------
	// Wrapper
	//--------------------------------------------------
	public void addSelectionListener(SelectionListener listener) {
		toolItem.addSelectionListener(listener);
	}
	/**
	 * Removing selectionListener itself, which is package-visible, stops the menu from popping up.
	 */
	public void removeSelectionListener(SelectionListener listener) {
		toolItem.removeSelectionListener(listener);
	}
	
	public ToolItem getToolItem() {
		return toolItem;
	}
	/**
	 * Bounds are in the parent toolbar's coordinates; the selection listener depends on this.
	 */
	public Rectangle getBounds() {
		return toolItem.getBounds();
	}
	/**
	 * In SWT a control is hosted only by SWT.SEPARATOR items.
	 */
	public Control getControl() {
		return toolItem.getControl();
	}
	public Image getDisabledImage() {
		return toolItem.getDisabledImage();
	}
	public boolean getEnabled() {
		return toolItem.getEnabled();
	}
	public Image getHotImage() {
		return toolItem.getHotImage();
	}
	public ToolBar getParent() {
		return toolItem.getParent();
	}
	public boolean getSelection() {
		return toolItem.getSelection();
	}
	public String getToolTipText() {
		return toolItem.getToolTipText();
	}
	public int getWidth() {
		return toolItem.getWidth();
	}
	public boolean isEnabled() {
		return toolItem.isEnabled();
	}
	public void setControl(Control control) {
		toolItem.setControl(control);
	}
	public void setDisabledImage(Image image) {
		toolItem.setDisabledImage(image);
	}
	public void setEnabled(boolean enabled) {
		toolItem.setEnabled(enabled);
	}
	public void setHotImage(Image image) {
		toolItem.setHotImage(image);
	}
	public void setImage(Image image) {
		toolItem.setImage(image);
	}
	public void setSelection(boolean selected) {
		toolItem.setSelection(selected);
	}
	public void setText(String string) {
		toolItem.setText(string);
	}
	public void setToolTipText(String string) {
		toolItem.setToolTipText(string);
	}
	/**
	 * SWT applies the width only to SWT.SEPARATOR items.
	 */
	public void setWidth(int width) {
		toolItem.setWidth(width);
	}
	public Image getImage() {
		return toolItem.getImage();
	}
	public String getText() {
		return toolItem.getText();
	}
	public void addDisposeListener(DisposeListener listener) {
		toolItem.addDisposeListener(listener);
	}
	public void removeDisposeListener(DisposeListener listener) {
		toolItem.removeDisposeListener(listener);
	}
	/**
	 * Untyped listeners added here for SWT.Selection run alongside selectionListener.
	 */
	public void addListener(int eventType, Listener listener) {
		toolItem.addListener(eventType, listener);
	}
	public void removeListener(int eventType, Listener listener) {
		toolItem.removeListener(eventType, listener);
	}
	public Object getData() {
		return toolItem.getData();
	}
	public Object getData(String key) {
		return toolItem.getData(key);
	}
	public Display getDisplay() {
		return toolItem.getDisplay();
	}
	public Listener[] getListeners(int eventType) {
		return toolItem.getListeners(eventType);
	}
	public int getStyle() {
		return toolItem.getStyle();
	}
	public boolean isDisposed() {
		return toolItem.isDisposed();
	}
	public boolean isListening(int eventType) {
		return toolItem.isListening(eventType);
	}
	public void notifyListeners(int eventType, Event event) {
		toolItem.notifyListeners(eventType, event);
	}
	public void setData(Object data) {
		toolItem.setData(data);
	}
	public void setData(String key, Object value) {
		toolItem.setData(key, value);
	}
	/**
	 * Delegates, so the text describes the wrapped ToolItem rather than the wrapper.
	 */
	public String toString() {
		return toolItem.toString();
	}
}
