package rabbit.util;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

/** メッセージを表示するダイアログ。<BR>
 *		static メソッドにより アプリケーション共通の設定を行える。<BR>
 *
 *		@see javax.swing.JOptionPane
 */
public class MessageDialog {

	/**
	 * Holds the dialog most recently shown; the windowClosing listener resets it to null, so
	 * callers must expect null after the user closes the window.
	 */
	static JDialog _dlg;
	/** MessageDialog が持っている Dialog を返す。<BR>
	 *	@return	MessageDialog が持っている Dialog.
	 */
	public static JDialog getDialog() { return _dlg; }

	/**
	 * Attached to every dialog built by getDialog so a close through the window frame clears _dlg.
	 */
	static WindowListener _listener = new WindowAdapter() {
		public void windowClosing(WindowEvent evt) { _dlg = null; }};

	static WindowListener _windowListener = null;
	static MessageOperator _operator;

	/** Dialog に WindowListener を追加する。<BR>
	 *		Dialog は Modal なのであまり意味はない。
	 */
	public static synchronized void addWindowListener(WindowListener listener) {
		// AWTEventMulticaster chains listeners, so repeated adds accumulate; the chain only
		// reaches dialogs created after the call.
		_windowListener = AWTEventMulticaster.add(_windowListener, listener);
	}

 	/** Dialog に WindowListener を削除する。<BR>
	 */
	public static synchronized void removeWindowListener(WindowListener listener) {
		_windowListener = AWTEventMulticaster.remove(_windowListener, listener);
	}

	/** INFORMATION ダイアログの標準タイトル */
	public static String strInformationTitle = "情報";
	/** QUESTION ダイアログの標準タイトル */
	public static String strQuestionTitle = "質問";
	/** ERROR ダイアログの標準タイトル */
	public static String strErrorTitle = "エラー";
	/** WARNING ダイアログの標準タイトル */
	public static String strWarningTitle = "警告";
	/** PLAIN ダイアログの標準タイトル */
	public static String strPlainTitle = "";

	/** OPTION ダイアログの標準 確認ボタン */
	public static String[] strOk = { "確認" };
	/** OPTION ダイアログの標準 確認／取り消しボタン */
	public static String[] strOkCancel = { "確認", "取り消し" };
	/** OPTION ダイアログの標準 はい／いいえ／取り消しボタン */
	public static String[] strYesNoCancel = { "はい", "いいえ", "取り消し" };

	/**
	 * When false, every show method returns at once without building a dialog, and the select
	 * methods return 2.
	 */
	static boolean showing = true;
	static JFrame frame;
	static Image iconImage;
	/**
	 * These working copies start from the public str* defaults, so later changes to the str*
	 * fields alone do not change dialogs.
	 */
	static String informationTitle = strInformationTitle;
	static String questionTitle = strQuestionTitle;
	static String errorTitle = strErrorTitle;
	static String warningTitle = strWarningTitle;
	static String plainTitle = strPlainTitle;
	static String[] okOption = strOk;
	static String[] okCancelOption = strOkCancel;
	static String[] yesNoCancelOption = strYesNoCancel;

	/**
	 * The operator receives the OK button of each two-choice dialog before it is packed and shown.
	 */
	public static void setOperator(MessageOperator operator) {
		_operator = operator;
	}

	public static boolean isShowing() { return showing; }

	/** MessageDialog を表示するかどうかを設定する。<BR>
	 *	@param showing		false のとき MessageDialog を表示しない。
	 */
	public static void setShowing(boolean showing) { MessageDialog.showing = showing; }

	/** 親 Frame の取得。
	 */
	static Frame getFrame() { return frame; }

	/** 親 Frame の setup。
	 *	@param jframe		親 Frame。
	 */
	public static void addFrame(JFrame jframe) {
		frame = jframe;
	}

	/** 親 Frame の clear。
	 *	@param jframe		親 Frame。
	 */
	public static void removeFrame(JFrame jframe) {
		// Clears the parent only when the same frame is passed, so removing an older frame leaves
		// a newer one in place.
		if (frame == jframe) {
			frame = null;
		}
	}

	/** アイコンを指定する。
	 *	@param image		アイコン。
	 */
	public static void setIcon(Image image) {
		iconImage = image;
	}

	/** INFORMATION ダイアログの標準タイトルを変更する。
	 *	@param title		タイトル文字列。
	 */
	public static void setInformationTitle(String title) {
		informationTitle = title;
	}

	/** QUESTION ダイアログの標準タイトルを変更する。
	 *	@param title		タイトル文字列。
	 */
	public static void setQuestionTitle(String title) {
		questionTitle = title;
	}

	/** ERROR ダイアログの標準タイトルを変更する。
	 *	@param title		タイトル文字列。
	 */
	public static void setErrorTitle(String title) {
		errorTitle = title;
	}

