/*
 * Declares operations for controlling a set of command buttons: holding an observer object and an
 * owner component, enumerating commands and text names, looking up a button from a string,
 * enabling all, attaching per-command script listeners and resetting a named group.
 */
package rabbit.util;

import java.awt.Component;
import java.util.Enumeration;

import javax.swing.AbstractButton;

public interface ActionControler {

	public abstract Object getObserver();
	public abstract void setObserver(Object observer);
	public abstract Component getOwner();
	public abstract void setOwner(Component owner);
	public abstract Enumeration getCommands();
	public abstract Enumeration getTextNames();
	public abstract AbstractButton getTarget(String cmd);
	public abstract AbstractButton getTarget(String text, boolean isText);
	public abstract boolean isSameName(String cmd);
	public abstract void setAllEnabled(boolean enabled);

	public abstract void addInvokeListener(String command, Object script);
	public abstract void removeInvokeListener(String command, Object script);
	public abstract void resetButtonGroup(String group);
}
