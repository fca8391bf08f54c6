package rabbit.util;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Icon;

/**
 * ボタン構造体（コンストラクタで生成）
 *
 */
public class ButtonInfo {
	/**
	 * Every setter forwards to this button, so a null button makes each constructor throw.
	 */
	AbstractButton button;

	/**
	 * 文字列ボタン情報構造体
	 * @param button 対象ボタン
	 * @param text ボタン文字列
	 * @param actionListener ActionListener
	 */
	public ButtonInfo(AbstractButton button, String text, ActionListener actionListener) {
		// Text-only constructors leave the icon untouched; the button keeps whatever icon it had.
		this(button, text, actionListener, true);
	}

	/**
	 * 文字列ボタン情報構造体
	 * @param button 対象ボタン
	 * @param text ボタン文字列
	 * @param actionListener ActionListener
	 * @param isEnabled Enables the component so that the component appears enable to the user.
	 */
	public ButtonInfo(AbstractButton button, String text, ActionListener actionListener, boolean isEnabled) {
		// The button is stored before the setters run because each of them acts on this field.
		this.button = button;

		setText(text);
		setActionListener(actionListener);

		setEnabled(isEnabled);
	}

	/**
	 * アイコンボタン情報構造体
	 * @param button 対象ボタン
	 * @param icon アイコン
	 * @param actionListener ActionListener
	 */
	public ButtonInfo(AbstractButton button, Icon icon, ActionListener actionListener) {
		this(button, icon, actionListener, true);
	}

	/**
	 * アイコンボタン情報構造体
	 * @param button 対象ボタン
	 * @param icon アイコン
	 * @param actionListener ActionListener
	 * @param isEnabled Enables the component so that the component appears enable to the user.
	 */
	public ButtonInfo(AbstractButton button, Icon icon, ActionListener actionListener, boolean isEnabled) {
		this.button = button;

		setIcon(icon);
		setActionListener(actionListener);

		setEnabled(isEnabled);
	}

	/**
	 * 文字列とアイコンボタン情報（アイコン付き文字列ボタン）構造体
	 * @param button 対象ボタン
	 * @param text ボタン文字列
	 * @param icon アイコン
	 * @param actionListener ActionListener
	 */
	public ButtonInfo(AbstractButton button, String text, Icon icon, ActionListener actionListener) {
		this(button, text, icon, actionListener, true);
	}
	
	/**
	 * 文字列とアイコンボタン情報（アイコン付き文字列ボタン）構造体
	 * @param button 対象ボタン
	 * @param text ボタン文字列
	 * @param icon アイコン
	 * @param actionListener ActionListener
	 * @param isEnabled Enables the component so that the component appears enable to the user.
	 */
	public ButtonInfo(AbstractButton button, String text, Icon icon, ActionListener actionListener, boolean isEnabled) {
		this.button = button;

		setText(text);
		setIcon(icon);
		setActionListener(actionListener);

		setEnabled(isEnabled);
	}

	/////////////////////////////////////////////////////////////////////////////////////
	//AbstractButton フルセット仕様
	
	/**
	 * ボタン構造体
	 * @param button 対象ボタン
	 * @param text ボタン文字列
	 * @param icon アイコン（通常アイコン）
	 * @param pressedIcon アイコン（押下アイコン）
	 * @param actionListener ActionListener
	 */
	public ButtonInfo(AbstractButton button, String text, Icon icon, Icon pressedIcon, ActionListener actionListener) {
		// Omitted options are passed as null; the icon and tooltip setters then clear those
		// properties, while margin and listener keep their current values.
		this(button, text, icon, pressedIcon, null, null, null, null, actionListener, true);
	}

	/**
	 * ボタン構造体
	 * @param button 対象ボタン
	 * @param text ボタン文字列
	 * @param icon アイコン（通常アイコン）
	 * @param pressedIcon アイコン（押下アイコン）
	 * @param disabledIcon アイコン（無効時アイコン）
	 * @param actionListener ActionListener
	 */
	public ButtonInfo(AbstractButton button, String text, Icon icon, Icon pressedIcon, Icon disabledIcon, ActionListener actionListener) {
		this(button, text, icon, pressedIcon, disabledIcon, null, null, null, actionListener, true);
	}

	/**
	 * ボタン構造体
	 * @param button 対象ボタン
	 * @param text ボタン文字列
	 * @param icon アイコン（通常アイコン）
	 * @param pressedIcon アイコン（押下アイコン）
	 * @param disabledIcon アイコン（無効時アイコン）
	 * @param selectedIcon アイコン（選択中アイコン）
	 * @param actionListener ActionListener
	 */
	public ButtonInfo(AbstractButton button, String text, Icon icon, Icon pressedIcon, Icon disabledIcon, Icon selectedIcon, ActionListener actionListener) {
		this(button, text, icon, pressedIcon, disabledIcon, selectedIcon, null, null, actionListener, true);
	}