	/** WARNING ダイアログの標準タイトルを変更する。
	 *	@param title		タイトル文字列。
	 */
	public static void setWarningTitle(String title) {
		warningTitle = title;
	}

	/** PLAIN ダイアログの標準タイトルを変更する。
	 *	@param title		タイトル文字列。
	 */
	public static void setPlainTitle(String title) {
		plainTitle = title;
	}

	/** OPTION ダイアログの標準 確認ボタンを変更する。
	 *	@param options		確認ボタンの文字配列。
	 */
	public static void setOkOption(String[] options) {
		// Arrays shorter than one entry are ignored because the show methods read okOption[0] as
		// the initial value.
		if (options.length >= 1)
			okOption = options;
	}

	/** OPTION ダイアログの標準 確認／取り消しボタンを取得。
	 *	@return	確認／取り消しボタンの文字配列。
	 */
	public static String[] getOkCancelOption() {
		return okCancelOption;
	}

	/** OPTION ダイアログの標準 確認／取り消しボタンを変更する。
	 *	@param options		確認／取り消しボタンの文字配列。
	 */
	public static void setOkCancelOption(String[] options) {
		// Needs at least two entries; select2Message and getOkButton index into this array.
		if (options.length >= 2)
			okCancelOption = options;
	}

	/** OPTION ダイアログの標準 はい／いいえ／取り消しボタンを取得。
	 *	@return	はい／いいえ／取り消しボタンの文字配列。
	 */
	public static String[] getYesNoCancelOption() {
		return yesNoCancelOption;
	}

	/** OPTION ダイアログの標準 はい／いいえ／取り消しボタンを変更する。
	 *	@param options		はい／いいえ／取り消しボタンの文字配列。
	 */
	public static void setYesNoCancelOption(String[] options) {
		// Needs at least three entries so YES, NO and Cancel indexes 0 to 2 exist.
		if (options.length >= 3)
			yesNoCancelOption = options;
	}

	/**
	 * The parent frame's icon, when there is a frame, replaces iconImage set just above.
	 */
	static JDialog getDialog(JOptionPane optionPane, JFrame frame, String title) {
		JDialog dialog = optionPane.createDialog(frame, title);
		dialog.setIconImage(iconImage);
		dialog.addWindowListener(_listener);
		// The chain is read once into a local so a concurrent add or remove cannot change it
		// between the check and the add.
		WindowListener listener = _windowListener;
		if (_windowListener != null) {
			dialog.addWindowListener(listener);
		}

		if (frame != null) {
			dialog.setIconImage(frame.getIconImage());
		}
		return dialog;
	}

	/** メッセージを Informationダイアログに表示する。
	 *	@param message		メッセージ。
	 */
	public static void informationMessage(Object message) {
		informationMessage(message, null);
	}

	/** メッセージを Informationダイアログに表示する。
	 *	@param message		メッセージ。
	 *	@param icon			未使用。
	 */
	public static void informationMessage(Object message, Icon icon) {
		if (showing) {
			message = toMessage(message);
			setSize(message);
			JOptionPane opane = new JOptionPane(message,
													 JOptionPane.INFORMATION_MESSAGE,
													 JOptionPane.YES_NO_OPTION,
													 null,
													 okOption,
													 okOption[0]);

			// setVisible on a modal dialog blocks until it closes, so pack and centering must
			// happen before it.
			JDialog dlg = _dlg = getDialog(opane, frame, informationTitle);
			dlg.pack();
			MoveWindow.toCenter(dlg);
			dlg.setVisible(true);
		}
	}

	/** エラーメッセージを Errorダイアログに表示する。
	 *	@param errormessage		メッセージ。
	 */
	public static void errorMessage(ErrorMessage errormessage) {
		// Only messages that report an error open a dialog; otherwise nothing is shown.
		if (errormessage.isError()) {
			errorMessage(errormessage.getErrorMessage());
		}
	}

	/** エラーを Errorダイアログに表示する。
	 *	@param message		メッセージ。String or Exception などを期待。
	 */
	public static void errorMessage(Object message) {
		if (showing) {
			// The stack trace goes to standard error even though the dialog shows only the wrapped
			// text.
			if (message instanceof Exception)
				((Exception)message).printStackTrace();
			message = toMessage(message);
			setSize(message);
			JOptionPane opane = new JOptionPane(message,
													 JOptionPane.ERROR_MESSAGE,
													 JOptionPane.YES_NO_OPTION,
													 null,
													 okOption,
													 okOption[0]);

			JDialog dlg = _dlg = getDialog(opane, frame, errorTitle);
			dlg.pack();
			MoveWindow.toCenter(dlg);
			dlg.setVisible(true);
		}
	}

