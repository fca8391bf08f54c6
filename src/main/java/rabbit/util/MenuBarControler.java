/*
 * Builds a Swing menu bar from nested Object arrays and hands every menu, item, radio group and
 * toggle state to a ButtonControler, which also receives each ActionEvent via doActionCommand. A
 * definition array holds type, key, enabled, name and text at indexes 0 to 4; index 5 is an item's
 * icon, but a menu's children start there, with null as a separator. setArguments rebuilds the
 * bar, add registers menus recursively, and a popup listener returns focus to the owner when a
 * menu closes.
 */
package rabbit.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
	メニューバー用自動制御機能を持ったメニューバーです。<br>
	各メニュー項目のアクションをdoActionCommandに渡すことで自動制御を行います。<br>
 */
public class MenuBarControler extends JMenuBar implements ActionControler
{
	public static final int ITEM_TYPE = 0;
	public static final int ITEM_MNEMONIC = 1;
	public static final int ITEM_ENABLE = 2;
	public static final int ITEM_NAME = 3;
	public static final int ITEM_TEXT= 4;
	public static final int ITEM_ICON = 5;
	public static final int ITEM_ITEMS = 5;
	/**
	 * Type codes are the first character of the type string; createMenuItem lowercases it, and an
	 * uppercase R or C starts the item selected.
	 */
	public static final int TYPE_MENU = 'm';					//メニュー型の命令として登録
	public static final int TYPE_MENU_ITEM = 'i';			//インスタントメニュー型の命令として登録
	public static final int TYPE_CHECK_BOX_MENU_ITEM = 'c';	//チェック型の命令として登録
	public static final int TYPE_RADIO_BUTTON_MENU_ITEM = 'r';	//ラジオボタン型命令として登録
	/**
	 * When true, command names are the parent path joined with the item's own name.
	 */
	protected boolean fullName;
	protected ButtonControler controler;
	protected PopupMenuListener popupMenuListener = new PopupMenuListener()	//フォーカス補正のためのリスナ
		{
			public void popupMenuCanceled(PopupMenuEvent e)
			{
			}
			/** ポップアップが閉じるときにオーナーへフォーカスを戻します。 */
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
			{
				// Closing any top-level popup returns focus to the owner when one is set.
				Component c = controler.getOwner();
				if (c != null)
				{
					c.requestFocus();
				}
			}
			public void popupMenuWillBecomeVisible(PopupMenuEvent e)
			{
			}
		};
	/**
		空のメニューを作成します。<br>
	 */
	public MenuBarControler()
	{
		this(null, null, null, false);
	}
	/**
	 @param name   メニューバー名(identity value)
	 @param arg    メニューバーの定義を含む配列データ
	 @param obj    エンドユーザのオブジェクト
	 */
	public MenuBarControler(String name, Object[] arg, Object obj)
	{
		this(name, arg, obj, false);
	}
	/**
		メニューバーを作成します。<br>
		メニューバーの定義データはオブジェクト配列で、<br>
		項目定義とサブメニュー定義を任意の深さで含みます。<br>
		以下の例は二層の定義を示しています。<br>
<p><pre>
 new Object[]{                          ``ルートメニュー
   new Object[]{                        ``サブメニュー
     new Object[] { <type>, <key>, <enabled>"true", <name>"1a", <text>"A", <image> },
     new Object[] { <type>, <key>, <enabled>"true", <name>"1b", <text>"B", <image> },
     new Object[]{                       ``さらにサブメニュー
       new Object[] { <type>, <key>, <enabled>"true", <name>"1c", <text>"C", <image> },
       new Object[] { <type>, <key>, <enabled>"true", <name>"1d", <text>"D", <image> },
     null                                ``nullはセパレータ
     new Object[] { <type>, <key>, <enabled>"true", <name>"1e", <text>"E", <image> },
   }
 }
</pre><br>
	 @param name   メニューバー名(identity value)
	 @param arg    メニューバーの定義を含む配列データ
	 @param obj    エンドユーザのオブジェクト
	 @param mode   コマンド名に上位メニュー名を連結するかを指定します。
	 */
	public MenuBarControler(String name, Object[] arg, Object obj, boolean mode)
	{
		super();
		fullName = mode;
		controler = new ButtonControler(obj);
		// A null or empty name falls back to the class name.
		setName((name != null && name.length() > 0) ? name : "MenuBarControler");
		if (arg != null)
		{
			setArguments(arg);
		}
	}
	public Dimension getMinimumSize()
	{
		// Minimum equals preferred so layouts never shrink the bar below its natural size.
		return getPreferredSize();
	}
	/**
	 @return Controler
	 */
	public Object getObserver()
	{
		return controler.getObserver();
	}
	/**
		イベントリスナを変更します。<br>
	 @param obj  設定するイベントリスナ
	 */
	public void setObserver(Object obj)
	{
		controler.setObserver(obj);
	}
	/**
		オーナーコンポーネントを取得します。<br>
		指名されたコンポーネントにフォーカスを戻します。<br>
	 */
	public Component getOwner()
	{
		return controler.getOwner();
	}
	/**
		オーナーコンポーネントを設定します。
	 @param owner   ポップアップが閉じたときにフォーカスを戻すコンポーネント
	 */
	public void setOwner(Component owner)
	{
		// A null owner removes the focus listener from the current menus; a non-null one adds it.
		controler.setOwner(owner);
		(this).setPopupMenuListener((owner != null));
	}
	public void setArguments(Object[] arg)
	{
		(this).setPopupMenuListener(false);
		// The listener is detached before removal and attached to every rebuilt menu afterwards,
		// even without an owner, since the listener itself checks for null.
		removeAll();
		for (int i = 0, l = arg.length; i < l; ++i)
		{
			// Each top-level entry must be a menu definition array; the root prefix is empty, so
			// with fullName a menu named file gets the command file.
			add(createMenu("", (Object[])arg[i]));
		}
		(this).setPopupMenuListener(true);
	}
	void setPopupMenuListener(boolean isAdd)
	{
		// Menus that getMenu reports as null are skipped.
		for (int i = 0, l = getMenuCount(); i < l; ++i)
		{
			JMenu menu = getMenu(i);
			if (menu != null)
			{
				JPopupMenu pMenu = menu.getPopupMenu();
				if (isAdd)
				{
					pMenu.addPopupMenuListener(popupMenuListener);
				}
				else
				{
					pMenu.removePopupMenuListener(popupMenuListener);
				}
			}
		}
	}
	public JMenu add(JMenu menu)
	{
		// Registering before super.add makes menus added directly, not only through setArguments,
		// report their actions to the controler.
		addCommands(menu);
		return super.add(menu);
	}
	void addCommands(JMenu menu)
	{
		// Plain items are registered and given a listener; submenus recurse, and each call
		// registers its own menu at the end, as done below for the menu passed in.
		for (int i = 0, l = menu.getMenuComponentCount(); i < l; ++i)
		{
			Component c = menu.getMenuComponent(i);
			if (c instanceof JMenuItem)
			{
				JMenuItem item = (JMenuItem)c;
				if (c instanceof JMenu)
				{
					addCommands((JMenu)c);
				}
				else
				{
					controler.addCommand(item);					//コントローラのコマンドのリストに登録
					item.addActionListener(new ActionListener()
						{
							public void actionPerformed(ActionEvent evt)
							{
								doActionCommand(evt);
							}
						}
					);
				}
			}
		}
		controler.addCommand(menu);					//コントローラのコマンドのリストに登録
		menu.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					doActionCommand(evt);
				}
			}
		);
	}
	JMenu createMenu(String prevName, Object[] arg)
	{
		ButtonGroup group = null;
		JMenu menu = new JMenu((String)arg[ITEM_TEXT]);
		// Menu definitions need a non-empty key string; its first character becomes the mnemonic.
		menu.setMnemonic(((String)arg[ITEM_MNEMONIC]).charAt(0));
		String name = (String)arg[ITEM_NAME];
		// With fullName, a submenu named edit under file gets fileedit and passes fileedit to its
		// children, so an item named copy becomes fileeditcopy.
		menu.setActionCommand(fullName ? prevName+name : name);
		for (int i = ITEM_ITEMS, l = arg.length; i < l; ++i)
		{
			if (arg[i] == null)
			{
				menu.addSeparator();
				// A separator ends the current radio group, so each run of radio items between
				// separators forms one group, registered under the menu's command.
				group = null;
			}
			else
			{
				JMenuItem item = createMenuItem(prevName+name, (Object[])arg[i]);
				if (item instanceof JRadioButtonMenuItem)
				{
					if (group == null)
					{
						group = new ButtonGroup();
						controler.addButtonGroup(menu.getActionCommand(), group);
					}
					group.add(item);
					// Radio items have their initial state recorded with the controler as they are
					// grouped.
					addToggleState(item);
				}
				menu.add(item);
			}
		}
		// Only the exact string false disables; the enabled entry must not be null.
		if (((String)arg[ITEM_ENABLE]).equals("false"))
		{
			menu.setEnabled(false);
		}
		return menu;
	}
	JMenuItem createMenuItem(String prevName, Object[] arg)
	{
		JMenuItem item = null;
		String name = (String)arg[ITEM_NAME];
		char type = ((String)arg[ITEM_TYPE]).charAt(0);
		// Matching ignores case; any unknown code falls back to a plain item.
		switch (Character.toLowerCase(type))
		{
		case TYPE_RADIO_BUTTON_MENU_ITEM:
			item = new JRadioButtonMenuItem();
			// The model is replaced before doClick, so the preselection from an uppercase R goes
			// to the new model.
			item.setModel(new ExtButtonModel());
			if (Character.isUpperCase(type))
			{
				((JRadioButtonMenuItem)item).doClick();
			}
			break;
		case TYPE_CHECK_BOX_MENU_ITEM:
			item = new JCheckBoxMenuItem();
			if (Character.isUpperCase(type))
			{
				((JCheckBoxMenuItem)item).setState(true);
			}
			break;
		case TYPE_MENU_ITEM:
			item = new JMenuItem();
			break;
		case TYPE_MENU:
			// Nested menus return early, skipping the text, icon, key and command steps below;
			// createMenu sets text, mnemonic and command for menus itself.
			return createMenu(prevName, arg);
		default:
			item = new JMenuItem();
		}
		String text = (String)arg[ITEM_TEXT];
		if (text != null)
		{
			item.setText(text);
		}
		// The icon slot holds either one URL string or an array of up to four: normal, disabled,
		// selected and disabled selected; null entries are skipped.
		if (arg[ITEM_ICON] != null)	//イメージパースはNOTNULLのみ行う
		{
			String img = null;
			try
			{
				Object o = arg[ITEM_ICON];
				if (! (o instanceof String))
				{
					Object[] images = (Object[])o;
					//通常、無効、選択、無効選択の順にアイコンを設定
					for (int j = 0, l = images.length; j < l; ++j)
					{
						img = (String)images[j];
						if (img == null)
						{
						}
						else
						{
							Icon icon = new ImageIcon(new URL(img));
							switch (j)
							{
							case 0:
								item.setIcon(icon);
								break;
							case 1:
								item.setDisabledIcon(icon);
								break;
							case 2:
								item.setSelectedIcon(icon);
								break;
							case 3:
								item.setDisabledSelectedIcon(icon);
								break;
							default:
								// A fifth or later entry ends the loop.
								j = l;
								break;
							}
						}
					}
				}
				else
				{
					img = (String)o;
					item.setIcon(new ImageIcon(new URL(img)));
				}
			}
			catch (MalformedURLException e)
			{
				// A malformed URL is printed and the remaining icons are skipped; the item is
				// still built.
				System.err.println(e);
			}
		}
		String key = (String)arg[ITEM_MNEMONIC];	//ニーモニックまたはアクセラレータを設定
		if (key != null && key.length() > 0)
		{
			char ch = key.charAt(0);
			// An uppercase key becomes a Ctrl accelerator, the char widening to a key code, so S
			// gives Ctrl+S; a lowercase key becomes the mnemonic.
			if (Character.isUpperCase(ch))
			{
				item.setAccelerator(KeyStroke.getKeyStroke(ch, Event.CTRL_MASK));
			}
			else
			{
				item.setMnemonic(ch);
			}
		}
		if (((String)arg[ITEM_ENABLE]).equals("false"))
		{
			item.setEnabled(false);
		}
		// Same naming rule as menus: prevName is the parent menu's full path.
		item.setActionCommand(fullName ? prevName+name : name);
		return item;
	}
	/**
		On/Off情報のあるチェックメニュー、ラジオメニューの初期設定をします((this).setArgumentsの後に実行)。
	 @param button    設定をするチェック/ラジオメニュー
	 */
	protected void addToggleState(AbstractButton button)
	{
		// Called while a radio group is built, before the item is added to its menu.
		controler.addToggleState(button);
	}
	/**
		ターゲットにコマンド受渡しをします。<br>
		メニューバーは自動でアクションオブジェクトに渡しますので、<br>
		通常は各メニューバー(通常一カ所)のイベントリスナーで下の例のように呼び出します。<br>
<p><pre>
	public void actionPerformed(ActionEvent evt)
	{
		doActionCommand(evt);
	}
</pre>
	 @param cmd     コマンド
	 */
	protected void doActionCommand(ActionEvent cmd)
	{
		// Every listener attached in addCommands ends here.
		controler.doActionCommand(cmd);
	}
	/**
		メニューバーに登録されているコマンドの列挙子を返します。
	 */
	public Enumeration getCommands()
	{
		return controler.getCommands();
	}
	/**
		メニューバーに登録されているテキストの列挙子を返します。
	 */
	public java.util.Enumeration getTextNames()
	{
		return controler.getTextNames();
	}
	/**
		指定したコマンドに対するボタンを返します。
	 @param command    検索するコマンド名
	 @return 指定したコマンド名のターゲット(指定したコマンド名のオブジェクトがない場合はnull)
	 */
	public AbstractButton getTarget(String command)
	{
		return controler.getTarget(command);
	}
	/**
		指定したコマンドに対するボタンを返します。
	 @param command    検索するコマンド名
	 @param isFullName fullNameモードで登録されるコマンド名を true：コンポーネント名を含む文字列／false：種別のみの文字列とするかの指定
	 @return 指定したコマンド名のターゲット(指定したコマンド名のオブジェクトがない場合はnull)
	 */
	public AbstractButton getTarget(String command, boolean isFullName)
	{
		return controler.getTarget(command, isFullName);
	}
	/**
		指定した名称と一致する場合にtrueを返します。
	 @param ustext  検索するコマンド名のテキスト文字列
	 */
	public boolean isSameName(String ustext)
	{
		return controler.isSameName(ustext);
	}
	/**
		ターゲットのenabledを一括操作します。<br>
	 @param enabled    すべてのオブジェクトを制御不能にする場合false
	 */
	public void setAllEnabled(boolean enabled)
	{
		controler.setAllEnabled(enabled);
	}
	/**
		指定したコマンドにアクション呼び出しのイベントリスナを追加します。<br>
	 @param cmd      イベントソースとするオブジェクトのコマンド名
	 @param listener 設定するイベントリスナ・オブジェクト
	 */
	public void addInvokeListener(String cmd, Object listener)
	{
		controler.addInvokeListener(cmd, listener);
	}
	/**
		指定したコマンドのアクション呼び出しのイベントリスナを取り去ります。<br>
	 @param cmd      イベントソースとするオブジェクトのコマンド名
	 @param listener 取り去るイベントリスナ・オブジェクト
	 */
	public void removeInvokeListener(String cmd, Object listener)
	{
		controler.removeInvokeListener(cmd, listener);
	}
	/**
	 @param command 再設定をするボタン群のコマンド
	 */
	public void resetButtonGroup(String command)
	{
		controler.resetButtonGroup(command);
	}
}
