/*
 * A text field that keeps the last accepted text in initText and reports accept or cancel to its
 * InputFieldListeners. On a key release, Enter makes the current text the new baseline and calls
 * editingStopped. Escape restores the baseline and calls editingCanceled. Gaining focus or a plain
 * double left click selects all the text.
 */
package rabbit.util;

import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.text.Document;

import rabbit.util.event.InputFieldListener;

public class InputField extends JTextField
{
	/**
	 * This field initializer runs after the JTextField constructor, so it starts as whatever text
	 * that constructor installed.
	 */
	protected String initText = getText();
	protected Vector vListener = new Vector();

	public InputField()
	{
		super();
	}

	public InputField(int columns)
	{
		super(columns);
	}

	public InputField(String text)
	{
		super(text);
	}

	public InputField(String text, int columns)
	{
		super(text, columns);
	}

	public InputField(Document doc, String text, int columns)
	{
		super(doc, text, columns);
	}

	/*
	 * イベント処理
	 */
	protected void processFocusEvent(FocusEvent evt)
	{
		super.processFocusEvent(evt);
		if(evt.getID() == FocusEvent.FOCUS_GAINED)selectAll();
	}

	protected void processMouseEvent(MouseEvent evt)
	{
		super.processMouseEvent(evt);
		if(evt.getID() == MouseEvent.MOUSE_CLICKED){
			// The switch matches only when the modifiers equal BUTTON1_MASK exactly, so clicks
			// with modifier keys held are left alone.
			switch(evt.getModifiers()){
			case MouseEvent.BUTTON1_MASK:
				boolean button1Down = (evt.getModifiers() &
				   MouseEvent.BUTTON1_MASK) != 0;
				if(button1Down && !evt.isPopupTrigger() &&
				   evt.getClickCount() >= 2)selectAll();
				break;
			}
		}
	}


	protected void processKeyEvent(KeyEvent evt)
	{
		super.processKeyEvent(evt);
		if(evt.getID() == KeyEvent.KEY_RELEASED){
			int vk = evt.getKeyCode();
			switch(vk){
			case KeyEvent.VK_ENTER:
				initText = getText();
				selectAll();
				notifyAccepted(vk);
				break;
			case KeyEvent.VK_ESCAPE:
				super.setText(initText);
				selectAll();
				notifyAccepted(vk);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Text set from code also becomes the value that Escape returns to.
	 */
	public void setText(String text)
	{
		initText = text;
		super.setText(text);
	}

	/*
	 * リスナー
	 */
	public void addInputFieldListener(InputFieldListener listener)
	{
		synchronized(vListener){
			vListener.addElement(listener);
		}
	}

	public void removeInputFieldListener(InputFieldListener listener)
	{
		vListener.removeElement(listener);
	}

	/*
	 * リスナーのイベント通知
	 * @param cmdPress  VK_ENTER ならば入力確定、VK_ESCAPE ならば入力取り消し
	 */
	protected void notifyAccepted(int cmdPress)
	{
		ChangeEvent evt = new ChangeEvent(this);
		Vector v;
		// Listeners are called on a copy taken under the lock, so a listener may add or remove
		// listeners while it is being notified.
		synchronized(vListener){
			v = (Vector)vListener.clone();
		}
		for(int i = 0, len = v.size(); i<len; i++){
			InputFieldListener listener = (InputFieldListener)v.elementAt(i);
			switch(cmdPress){
			case KeyEvent.VK_ENTER:
				listener.editingStopped(evt);
				break;
			case KeyEvent.VK_ESCAPE:
				listener.editingCanceled(evt);
				break;
			default:
				break;
			}
		}
	}
}
