/*
 * Presents another UIDefaults table with every styled font turned plain. get and getFont read from
 * the wrapped table and return a PLAIN copy of any bold or italic font. The other typed getters,
 * put, putDefaults and getUI pass straight through to the wrapped table. Property-change listeners
 * and getUIError use this object's own inherited table, which the wrapping constructor leaves
 * empty.
 */
package rabbit.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIDefaults;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

public class RabbitUIDefaults extends UIDefaults {
	private UIDefaults defaults;

	public RabbitUIDefaults(UIDefaults defaults) {
		this.defaults = defaults;
	}

	/**
	 * Loads keyValueList into both the inherited table and a separate inner UIDefaults; all later
	 * reads and writes go to the inner one.
	 */
	public RabbitUIDefaults(Object[] keyValueList) {
		super(keyValueList);
		this.defaults = new UIDefaults(keyValueList);
	}

	public Font getFont(Object key) {
		Font font = defaults.getFont(key);
		// deriveFont keeps the family and size, so a bold 12-point font becomes a plain 12-point
		// font. A null result is returned as is.
		if (font != null && font.getStyle() != Font.PLAIN) {
			font = font.deriveFont(Font.PLAIN);
		}
		return font;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		super.addPropertyChangeListener(listener);
	}

	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		super.firePropertyChange(propertyName, oldValue, newValue);
	}

	public Object get(Object key) {
		Object data = defaults.get(key);
		// Applies the same plain-style rule as getFont to any Font value read through get.
		if (data instanceof Font) {
			Font font = (Font) data;
			if (font.getStyle() != Font.PLAIN) {
				data = font.deriveFont(Font.PLAIN);
			}
		}
		return data;
	}

	public Border getBorder(Object key) {
		return defaults.getBorder(key);
	}

	public Color getColor(Object key) {
		return defaults.getColor(key);
	}

	public Dimension getDimension(Object key) {
		return defaults.getDimension(key);
	}

	public Icon getIcon(Object key) {
		return defaults.getIcon(key);
	}

	public Insets getInsets(Object key) {
		return defaults.getInsets(key);
	}

	public int getInt(Object key) {
		return defaults.getInt(key);
	}

	public String getString(Object key) {
		return defaults.getString(key);
	}

	public ComponentUI getUI(JComponent target) {
		return defaults.getUI(target);
	}

	public Class getUIClass(String uiClassID) {
		return defaults.getUIClass(uiClassID);
	}

	public Class getUIClass(String uiClassID, ClassLoader uiClassLoader) {
		return defaults.getUIClass(uiClassID, uiClassLoader);
	}

	protected void getUIError(String msg) {
		super.getUIError(msg);
	}

	/**
	 * Writes go to the wrapped table. Stored fonts keep their style there and are converted only
	 * when read back through get or getFont.
	 */
	public Object put(Object key, Object value) {
		return defaults.put(key, value);
	}

	public void putDefaults(Object[] keyValueList) {
		defaults.putDefaults(keyValueList);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		super.removePropertyChangeListener(listener);
	}
}