	/** 警告を Warningダイアログに表示する。
	 *	@param message		メッセージ。String などを期待。
	 */
	public static void warningMessage(Object message) {
		if (showing) {
			message = toMessage(message);
			setSize(message);
			JOptionPane opane = new JOptionPane(message,
													 JOptionPane.WARNING_MESSAGE,
													 JOptionPane.YES_NO_OPTION,
													 null,
													 okOption,
													 okOption[0]);

			JDialog dlg = _dlg = getDialog(opane, frame, warningTitle);
			dlg.pack();
			MoveWindow.toCenter(dlg);
			dlg.setVisible(true);
		}
	}

	/** 選択を Questionダイアログに表示する。
	 *	@param message		メッセージ。
	 *	@return				0 (=OK), 1 (=Cancel), -1 (=WindowClose)
	 */
	public static int select2Message(Object message) {
		return select2Message(0, message, JOptionPane.QUESTION_MESSAGE);
	}

	/** 初期選択を設定できる 選択を Questionダイアログに表示する。
	 *	0 から並ぶボタン配列に対する初期選択のインデックスを指定する。
	 *	@param init		初期選択
	 *	@param message		メッセージ。String などを期待。
	 *	@return				0 (=OK), 1 (=Cancel), -1 (=WindowClose)
	 */
	 public static int select2Message(int init, Object message) {
		return select2Message(init, message, JOptionPane.QUESTION_MESSAGE);
	}

	/** Dialog の type を指定できる 選択メッセージ表示。
	 *	@param message		メッセージ。String などを期待。
	 *	@param type			Dialog の type、JOptionPane のフィールドで指定。
	 *	@return				0 (=OK), 1 (=Cancel), -1 (=WindowClose)
	 */
	public static int select2Message(Object message, int type) {
		return select2Message(0, message, type);
	}

	/** 初期選択、Dialog の type を指定できる 選択メッセージ表示。
	 *	0 から並ぶボタン配列に対する初期選択のインデックスを指定する。
	 *	@param init		初期選択
	 *	@param message		メッセージ。String などを期待。
	 *	@param type			Dialog の type、JOptionPane のフィールドで指定。
	 *	@return				0 (=OK), 1 (=Cancel), -1 (=WindowClose)
	 */
	public static int select2Message(int init, Object message, int type) {
		if (showing) {
			message = toMessage(message);
			setSize(message);
			JOptionPane opane = new JOptionPane(message,
													 type,
													 JOptionPane.OK_CANCEL_OPTION,
													 null,
													 okCancelOption,
													 init >= 0 ? okCancelOption[init] : null);
			JDialog dlg = _dlg = getDialog(opane, frame, getOptionTitle(type));
			// The button is looked up by its label before pack, so the operator can act on it
			// before the dialog blocks.
			if (_operator != null) {
				_operator.setOkButton(getOkButton(dlg.getContentPane()));
			}
			dlg.pack();
			MoveWindow.toCenter(dlg);
			dlg.setVisible(true);

			// getValue holds the chosen label, or null when the window was closed, which yields
			// -1.
			Object selectedValue = opane.getValue();
			if (selectedValue != null) {
				for (int counter = 0, maxCounter = okCancelOption.length;
						 counter < maxCounter; counter++) {
					if (okCancelOption[counter].equals(selectedValue)) {
						return counter;
					}
				}
			}
			return -1;
		} else {
			// The hidden-dialog result 2 is outside the documented 0, 1, -1 range for this method.
			return 2;
		}
	}

	/**
	 * Depth-first search for the first button whose text equals okCancelOption[0]; returns null
	 * when none matches.
	 */
	static JButton getOkButton(Container c) {
		Component[] comp = c.getComponents();
		for (int i = 0, len = comp.length; i < len; i++) {
			if (comp[i] instanceof JButton
					&& ((JButton)comp[i]).getText().equals(okCancelOption[0])) {
				return (JButton)comp[i];
			}
			if (comp[i] instanceof Container) {
				JButton button = getOkButton((Container)comp[i]);
				if (button != null) return button;
			}
		}
		return null;
	}

	/** 選択を Questionダイアログに表示する。
	 *	@param message		メッセージ。
	 *	@return				0 (=YES), 1 (=NO), 2 (=Cancel), -1 (=WindowClose)
	 */
	public static int select3Message(Object message) {
		return select3Message(0, message, JOptionPane.QUESTION_MESSAGE);
	}

	/** 選択を Dialog の type を指定可能な Questionダイアログに表示する。
	 *	@param message		メッセージ。
	 *	@param type			Dialog の type、JOptionPane のフィールドで指定。
	 *	@return				0 (=YES), 1 (=NO), 2 (=Cancel), -1 (=WindowClose)
	 */
	public static int select3Message(Object message, int type) {
		return select3Message(0, message, type);
	}

