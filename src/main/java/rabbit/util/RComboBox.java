/*
 * Editable combo box that narrows its drop-down to the items starting with the typed text. Each
 * constructor copies the initial items into the string array list and sorts it through the compare
 * and swap callbacks. When choosing is enabled, setChoosed hooks document, caret, key and item
 * listeners onto the editor's text field. A text edit sets isUpdate, the caret update that follows
 * calls chooseItems, and the search and model rebuild then run later on the event thread in
 * chooseItemsEnd. Up and down arrows set isPullDown and detach the document and caret listeners so
 * that moving through the popup does not refilter, and key release attaches them again.
 */
package rabbit.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class RComboBox
	extends JComboBox
	implements SortCompare{
	
	/**
	 * Sorted copy of the items as strings, built by sortData; searches read this array rather than
	 * the model, so items added to the model later are not searched.
	 */
	String[] list;
	boolean isIgnoreCase;
	boolean isChoosed;
	/**
	 * Set by an up or down arrow press; cleared by any other key press, by addListeners, or by the
	 * next chooseItems call.
	 */
	boolean isPullDown;
	/**
	 * Marks that the editor text changed since the last search; chooseItems searches only when it
	 * is set, so caret moves without edits do nothing.
	 */
	boolean isUpdate;

	/**
	 * Caret offset saved before the model is rebuilt and restored afterwards, since refilling the
	 * model can rewrite the editor text.
	 */
	int caretPosition;

	// 選択リスナ
	ItemListener itemListener
	=	new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent evt){
				System.out.println("itemStateChanged");
			}
		};
	
	// テキストキャレットリスナ
	CaretListener caretListener
	=	new CaretListener()
		{
			@Override
			public void caretUpdate(CaretEvent evt){
				System.out.println("caretUpdate: dot " + evt.getDot() + ": mark " + evt.getMark());
				chooseItems();
			}
		};
	
	// キーリスナ
	KeyListener keyListener
	=	new KeyListener()
		{
			@Override
			public void keyPressed(KeyEvent evt){
				System.out.println("keyPressed");
				checkKey(evt);
			}
			@Override
			public void keyReleased(KeyEvent evt){
				System.out.println("keyReleased");
				// Reattaches the document and caret listeners after an arrow key; for other keys
				// it does nothing.
				addListeners();
			}
			@Override
			public void keyTyped(KeyEvent evt){
				System.out.println("keyTyped");
			}
		};
	
	// ドキュメントリスナ
	DocumentListener documentListener
	=	new DocumentListener()
		{
			@Override
			public void changedUpdate(DocumentEvent evt){
				System.out.println("changedUpdate");
				isUpdate = true;
			}
			
			@Override
			public void insertUpdate(DocumentEvent evt){
				System.out.println("insertUpdate");
				isUpdate = true;
			}
			
			@Override
			public void removeUpdate(DocumentEvent evt){
				System.out.println("removeUpdate");
				isUpdate = true;
			}
		};
	
	public	RComboBox(){
		super();
		sortData();
	}
	
	/**
	 * @param isChoosed 選択の可否
	 */
	public	RComboBox(boolean isChoosed){
		super();
		
		this.isChoosed = isChoosed;
		
		sortData();
		// Choose mode is applied after sortData, which also makes the box editable and installs
		// the listeners.
		setChoosed(isChoosed);
	}
	
	public	RComboBox(ComboBoxModel model){
		super(model);

		sortData();
	}
	
	public	RComboBox(ComboBoxModel model, boolean isChoosed){
		super(model);
		
		this.isChoosed = isChoosed;
		
		sortData();
		setChoosed(isChoosed);
	}
	
	public	RComboBox(Object[] objs){
		super(objs);

		sortData();
	}
	
	public	RComboBox(Object[] objs, boolean isChoosed){
		super(objs);
		
		this.isChoosed = isChoosed;
		
		sortData();
		setChoosed(isChoosed);
	}
	
	public	RComboBox(Vector<?> v){
		super(v);

		sortData();
	}
	
	public	RComboBox(Vector<?> v, boolean isChoosed){
		super(v);
		
		this.isChoosed = isChoosed;
		
		sortData();
		setChoosed(isChoosed);
	}
	
	boolean	isIgnoreCase(){
		return	isIgnoreCase;
	}
	
	void	setIgnoreCase(boolean isIgnoreCase){
		this.isIgnoreCase = isIgnoreCase;
	}
	
	void	setChoosed(boolean isChoosed){
		// The cast requires the editor component to be a JTextField, as the default combo box
		// editor provides.
		JTextField tf = (JTextField)getEditor().getEditorComponent();
		Document doc = tf.getDocument();

		// リスナの削除
		doc.removeDocumentListener(documentListener);
		// Removing every listener before adding them means repeated calls never register one
		// twice, and passing false leaves none attached.
		tf.removeCaretListener(caretListener);
		tf.removeKeyListener(keyListener);
		removeItemListener(itemListener);

		// リスナの登録
		if(isChoosed){
			// Choosing forces the box editable; passing false later does not make it non-editable
			// again.
			setEditable(true);
			doc.addDocumentListener(documentListener);
			tf.addCaretListener(caretListener);
			tf.addKeyListener(keyListener);
			addItemListener(itemListener);
		}

		this.isChoosed = isChoosed;
	}

	void	checkKey(KeyEvent keyEvt){
		System.out.println("checkKey: ID " + keyEvt.getKeyCode() + ": UP " + KeyEvent.VK_UP);
		switch(keyEvt.getKeyCode()){
		case KeyEvent.VK_UP:
		case KeyEvent.VK_DOWN:
			isPullDown = true;
			// With the document and caret listeners detached, the combo box can rewrite the editor
			// text as the selection moves without starting a search.
			removeListeners();
			break;
		default:
			isPullDown = false;
			break;
		}
	}
	
	void	addListeners(){
		if(isPullDown){
			System.out.println("addListeners");
			JTextField tf = (JTextField) getEditor().getEditorComponent();
			Document doc = tf.getDocument();
			doc.addDocumentListener(documentListener);
			tf.addCaretListener(caretListener);
			isPullDown = false;
		}
	}
	
	void	removeListeners(){
		System.out.println("removeListeners");
		JTextField tf = (JTextField) getEditor().getEditorComponent();
		Document doc = tf.getDocument();
		doc.removeDocumentListener(documentListener);
		tf.removeCaretListener(caretListener);
	}

	void	chooseItems(){
		System.out.println("chooseItems");
		// A caret event that arrives after an arrow key is skipped once.
		if(isPullDown){
			isPullDown = false;
			System.out.println("pullDown");
			return;
		}
		if(!isUpdate) return;
		isUpdate = false;

		// 選択の開始（イベントスレッドで現在のイベントの後に行う）
		SwingUtilities.invokeLater(
			new	Runnable(){
				@Override
				public	void	run(){
					chooseItemsEnd();
				}
			}
		);
	}

	void	chooseItemsEnd(){
		// A new renderer is installed on each search; it only forces the list background to white
		// before the default rendering.
		setRenderer(new DefaultListCellRenderer(){
			@Override
			public Component getListCellRendererComponent(
				JList list,
				Object value,
				int index,
				boolean isSelected, boolean cellHasFocus){
				list.setBackground(Color.white);
				return	super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			}
		});

		JTextField tf = (JTextField) getEditor().getEditorComponent();
		String tkey = tf.getText();
		Document doc = tf.getDocument();
		caretPosition = tf.getCaretPosition();

		// The cast requires a DefaultComboBoxModel, which the no-argument, array and Vector
		// constructors create; a model passed in must be one as well.
		DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();
		String key;
		if(isIgnoreCase){
			key = tkey.toUpperCase();
		}else{
			key = tkey;
		}
	
		// 検索
		String[] list = this.list;
		// bi starts past the end and ei at zero, so bi < size after the loop means at least one
		// item matched.
		int size = list.length;
		int	bi = size;
		int	ei = 0;

		if(key.length() > 0){
			for(int i = 0; i < size; i++){
				String str;
				if(isIgnoreCase){
					str = list[i].toUpperCase();
				}else{
					str = list[i];
				}
				// Items sorting before the key are skipped, and the first later item that does not
				// start with the key ends the scan, which relies on list being ascending so
				// matches sit together. With apple, apricot, banana and key ap, apple and apricot
				// give bi 0 and ei 1, and banana breaks the loop.
				if(key.compareTo(str) > 0){
					continue;
				}
				if(str.startsWith(key)){
					bi = Math.min(bi, i);
					ei = Math.max(ei, i);
				}else{
					break;
				}
			}
		}

		setPopupVisible(false);
		
		// Listeners come off while the model is emptied and refilled, so editor changes caused by
		// the rebuild do not start another search.
		doc.removeDocumentListener(documentListener);
		tf.removeCaretListener(caretListener);
		tf.removeKeyListener(keyListener);
		removeItemListener(itemListener);
		
		model.removeAllElements();

		if(bi < size){
			String str;
			if(isIgnoreCase){
				str = list[bi].toUpperCase();
			}else{
				str = list[bi];
			}

			// The typed text is kept as the first row unless it equals the first match exactly; in
			// the ap example the popup shows ap, apple, apricot.
			if(!key.equals(str)){
				model.addElement(tkey);
			}
			for(int i = bi; i <= ei; i++){
				model.addElement(list[i]);
			}

			tf.setCaretPosition(caretPosition);
			
			// The row count covers the matches plus one extra row: bi 0 and ei 1 give 3.
			setMaximumRowCount(ei - bi + 2);
			setPopupVisible(true);
		}else{
			// 一致する定義なし
			if(key.length() > 0){
				// With no match the model holds only the typed text and the popup stays closed; an
				// empty key leaves the model empty.
				model.addElement(tkey);

				tf.setCaretPosition(caretPosition);

				setMaximumRowCount(1);
			}else{
				setMaximumRowCount(1);
			}
		}

		// Listeners are restored in every branch, so the box keeps reacting to input after a
		// search that found nothing.
		doc.addDocumentListener(documentListener);
		tf.addCaretListener(caretListener);
		tf.addKeyListener(keyListener);
		addItemListener(itemListener);
	}

	void	sortData(){
		setBackground(Color.white);
		list = new String[getItemCount()];
		// Items are converted with String.valueOf, so non-string items are matched by their text
		// form.
		for(int i = 0; i < list.length; i++) list[i] = String.valueOf(getItemAt(i));
		// This object is the sort callback, so the order follows compare and the isIgnoreCase
		// value at the time of the call.
		Sort.sort(list, list.length, this);
	}
	
	/* (非 Javadoc)
	 * @see rabbit.util.SortCompare#compare(java.lang.Object, int, int)
	 */
	@Override
	public	int	compare(Object data, int prev, int next){
		String[] list = (String[]) data;
		if(isIgnoreCase){
			return	list[prev].compareToIgnoreCase(list[next]);
		}
		return	list[prev].compareTo(list[next]);
	}
	
	/* (非 Javadoc)
	 * @see rabbit.util.SortCompare#swap(java.lang.Object, int, int)
	 */
	@Override
	public	void	swap(Object data, int prev, int next){
		String[] list = (String[]) data;
		String tmp = list[prev];
		list[prev] = list[next];
		list[next] = tmp;
	}

	public void setSelectedMenuItem(JMenuItem item) {
	}
	
}
