package rabbit.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

/**
 * AbstractButton（ボタン、メニュー項目など）を ActionCommand 名で管轄するコントローラ。
 */
public class ButtonControler extends java.util.Hashtable implements rabbit.util.ActionControler {
	
	// Members
	/** コマンド実行時に呼び出される共通の Observer */
	protected Object observer;

	/** コマンド実行後にフォーカスを要求するコンポーネント */
	protected java.awt.Component owner;

	/** チェックボタン状態管理用 Hashtable */
	protected java.util.Hashtable hToggleState;

	/** コマンドごとの InvokeListener テーブル */
	protected java.util.Hashtable hListeners;

	/** ButtonGroup を管理する Hashtable */
	protected java.util.Hashtable hGroups;
	
	/** Utility、テキストからボタン取得 */
	protected java.util.Hashtable hText;

	/** Utility、同じ ActionCommand を持つボタンをテキストごとに管理 */
	protected java.util.Hashtable hSameName;

	/** 直前に処理したイベント（addCommand とラッパーの両リスナに届く同じクリックを一度だけ処理する） */
	ActionEvent lastEvent;
	
	/** Observer なし */
	public ButtonControler() {
		this(null);
	}

	/**
	 * Creates the side tables; the no-argument constructor delegates here with a null observer.
	 */
	public ButtonControler(Object observer) {
		this.observer = observer;

		hToggleState = new java.util.Hashtable();
		hListeners = new java.util.Hashtable();
		hGroups = new java.util.Hashtable();
		hText = new java.util.Hashtable();
		hSameName = new java.util.Hashtable();
	}

	public Object getObserver() {
		return observer;
	}

	public void setObserver(Object observer) {
		this.observer = observer;
	}

	public java.awt.Component getOwner() {
		return owner;
	}
	
	public void setOwner(java.awt.Component owner) {
		this.owner = owner;
	}

	/**
	 * 管轄ボタンコマンド名 をすべて取得
	 * @return 管理ボタンコマンド名列挙
	 */
	public java.util.Enumeration getCommands() {
		return keys();
	}

	/**
	 * 管轄ボタンテキスト名 をすべて取得
	 * @return 管理ボタンテキスト名列挙
	 */
	public java.util.Enumeration getTextNames() {
		return hText.keys();
	}
	
	/**
	 * Button 取得(通常は Action Command を与えるが、useText flag 使用時は text を与える)
	 * @param command 対象コマンド名
	 * @return command に対応しているボタンインスタンス
	 */
	public javax.swing.AbstractButton getTarget(String command) {
		return getTarget(command, false);
	}

	/**
	 * Button 取得
	 * @param command 対象コマンド名 または テキスト
	 * @param isUseText true の場合、テキスト登録を使用する（この場合、ボタンテキストはユニークでなければいけない）
	 * @return command または text に対応しているボタンインスタンス
	 */
	public javax.swing.AbstractButton getTarget(String command, boolean isUseText) {
		return (javax.swing.AbstractButton)(isUseText ? hText.get(command) : get(command));
	}

	/**
	 * 同じコマンド名を持つボタンが複数あるかどうか
	 * @param command 調べるコマンド名
	 * @return 該当コマンド名でボタンが複数あるかどうか
	 */
	public boolean isSameName(String command) {
		java.util.Hashtable sameNameTable = (java.util.Hashtable)hSameName.get(command);
		if(sameNameTable != null && sameNameTable.size() > 1)
			return true;

		return false;
	}

	/**
	 * Enable or disable all registered buttons
	 * @param enable true: enable, false: disable
	 */
	public void setAllEnabled(boolean enable) {
		java.util.Enumeration buttons = elements();

		while(buttons.hasMoreElements()) {
			javax.swing.AbstractButton button = (javax.swing.AbstractButton)buttons.nextElement();
			button.setEnabled(enable);
		}
	}

