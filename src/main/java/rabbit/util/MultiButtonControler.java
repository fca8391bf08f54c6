/*
 * Keeps the buttons of several linked controllers in step with the buttons this controller
 * registers itself. Linked controllers are stored per Component. When one of this controller's
 * buttons changes its enabled or selection state, or fires an action, resetState copies that state
 * to the matching button of every linked controller. When a linked button fires, changeState
 * copies its selection back. Listener registration, owner changes and button-group resets go to
 * the superclass first and are then passed on to every linked controller.
 */
package rabbit.util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.AbstractButton;

public class MultiButtonControler extends ButtonControler implements ActionControler {
	/**
	 * Linked controllers keyed by Component; as a Hashtable it throws NullPointerException for a
	 * null key or controller, and its enumeration order is unspecified.
	 */
	protected Hashtable hControler;

	/**
	 * This constructor starts with an empty hControler table.
	 */
	public MultiButtonControler() {
		hControler = new Hashtable();
	}

	public MultiButtonControler(Object _owner) {
		super(_owner);
		hControler = new Hashtable();
	}

	/** 指定した Component に対応する ActionControler から info (command) のボタンを取得する。<BR>
	 *	@param	 info			取得するボタンの command
	 *	@param	 p					table に対する key を示す Component.
	 */
	public AbstractButton getTarget(String info, Component p) {
		return getTarget(info, p, false);
	}

	/**
	 * Uses the controller linked to p, or this controller's own buttons when none is linked for p.
	 */
	public AbstractButton getTarget(String info, Component p, boolean upper) {
		ActionControler controler = (ActionControler)hControler.get(p);
		if (controler == null) {
			return super.getTarget(info, upper);
		} else {
			return controler.getTarget(info, upper);
		}
	}

	/** ボタンを登録し、enabled や選択状態が変わったときに<BR>
	 *		つながれているコントローラの状態を合わせるリスナーを付ける。
	 */
	protected void addCommand(AbstractButton button) {
		// Both listeners lead into resetProperty, so the linked controllers follow this button's
		// changes as soon as they happen.
		super.addCommand(button);
		button.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					if (evt.getPropertyName().equals("enabled")) {
						resetProperty((AbstractButton)evt.getSource());
					}
				}
			});
		button.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent evt) {
					resetProperty((AbstractButton)evt.getSource());
				}
			});
	}

	protected void addControler(final ActionControler controler, Component p) {
		// A second controller added for the same component replaces the first in the table; it is
		// put first so that resetState below already reaches its buttons.
		hControler.put(p, controler);
		// Each linked button is first synced from the matching button here, then gets a listener
		// so that its own clicks flow back through changeState.
		for (Enumeration e = controler.getCommands(); e.hasMoreElements(); ) {
			String name = (String)e.nextElement();
			AbstractButton target = controler.getTarget(name);
			String command = target.getActionCommand();
			resetState(command, target.getText());
			target.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						AbstractButton button = (AbstractButton)evt.getSource();
						changeState(evt.getActionCommand(), button.getText());
					}
				});
		}
		controler.setOwner(getOwner());
	}

	protected void doActionCommand(ActionEvent evt) {
		super.doActionCommand(evt);
		AbstractButton button = (AbstractButton)evt.getSource();
		resetState(evt.getActionCommand(), button.getText());
	}

	void resetProperty(final AbstractButton button) {
		resetState(button.getActionCommand(), button.getText());
		Component own = getOwner();
		if (own != null) own.requestFocus();
	}

	/**
	 * isSameName decides whether buttons match by their text or by the command; when it is false,
	 * key is replaced by the command. Selection is copied only while the source button is enabled,
	 * so disabling it leaves the linked buttons' selection unchanged.
	 */
	void resetState(String info, String key) {
		boolean upper = isSameName(info);
		if (!upper) key = info;
		AbstractButton button = getTarget(key, upper);
		if (button != null) {
			for (Enumeration e = hControler.elements(); e.hasMoreElements(); ) {
				ActionControler controler = (ActionControler)e.nextElement();
				AbstractButton target = controler.getTarget(key, upper);
				if (target != null) {
					boolean enabled = button.isEnabled();
					target.setEnabled(enabled);
					if (enabled) target.setSelected(button.isSelected());
				}
			}
		}
	}

	/**
	 * The reverse of resetState: selection flows from each linked button into this one, while
	 * enabled still flows outward; when several linked controllers match, the last one enumerated
	 * decides the selection.
	 */
	void changeState(String info, String key) {
		boolean upper = isSameName(info);
		if (!upper) key = info;
		AbstractButton button = getTarget(key, upper);
		if (button != null) {
			for (Enumeration e = hControler.elements(); e.hasMoreElements(); ) {
				ActionControler controler = (ActionControler)e.nextElement();
				AbstractButton target = controler.getTarget(key, upper);
				if (target != null) {
					button.setSelected(target.isSelected());
					target.setEnabled(button.isEnabled());
				}
			}
		}
	}

	public void addInvokeListener(String cmd, Object lnr) {
		super.addInvokeListener(cmd, lnr);
		for (Enumeration e = hControler.elements(); e.hasMoreElements(); ) {
			ActionControler controler = (ActionControler)e.nextElement();
			if (controler != null)
				controler.addInvokeListener(cmd, lnr);
		}
	}

	public void removeInvokeListener(String cmd, Object lnr) {
		super.removeInvokeListener(cmd, lnr);
		for (Enumeration e = hControler.elements(); e.hasMoreElements(); ) {
			ActionControler controler = (ActionControler)e.nextElement();
			if (controler != null)
				controler.removeInvokeListener(cmd, lnr);
		}
	}

	/** Owner を変更する。<BR>
	 *		MultiControler 中につながれているコントローラの owner も同時に変更する。
	 *	@param own		設定する owner Component.
	 */
	public void setOwner(Component own) {
		super.setOwner(own);
		for (Enumeration e = hControler.elements(); e.hasMoreElements(); ) {
			ActionControler controler = (ActionControler)e.nextElement();
			controler.setOwner(own);
		}
	}

	/** ボタングループを再設定する。<BR>
	 *		つながれているすべてのコントローラの resetButtonGroup も呼び出す。
	 */
	public void resetButtonGroup(String key) {
		super.resetButtonGroup(key);
		for (Enumeration e = hControler.elements(); e.hasMoreElements(); ) {
			ActionControler controler = (ActionControler)e.nextElement();
			controler.resetButtonGroup(key);
		}
	}
}
