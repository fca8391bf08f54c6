/*
 * Editor pane used as a console, where colored output is appended at the end and the user types
 * only after the last output. The print methods strip backspace characters and queue each message
 * with its color. A background thread started in setInit takes each message and, via invokeAndWait
 * on the event thread, appends it on its own line, colors it and moves _editable_pos to the end.
 * processKeyEvent and processInputMethodEvent move the caret to the end when typing would land
 * before _editable_pos, and typed text is bold in the input color. A resize listener scrolls the
 * enclosing scroll pane to the bottom on the first resize.
 */
package rabbit.util;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputMethodEvent;
import java.awt.event.KeyEvent;
import java.text.AttributedCharacterIterator;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.JEditorPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;

public class RConsole
	extends JEditorPane{

	/**
	 * Set by setScrollBarPosition once the vertical bar was visible and moved to the bottom.
	 */
	boolean _isInit;
	
	/**
	 * Offset where output ends and user input begins; each appended message moves it to the
	 * document end, and clear resets it to 0.
	 */
	int _editable_pos;
	
	// 入力色
	static final Color _inputColor = new Color(0x10, 0x70, 0x10);

	// 通常色
	static final Color _normalColor	= Color.black;
	
	// 警告色
	static final Color _warningColor = new Color(0x10, 0x10, 0xd0);
	
	// 異常色
	static final Color _errorColor = new Color(0xd0, 0x10, 0x10);

	// 入力色用フォアグランドアクション
	StyledEditorKit.ForegroundAction _foregroundActionInput;

	// ボールド用アクション
	StyledEditorKit.BoldAction	_boldAction;
		
	 /**
	  * Carries messages from any calling thread to the output thread; the queue is unbounded, so
	  * add does not block.
	  */
	 LinkedBlockingQueue<ConsoleMessage> _queue = new LinkedBlockingQueue<>();

	class ConsoleMessage {
		String message;
		Color fgcolor;
		
		ConsoleMessage(String message, Color fgcolor) {
			this.message = message;
			this.fgcolor = fgcolor;
		}
	}

	public RConsole(){
		super();

		setInit();
	}

	/**
	 * Text passed to setText is ignored; clear is the way to empty the pane and reset the input
	 * boundary.
	 */
	public void setText(String text) {}
	
	public void clear() {
		super.setText("");
		_editable_pos = 0;
	}
	
	/**
	 * 初回のリサイズ時にスクロールバーの位置を設定する
	 */
	ComponentListener _componentListener
	=	new ComponentListener(){

		@Override
		public void componentShown(ComponentEvent e) {}
		
		@Override
		public void componentResized(ComponentEvent e) {
			// The listener removes itself on the first resize whether or not the scroll bar could
			// be positioned, so this runs at most once.
			if(!_isInit){
				removeComponentListener(_componentListener);
				setScrollBarPosition();
			}
		}
		
		@Override
		public void componentMoved(ComponentEvent e) {}
		
		@Override
		public void componentHidden(ComponentEvent e) {}
	};
	
	/**
	 * 初期化
	 */
	void	setInit(){
		addComponentListener(_componentListener);
		
		Font font = getFont();
		setFont(new Font("ＭＳ 明朝", font.getStyle(), font.getSize()));
		
		// 入力用のエディタ
		setDocument(new DefaultStyledDocument());
		setEditorKit(new StyledEditorKit());
		
		// 入力用
		_foregroundActionInput
		=	new StyledEditorKit.ForegroundAction("set-foreground-input", _inputColor);
		_boldAction
		=	new StyledEditorKit.BoldAction();

		// The output thread handles one message at a time, and invokeAndWait makes it wait until
		// each message is in the document before taking the next.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					while (true) {
						ConsoleMessage cm = null;

						try {
							cm = _queue.take();
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						final ConsoleMessage fcm = cm;
						SwingUtilities.invokeAndWait(new Runnable() {
						@Override
						public void run() {
						ConsoleMessage cm = fcm;
						DefaultStyledDocument doc
						= (DefaultStyledDocument) getDocument();
						Caret caret = getCaret();

						int length = getDocument().getLength();
						caret.setDot(length);
						try {
							String message;
							// A newline is prepended when the document does not already end in
							// one: with text abc and message xyz, length 3 gives \nxyz, len 4,
							// _editable_pos 7, and color over offsets 3 to 6.
							if (length > 0 && doc.getText(length - 1, 1).charAt(0) != '\n') {
								message = "\n" + cm.message;											
							} else {
								message = cm.message;
							}
							int len = message.length();
							synchronized(doc) {
								doc.insertString(length, message, null);
								_editable_pos = length + len;
								SimpleAttributeSet saset = new SimpleAttributeSet();
								StyleConstants.ColorConstants.setForeground(saset, cm.fgcolor);
								// Replacing attributes with true gives the new text only the
								// message color instead of any input styling around it.
								doc.setCharacterAttributes(length, len, saset, true);
							}
						} catch (BadLocationException e) {
							e.printStackTrace();
						}									

						}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}).start();
	}

	/**
	 * スクロールバーの位置設定
	 */
	void	setScrollBarPosition(){
		// スクローラバーの位置の初期化
		Container parent = getParent();
		// The bar is positioned only when the pane sits directly in a JScrollPane viewport;
		// otherwise nothing happens and _isInit stays false.
		if (parent instanceof JViewport){
			JViewport vport = (JViewport)parent;
			Container vparent = vport.getParent();
			if(vparent instanceof JScrollPane){
				JScrollPane pane = (JScrollPane)vparent;
				JScrollBar vbar = pane.getVerticalScrollBar();

				if(vbar.isVisible()){
					_isInit = true;
					removeComponentListener(_componentListener);
					synchronized(vbar) {
						vbar.setValue(vbar.getMaximum());
					}
				}
			}
		}
	}
	
	/**
	 * メッセージのクリーンアップ
	 * 
	 * @param message
	 * @return
	 */
	String	cleanMessage(String message){
		// In the Java literal \b is the backspace character, so runs of backspaces are removed,
		// not word boundaries.
		return message.replaceAll("\b+", "");
	}
	
	/**
	 * 通常メッセージ出力
	 * 
	 * @param message メッセージ本文
	 */
	public void normalMessage(String message){
		printMessage(message, _normalColor);
	}
	
	/**
	 * 警告メッセージ出力
	 * 
	 * @param message メッセージ本文
	 */
	public void warningMessage(String message){
		printMessage(message, _warningColor);
	}
	
	/**
	 * エラーメッセージ出力
	 * 
	 * @param message メッセージ本文
	 */
	public	void	errorMessage(String message){
		printMessage(message, _errorColor);
	}
	
	/**
	 * メッセージ出力の本体
	 * 
	 * @param message メッセージ本文
	 * @param fgcolor メッセージ色
	 */
	void	printMessage(String message, Color fgcolor){
		message = cleanMessage(message);
		ConsoleMessage cmessage = new ConsoleMessage(message, fgcolor);
		// The message is only queued here; it reaches the document later on the event thread.
		_queue.add(cmessage);
	}
	
	/**
	 * 入力用テキストのフォアグランド色とボールドの設定
	 */
	void	setInputMode(){
		// Runs the foreground action as if invoked on this pane so the next typed text uses the
		// input color, then adds bold to the kit's input attributes.
		_foregroundActionInput.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, (String)_foregroundActionInput.getValue("Name")));
		StyleConstants.setBold(((StyledEditorKit)getEditorKit()).getInputAttributes(), true);
	}
	
	/**
	 * 領域外入力を避ける
	 */
	int	_committedCharacterCount;
	/**
	 * An event with no text recolors the last _committedCharacterCount characters in the input
	 * color, assuming committed text went at the end. An event that commits characters records the
	 * count and first moves a caret lying before _editable_pos to the end, so committed text
	 * cannot land inside earlier output.
	 */
	protected void processInputMethodEvent(InputMethodEvent e){
		AttributedCharacterIterator attr = e.getText();
		if(attr == null){
			DefaultStyledDocument doc = (DefaultStyledDocument) getDocument();
			int len = doc.getLength();
			SimpleAttributeSet saset = new SimpleAttributeSet();
			StyleConstants.ColorConstants.setForeground(saset, _inputColor);
			doc.setCharacterAttributes(len - _committedCharacterCount, _committedCharacterCount, saset, true);
		}else{
			int committedCharacterCount = e.getCommittedCharacterCount();
			if(committedCharacterCount > 0){
				_committedCharacterCount = committedCharacterCount;
				Caret caret = getCaret();
				int pos = caret.getDot();

				DefaultStyledDocument doc = (DefaultStyledDocument) getDocument();
				pos = caret.getDot();
				if(pos < _editable_pos){
					caret.setDot(doc.getLength());
				}
			}
		}
		
		super.processInputMethodEvent(e);
	}
	
	/**
	 * 領域外入力の制御
	 */
	protected	void processKeyEvent(KeyEvent evt){
		// Only key presses are checked; typed and released events pass straight through.
		switch(evt.getID()){
		case KeyEvent.KEY_PRESSED:
			// alt, ctrl 単独は許可
			if(evt.isAltDown() || evt.isControlDown()) break;
			// その他を制御
			if(evt.getKeyChar() == KeyEvent.CHAR_UNDEFINED) break;
			Caret caret = getCaret();
			int pos = caret.getDot();
			if(evt.getKeyCode() == KeyEvent.VK_BACK_SPACE){
				// Backspace at or before the boundary would delete output, so the caret jumps to
				// the end and the key is consumed.
				if(pos <= _editable_pos){
					StyledDocument doc = (StyledDocument)getDocument();
					caret.setDot(doc.getLength());
					evt.consume();
				}
				break;
			}
			// 文字列入力の場合は入力行にカレットを合わせる。
			StyledDocument doc = (StyledDocument)getDocument();
			// A caret exactly at _editable_pos is left in place, since typing there adds after the
			// output.
			if(pos < _editable_pos){
				caret.setDot(doc.getLength());
			}
			setInputMode();
			break;
		}

		super.processKeyEvent(evt);
	}
}