	/** 選択を 初期選択が指定可能な Questionダイアログに表示する。
	 *	0 から並ぶボタン配列に対する初期選択のインデックスを指定する。
	 *	@param init		初期選択
	 *	@param message		メッセージ。
	 *	@return				0 (=YES), 1 (=NO), 2 (=Cancel), -1 (=WindowClose)
	 */
	public static int select3Message(int init, Object message) {
		return select3Message(init, message, JOptionPane.QUESTION_MESSAGE);
	}

	/** 選択を Dialog の type、初期選択を指定可能な Questionダイアログに表示する。
	 *	0 から並ぶボタン配列に対する初期選択のインデックスを指定する。
	 *	@param init		初期選択
	 *	@param message		メッセージ。
	 *	@param type			Dialog の type、JOptionPane のフィールドで指定。
	 *	@return				0 (=YES), 1 (=NO), 2 (=Cancel), -1 (=WindowClose)
	 */
	public static int select3Message(int init, Object message, int type) {
		if (showing) {
			message = toMessage(message);
			setSize(message);
			JOptionPane opane = new JOptionPane(message,
													 type,
													 JOptionPane.YES_NO_CANCEL_OPTION,
													 null,
													 yesNoCancelOption,
													 init >= 0 ? yesNoCancelOption[init] : null);

			JDialog dlg = _dlg = getDialog(opane, frame, getOptionTitle(type));
			dlg.pack();
			MoveWindow.toCenter(dlg);
			dlg.setVisible(true);

			Object selectedValue = opane.getValue();
			if (selectedValue != null) {
				for (int counter = 0, maxCounter = yesNoCancelOption.length;
						 counter < maxCounter; counter++) {
					if (yesNoCancelOption[counter].equals(selectedValue)) {
						return counter;
					}
				}
			}
			return -1;
		} else {
			return 2;
		}
	}

	static public Object toMessage(Object msg) {
		Component comp;
		if (msg instanceof Exception) {
			Exception exception = (Exception)msg;
			String str = exception.toString();
			// Everything after the first colon of toString is wrapped; when there is no colon, num
			// is 0 and the whole text is wrapped.
			int num = str.indexOf(':') + 1;
			String s2 = str.substring(num);
			String str2 = "";
			// 約 60 桁ごと (全角は 2 桁扱い) に空白または全角文字の位置で改行する
			for (int i = 0, len = s2.length(); i < len; ) {
				int ch = 0;
				int point = i;
				// Counts up to 60 columns, a char of code 256 or more counting two, so a line of
				// 40 such chars reaches 60 after about 30.
				for (int cnt = 0; i < len && cnt < 60; i++, cnt++) {
					ch = s2.charAt(i);
					if (ch >= 256) cnt++;
				}
				// After the column limit, extends the line to the next space or wide char so ASCII
				// words are not split.
				for (; i < len; ch = s2.charAt(i++)) {
					if (ch == ' ' || ch >= 256) break;
				}
				// Each piece starts with a newline, so the wrapped text sits under the exception
				// class name.
				str2 += '\n' + s2.substring(point, i);
			}
			JTextArea tarea = new JTextArea(str.substring(0, num) + str2) {
				public void paint(Graphics g) {
					RabbitConstants.setRenderingHint((Graphics2D)g, null);
					super.paint(g);
				}
			};
			tarea.setEditable(false);
			comp = tarea;
		} else if (msg instanceof Component) {
			comp = (Component)msg;
		} else {
			// Plain text becomes HTML, with each newline turned into a break; a null message
			// throws here.
			comp = new RenderingLabel("<HTML>" + msg.toString().replaceAll("\\n", "<BR>"));
		}
		return comp;
	}

	/**
	 * Caps the preferred size at 80% of the screen width and 60% of the height, e.g. 1536 by 648
	 * on a 1920 by 1080 screen.
	 */
	static void setSize(Object object) {
		if (object instanceof JComponent) {
			JComponent comp = (JComponent)object;
			Dimension prefer = comp.getPreferredSize();
			Toolkit kit = Toolkit.getDefaultToolkit();
			Dimension dim = kit.getScreenSize();
			int x = dim.width * 8 / 10;
			int y = dim.height * 6 / 10;
			if (prefer.width > x || prefer.height > y) {
				dim = new Dimension(Math.min(prefer.width, x),
															Math.min(prefer.height, y));
				comp.setPreferredSize(dim);
				return;
			}
		}
	}

	/**
	 * Any type not listed, including QUESTION_MESSAGE, gets the question title.
	 */
	static String getOptionTitle(int type) {
		return type == JOptionPane.ERROR_MESSAGE ? errorTitle :
					 type == JOptionPane.WARNING_MESSAGE ? warningTitle :
					 type == JOptionPane.INFORMATION_MESSAGE ? informationTitle :
					 type == JOptionPane.PLAIN_MESSAGE ? plainTitle :
					 questionTitle;
	}
}
