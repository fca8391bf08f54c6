/*
 * Records edits made in a StyledText and reverts them on Ctrl+Z and Ctrl+Y presses. The
 * constructor registers the instance as both the key listener and the extended-modify listener.
 * Each modification is pushed on an undo stack, filtered by the subclass's isOkPushUndo, with
 * consecutive one-character typing of one character class merged into one entry. Undo and redo
 * both write an event's replacedText back over its range; the change this causes returns through
 * modifyText, where the isUndo and isRedo flags send it to the redo stack or back onto the undo
 * stack.
 */
package rabbit.util;

import java.util.Stack;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ExtendedModifyEvent;
import org.eclipse.swt.custom.ExtendedModifyListener;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

/**
 * StyledText用Undo/Redoマネージャクラス。
 */
public abstract class SWTUndoRedoManager implements KeyListener, ExtendedModifyListener {

	private StyledText editor;
	private UndoRedoStack<ExtendedModifyEvent> stack;
	/**
	 * True only while undo() replays an event, so the resulting modifyText call goes to the redo
	 * stack.
	 */
	private boolean isUndo;
	private boolean isRedo;

	private static class UndoRedoStack<T> {
	
		private Stack<T> undo;
		private Stack<T> redo;
	
		public UndoRedoStack() {
			undo = new Stack<>();
			redo = new Stack<>();
		}
	
		public void pushUndo(T delta) {
			undo.add(delta);
		}
	
		public void pushRedo(T delta) {
			redo.add(delta);
		}
	
		public T peekUndo() {
			T res = undo.peek();
			return res;
		}
	
		public T popUndo() {
			T res = undo.pop();
			return res;
		}
	
		public T popRedo() {
			T res = redo.pop();
			return res;
		}
	
		public void clearUndo() {
			undo.clear();
		}
	
		public void clearRedo() {
			redo.clear();
		}
	
		public boolean hasUndo() {
			return !undo.isEmpty();
		}

	
		public boolean hasRedo() {
			return !redo.isEmpty();
		}
	}

	/**
	 * SWTUndoRedoManagerClass:コンストタクタ
	 *
	 * @param editor:指定したStyledText.
	 */
	public SWTUndoRedoManager(StyledText editor) {
		editor.addExtendedModifyListener(this);
		editor.addKeyListener(this);
		this.editor = editor;
		stack = new UndoRedoStack<ExtendedModifyEvent>();
	}

	/**
	 * イベントがUndoの対象であれは、trueを返すようにする。
	 *
	 * @param event:イベント
	 *
	 * @return boolean:対象であったらtrue
	 */
	public abstract boolean isOkPushUndo(ExtendedModifyEvent event);

	/**
	 * StyledText：キーリスナ.
	 *
	 * Undo/Redoの逐次管理
	 *
	 * @param e:KeyEvent
	 * @override
	 */
	public void keyPressed(KeyEvent e) {
		boolean isCtrl = (e.stateMask & SWT.CTRL) > 0;
		boolean isAlt = (e.stateMask & SWT.ALT) > 0;
		if (isCtrl && !isAlt) {
			boolean isShift = (e.stateMask & SWT.SHIFT) > 0;
			// Ctrl+Z or Ctrl+Shift+Y undoes; Ctrl+Y or Ctrl+Shift+Z redoes; any combination with
			// Alt is ignored.
			if (!isShift && e.keyCode == 'z' || isShift && e.keyCode == 'y') {
				undo();
			}
			else if (!isShift && e.keyCode == 'y' || isShift && e.keyCode == 'z') {
				redo();
			}
		}
	}

	/**
	 * KeyListener.keyReleased
	 *
	 * @param e:KeyEvent
	 *
	 * @override
	 */
	public void keyReleased(KeyEvent e) {
	}