	/**
	 * コマンド（およびテキスト）を登録（管轄するボタンを追加）
	 * @param button 登録ボタン
	 */
	protected void addCommand(javax.swing.AbstractButton button) {
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doActionCommand(e);
			}
		});
		
		String command = button.getActionCommand();
		// A second button with the same action command replaces the first in this table and resets
		// its listener vector, dropping listeners added before.
		put(command, button);
		
		hListeners.put(command, new Vector());
		
		//for IF of getTarget
		String text = button.getText();
		if(text != null) {
			// Buttons with equal text overwrite each other here, which is why text lookup needs
			// unique text.
			hText.put(text, button);
			
			java.util.Hashtable sameNameTable = (java.util.Hashtable)hSameName.get(command);
			//new
			if(sameNameTable == null) {
				sameNameTable = new java.util.Hashtable();
				hSameName.put(command, sameNameTable);
			}
			
			//register
			sameNameTable.put(text, button);
		}
	}
	

	/**
	 * トグル状態管理用のキーを取得
	 * @param button 対象ボタン
	 * @return コマンド＋テキストによるキー
	 */
	String getToggleKey(javax.swing.AbstractButton button) {
		// Command and text together tell apart toggle buttons that share one command.
		return button.getActionCommand() + ":" + button.getText();
	}
	
	protected void addToggleState(final javax.swing.AbstractButton button) {
		// Records the initial state; the item listener keeps it current when the button is
		// deselected by other means, such as a group.
		hToggleState.put(getToggleKey(button), button.isSelected() ? "true" : "false");

		//deselect 時に状態を更新する
		button.addItemListener(
			new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					if(e.getStateChange() == java.awt.event.ItemEvent.DESELECTED)
						changeToggleState((javax.swing.AbstractButton)e.getSource());
				}
			}
		);
	}

	//for Multi listen
	public void addInvokeListener(String command, Object listener) {
		Vector listeners;
		
		// Only the lookup is synchronized; the Vector itself synchronizes the add.
		synchronized(hListeners) {
			listeners = (Vector)hListeners.get(command);
		}

		if(listeners != null) {
			listeners.add(listener);
		}
	}
	
	//for Multi listen
	public void removeInvokeListener(String command, Object listener) {
		Vector listeners;
		
		synchronized(hListeners) {
			listeners = (Vector)hListeners.get(command);
		}

		if(listeners != null)
			listeners.remove(listener);
	}

	/**
	 * A button registered through addToggleState invokes commands only on the click that leaves it
	 * deselected; an ordinary button, with no toggle entry, invokes on every click.
	 */
	protected void doActionCommand(ActionEvent e) {
		if(e == lastEvent) return;
		lastEvent = e;
		String command = e.getActionCommand();
		javax.swing.AbstractButton button = (javax.swing.AbstractButton)e.getSource();
		String toggleState = (String)hToggleState.get(getToggleKey(button));

		//invoke command
		if(toggleState == null || toggleState.equals("false")) {
			//（トグルボタン以外の）通常ボタンのとき
			//もしくは
			// 対象のトグルボタンが deselect のとき

			if(observer != null)
				invokeCommand(observer, command, e);

			Vector listeners;

			synchronized(hListeners) {
				// A command added without addCommand has no listener vector, so this get returns
				// null and the clone throws. The copy lets listeners add or remove listeners while
				// the loop runs.
				listeners = (Vector)((Vector)hListeners.get(command)).clone();
			}
			
			int size = listeners.size();
			
			//invoke listeners
			for(int index = 0; index < size; index++) {
				Object listener = listeners.get(index);
				invokeCommand(listener, command, e);
			}

			//update toggle state
			if(toggleState != null) {
				// Stores the button's selection after this click, so the next click is judged
				// against it.
				changeToggleState((javax.swing.AbstractButton)e.getSource());
			}
		}

		// Focus goes back to the owner even when the command was skipped for a toggle button.
		if(owner != null) {
			owner.requestFocus();
		}
	}

	/**
	 * target の command と同名で ActionEvent を引数に取るメソッドを呼び出す
	 */
	void invokeCommand(Object target, String command, ActionEvent e) {
		// The method is looked up by the exact runtime event class, so a target must declare a
		// public method named like the command taking that class, such as ActionEvent; a failure
		// is printed and the remaining listeners still run.
		Class cl = target.getClass();
		
		try {
			java.lang.reflect.Method method = cl.getMethod(command, new java.lang.Class[] { e.getClass() });
			method.invoke(target, new Object[] { e });
		}
		catch(NoSuchMethodException ex) {
			new NoSuchMethodException(cl.getName() + "." + command).printStackTrace();
		}
		catch(IllegalAccessException ex) {
			ex.printStackTrace();
		}
		catch(java.lang.reflect.InvocationTargetException ex) {
			ex.printStackTrace();
		}

	}
	
	void changeToggleState(javax.swing.AbstractButton button) {
		hToggleState.put(getToggleKey(button), button.isSelected() ? "true" : "false");
	}
	
	/**
	 * ButtonGroup を登録
	 * @param groupName group を切り分ける名前
	 * @param group 登録グループ
	 */
	protected void addButtonGroup(String groupName, ButtonGroup group) {
		hGroups.put(groupName, group);
	}
	
	/**
	 * 選択ボタンを取得
	 * @param groupName group を切り分ける名前
	 * @return groupName の下にある登録された現在選択されているボタン
	 */
	public javax.swing.AbstractButton getSelectedButton(String groupName) {
		ButtonGroup group = (ButtonGroup)hGroups.get(groupName);

		//get selected button
		if(group != null) {
			ButtonModel model = group.getSelection();

			if(model != null) {
				java.util.Enumeration enums = group.getElements();
				while(enums.hasMoreElements()) {
					AbstractButton button = (AbstractButton)enums.nextElement();
					if(button.getModel() == model)
						return getTarget(button.getActionCommand());
				}
			}
		}

		return null;
	}

	/**
	 * ButtonGroup をリセットさせる（すべてのボタンの選択をはずす）
	 * @param groupName group を切り分ける名前
	 */
	public void resetButtonGroup(String groupName) {
		ButtonGroup group = (ButtonGroup)hGroups.get(groupName);

		//reset
		if(group != null) {
			// The group members are copied first because removing buttons while enumerating the
			// group would disturb the enumeration.
			java.util.Vector buttons = new java.util.Vector(); // internal
			java.util.Enumeration enums = group.getElements();
			while(enums.hasMoreElements()) {
				AbstractButton button = (AbstractButton)enums.nextElement();
				buttons.add(button);
			}
			int size = buttons.size();

			//removed, added each button
			for(int index = 0; index < size; index++) {
				javax.swing.AbstractButton button = (javax.swing.AbstractButton)buttons.get(index);
				// A ButtonGroup keeps one button selected, so setSelected(false) takes effect only
				// once the button is outside the group.
				group.remove(button);
				// if toggle button
				button.setSelected(false);
				group.add(button);
			}
		}
	}
	

}