	/**
	 * ボタン構造体
	 * @param button 対象ボタン
	 * @param text ボタン文字列
	 * @param icon アイコン（通常アイコン）
	 * @param pressedIcon アイコン（押下アイコン）
	 * @param disabledIcon アイコン（無効時アイコン）
	 * @param toolTipText ツールチップ文字列
	 * @param insets ボタンマージン
	 * @param actionListener ActionListener
	 */
	public ButtonInfo(AbstractButton button, String text, Icon icon, Icon pressedIcon, Icon disabledIcon, String toolTipText, Insets insets, ActionListener actionListener) {
		this(button, text, icon, pressedIcon, disabledIcon, null, toolTipText, insets, actionListener, true);
	}
	
	/**
	 * ボタン構造体
	 * @param button 対象ボタン
	 * @param text ボタン文字列
	 * @param icon アイコン（通常アイコン）
	 * @param pressedIcon アイコン（押下アイコン）
	 * @param disabledIcon アイコン（無効時アイコン）
	 * @param toolTipText ツールチップ文字列
	 * @param insets ボタンマージン
	 * @param actionListener ActionListener
	 * @param isEnabled Enables the component so that the component appears enable to the user.
	 */
	public ButtonInfo(AbstractButton button, String text, Icon icon, Icon pressedIcon, Icon disabledIcon, String toolTipText, Insets insets, ActionListener actionListener, boolean isEnabled) {
		// The selected icon is passed as null here, so this form clears any selected icon the
		// button had.
		this(button, text, icon, pressedIcon, disabledIcon, null, toolTipText, insets, actionListener, isEnabled);
	}
	
	/**
	 * ボタン構造体
	 * @param button 対象ボタン
	 * @param text ボタン文字列
	 * @param icon アイコン（通常アイコン）
	 * @param pressedIcon アイコン（押下アイコン）
	 * @param disabledIcon アイコン（無効時アイコン）
	 * @param selectedIcon アイコン（選択中アイコン）
	 * @param toolTipText ツールチップ文字列
	 * @param actionListener ActionListener
	 */
	public ButtonInfo(AbstractButton button, String text, Icon icon, Icon pressedIcon, Icon disabledIcon, Icon selectedIcon, String toolTipText, ActionListener actionListener) {
		this(button, text, icon, pressedIcon, disabledIcon, selectedIcon, toolTipText, null, actionListener, true);
	}
	
	/**
	 * ボタン構造体
	 * @param button 対象ボタン
	 * @param text ボタン文字列
	 * @param icon アイコン（通常アイコン）
	 * @param pressedIcon アイコン（押下アイコン）
	 * @param disabledIcon アイコン（無効時アイコン）
	 * @param selectedIcon アイコン（選択中アイコン）
	 * @param toolTipText ツールチップ文字列
	 * @param actionListener ActionListener
	 * @param isEnabled Enables the component so that the component appears enable to the user.
	 */
	public ButtonInfo(AbstractButton button, String text, Icon icon, Icon pressedIcon, Icon disabledIcon, Icon selectedIcon, String toolTipText, ActionListener actionListener, boolean isEnabled) {
		this(button, text, icon, pressedIcon, disabledIcon, selectedIcon, toolTipText, null, actionListener, isEnabled);
	}
	
	/**
	 * ボタン構造体
	 * @param button 対象ボタン
	 * @param text ボタン文字列
	 * @param icon アイコン（通常アイコン）
	 * @param pressedIcon アイコン（押下アイコン）
	 * @param disabledIcon アイコン（無効時アイコン）
	 * @param selectedIcon アイコン（選択中アイコン）
	 * @param toolTipText ツールチップ文字列
	 * @param insets ボタンマージン
	 * @param actionListener ActionListener
	 * @param isEnabled Enables the component so that the component appears enable to the user.
	 */
	public ButtonInfo(AbstractButton button, String text, Icon icon, Icon pressedIcon, Icon disabledIcon, Icon selectedIcon, String toolTipText, Insets insets, ActionListener actionListener, boolean isEnabled) {
		// Enabling comes last, after every property and the listener are in place.
		this.button = button;

		setText(text);
		setIcon(icon);
		setPressedIcon(pressedIcon);
		setDisabledIcon(disabledIcon);
		setSelectedIcon(selectedIcon);
		setToolTipText(toolTipText);
		setMargin(insets);
		setActionListener(actionListener);

		setEnabled(isEnabled);
	}

	public AbstractButton getButton() {
		return button;
	}

	public void setText(String text) {
		button.setText(text);
	}
	
	public void setIcon(Icon icon) {
		button.setIcon(icon);
	}
	
	public void setPressedIcon(Icon pressedIcon) {
		button.setPressedIcon(pressedIcon);
	}

	public void setDisabledIcon(Icon disabledIcon) {
		button.setDisabledIcon(disabledIcon);
	}

	public void setSelectedIcon(Icon selectedIcon) {
		button.setSelectedIcon(selectedIcon);
	}

	public void setToolTipText(String toolTipText) {
		button.setToolTipText(toolTipText);
	}

	public void setMargin(Insets margin) {
		// A null margin keeps the button's current margin instead of clearing it.
		if(margin != null)
			button.setMargin(margin);
	}

	public void setActionListener(ActionListener actionListener) {
		// Listeners are added, never replaced: calling this again leaves the earlier listener
		// attached, so both fire.
		if(actionListener != null)
			button.addActionListener(actionListener);
	}

	public void setEnabled(boolean isEnabled) {
		button.setEnabled(isEnabled);
	}

}