	/**
	 * ExtendedModifyListener.modifyText
	 *
	 * イベントを保存 ただし、isOkPushUndoで条件を判別
	 */
	public void modifyText(ExtendedModifyEvent event) {
		if (isUndo) {
			stack.pushRedo(event);
			// re-do用にpush
			return;
		}

		// Undo対象外のイベントは除外
		if (!isRedo && !isOkPushUndo(event))
		{
			return;
		}

		ExtendedModifyEvent pevent = stack.hasUndo() ? stack.peekUndo() : null;
		
		// キー入力による連続かつ直前の入力キャラクタと同タイプ(数値/文字/記号)の場合のみ１つ前のアクセスイベントに連続化させる
		if (!isRedo && pevent != null && ((Integer)pevent.data) == 1 && event.length == 1 &&
				pevent.start +pevent.length == event.start &&
		    getCharType(editor.getText(pevent.start,pevent.start).charAt(0)) ==
		    getCharType(editor.getText(event.start,event.start).charAt(0)) )
		{

			// Merges typing into the previous entry: data holds the entry's first length and stays
			// 1 after merging, so typing a, b, c at offsets 0, 1, 2 gives one entry of length 3
			// whose undo removes all three. A paste (data above 1), a gap or a change of character
			// class starts a new entry.
			pevent.length += event.length;
			pevent.replacedText += event.replacedText;
			
		}
		else
		{
			// 種別の保存
			event.data = new Integer(event.length);
			
			// Redo events always land here, because the merge test requires !isRedo, and so go
			// back onto the undo stack.
			pevent = event;
			stack.pushUndo(pevent);
		}

		if (!isRedo) {
			// A fresh edit discards pending redo entries; a redo keeps the remaining ones.
			stack.clearRedo();
		}
	}

	final static int _CTYPE_SPACE 		= 0;
	final static int _CTYPE_ALNUM 		= 1;
	final static int _CTYPE_SIGN 		= 2;
	final static int _CTYPE_KANA 		= 3;
	final static int _CTYPE_OTHER 		= 9;
	final static int _CTYPE_ZEN_KANA	= 10;
	final static int _CTYPE_ZEN_KANJI	= 11;
	final static int _CTYPE_ZEN_ALNUM	= 12;
	final static int _CTYPE_ZEN_SIGN	= 13;
	final static int _CTYPE_ZEN_OTHER	= 19;
	
	/**
	 * StyledText用キャラクタタイプチェッカ（簡易）
	 *
	 * 連続入力判定に利用
	 *
	 * @param ch 判別する文字
	 *
	 * @return タイプ
	 */
	int getCharType( char ch)
	{
		// Characters 0x00 to 0xFF are classed with Character methods, larger ones by fixed
		// code-point ranges; e.g. U+3042 lies in 3041 to 30EF and gives _CTYPE_ZEN_KANA.
		if( (ch & 0xFF00) == 0)
		{
			if( Character.isAlphabetic(ch) || Character.isDigit(ch) )
			{
				return _CTYPE_ALNUM;
			}
			else if( Character.isWhitespace(ch))
			{
				return _CTYPE_SPACE;
			}
			else if( Character.isLetter(ch))
			{
				return _CTYPE_SIGN;
			}
			else
			{
				return _CTYPE_OTHER;
			}
		}
		else if( '\u3041' <= ch && ch <= '\u30ef')
		{
			return _CTYPE_ZEN_KANA;
		}
		else if( '\u3400' <= ch && ch <= '\u9fcf')
		{
			return _CTYPE_ZEN_KANJI;
		}
		else if( '\u3000' <= ch && ch <= '\u302F')
		{
			return _CTYPE_ZEN_SIGN;
		}
		else if( ch >= '\uFF61')
		{
			return _CTYPE_KANA;
		}
		else if( ch >= '\uFF01')
		{
			return _CTYPE_ZEN_ALNUM;
		}
		
		return _CTYPE_ZEN_OTHER;
	}
	
	/**
	 * Undo操作中であればtrueを返す。
	 *
	 */
	public boolean isUndo() {
		return isUndo;
	}

	/**
	 * Redo操作中であればtrueを返す。
	 *
	 */
	public boolean isRedo() {
		return isRedo;
	}

	/**
	 * Undo操作
	 *
	 */
	private void undo() {
		if (stack.hasUndo()) {
			isUndo = true;
			revertEvent(stack.popUndo());
			isUndo = false;
		}
	}

	/**
	 * Redo操作
	 *
	 */
	private void redo() {
		if (stack.hasRedo()) {
			isRedo = true;
			revertEvent(stack.popRedo());
			isRedo = false;
		}
	}

	/**
	 * イベントの反映（この逆の操作とする）
	 */
	private void revertEvent(ExtendedModifyEvent event) {
		// length is the inserted text's length and replacedText the text it replaced, so writing
		// replacedText over start..start+length reverses the edit; the selection then covers the
		// restored text.
		editor.replaceTextRange(event.start, event.length, event.replacedText);
		editor.setSelectionRange(event.start, event.replacedText.length());
	}
}
