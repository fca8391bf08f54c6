/*
 * Shows an elapsed-time counter as text, drawn through a GraphicsCharacter, and doubles as a
 * clickable label that fires ActionEvents. startTimer, stopTimer, endTimer and clearTimer update
 * the timestamps under the object's lock. getTime derives the shown time from those timestamps. A
 * background thread started with the timer repaints the label until isRunning goes false.
 * saveProperties and loadProperties write and read the same seven fields in a fixed order, and
 * loading restarts the repaint thread if the timer was running.
 */
package rabbit.util;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

import javax.swing.JLabel;

/* 
 * 文字で経過時間などを表示する。
 */
public class Indicator extends JLabel
   implements Runnable
{
	// キャラクタ処理
	GraphicsCharacter gchar = new GraphicsCharacter(this);

	/**
	 * With this constructor isReady and isEnabled stay false, so paint draws no time and clicks
	 * are ignored until setReady or setEnabled is called.
	 */
	public Indicator()
	   throws IOException, InterruptedException
	{
	}

	public Indicator(boolean ready)
	   throws IOException, InterruptedException
	{
		this();
		isReady = ready;
		isEnabled = true;
	}

	// インターフェース隠し
	protected void processMouseEvent(MouseEvent ev)
	{
		switch(ev.getID()){
		case MouseEvent.MOUSE_PRESSED:
			// On a press the text turns black, and the release restores bgcolor. isPressed lets
			// the enter and exit cases below swap the colour while the button is still held.
			if(isEnabled){
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				gchar.setColor(Color.black);
				repaint();
				isPressed = true;
			}
			break;
		case MouseEvent.MOUSE_RELEASED:
			if(isEnabled){
				gchar.setColor(bgcolor);
				repaint();
				if(listener != null){
					Dimension dim = getSize();
					int x = ev.getX();
					int y = ev.getY();
					// The action fires only if the release lands inside the component's bounds, so
					// dragging off before releasing cancels it.
					if(x >= 0 && x < dim.width &&
					   y >= 0 && y < dim.height){
						ActionEvent evt =
						   new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
						listener.actionPerformed(evt);
					}
				}
			}
			isPressed = false;
			break;
		case MouseEvent.MOUSE_ENTERED:
			if(isPressed)gchar.setColor(Color.black);
			setCursor(Cursor.getPredefinedCursor(isEnabled ?
			   Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
			break;
		case MouseEvent.MOUSE_EXITED:
			if(isPressed)gchar.setColor(bgcolor);
			setCursor(Cursor.getPredefinedCursor(isPressed && isEnabled ?
			   Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
			break;
		}
		super.processMouseEvent(ev);
	}
	// イベント隠し
	protected void processMouseMotionEvent(MouseEvent ev)
	{
		switch(ev.getID()){
		case MouseEvent.MOUSE_MOVED:
			setCursor(Cursor.getPredefinedCursor(
			   isEnabled ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
			break;
		}
		super.processMouseMotionEvent(ev);
	}

	// 各種イベントを受け取る適切なオブジェクトの登録
	public synchronized void addActionListener(ActionListener l)
	{
		listener = AWTEventMulticaster.add(listener, l);
	}

	public synchronized void removeActionListener(ActionListener l)
	{
		listener = AWTEventMulticaster.remove(listener, l);
	}

	
	/**
	 * The flag is kept only in this class's own field; the mouse handling and cursor choice read
	 * it.
	 */
	public void setEnabled(boolean flag)
	{
		isEnabled = flag;
	}

	public boolean isEnabled()
	{
		return isEnabled;
	}

	//----------------------------------Indicator固有メソッド----------------------------
	public void setColor(Color color)
	{
		// gchar is set by a field initializer, which runs only after the JLabel constructor. Calls
		// made during that constructor would see null, which is why this check and the ones in
		// paint and getPreferredSize exist.
		if(gchar != null){
			gchar.setColor(color);
			repaint();
			bgcolor = color;
		}
	}

	// 経過時間の取得
	public long getTime()
	{
		synchronized(this){
			// There are three cases. While the timer is counting, it uses the current time; while
			// paused, the time is frozen at stopTime; after endTimer, it uses endTime. Paused
			// spans are always subtracted as lossTime.
			if(isRunning){
				if(isStarted){
					long now = new Date().getTime();
					return now - beginTime - lossTime;
				}else{
					return stopTime - beginTime - lossTime;
				}
			}else{
				return endTime - beginTime - lossTime;
			}
		}
	}

	// 経過時間の表示
	public void run()
	{
		// The loop ends once endTimer or clearTimer clears isRunning. A sleep interrupt is
		// ignored, and the loop then repaints.
		while(isRunning){
			try {
				Thread.sleep(400);
			} catch(InterruptedException e){}
			repaint();
		}
	}

	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	public Dimension getPreferredSize()
	{
		if(gchar == null)return super.getPreferredSize();
		// The sample string is one character wider than the usual 10-character output of
		// timeFormat, so normal values fit.
		Dimension dimAlloc = gchar.getSize(" 0000:00:00");
		Insets insets = getInsets();
		return new Dimension(dimAlloc.width + insets.left + insets.right,
		   dimAlloc.height + insets.top + insets.bottom);
	}

	public void setReady(boolean flag)
	{
		isReady = flag;
	}

	// タイマーのスタート
	public void startTimer()
	{
		synchronized(this){
			isReady = true;
			// A fresh start records beginTime and starts the repaint thread. A restart after
			// stopTimer instead adds the paused span to lossTime. For example, start at 0 s, stop
			// at 10 s and restart at 15 s give lossTime = 5000, so at 20 s getTime returns 15000.
			if(!isRunning){
				beginTime = new Date().getTime();
				isRunning = true;
				isStarted = true;
				new Thread(this).start();
			}else if(!isStarted){
				lossTime += new Date().getTime() - stopTime;
				isStarted = true;
			}
		}
	}

	// インジケータの状態
	public boolean isStarted()
	{
		return isStarted;
	}

	// タイマーのストップ
	public void stopTimer()
	{
		synchronized(this){
			if(isStarted){
				stopTime = new Date().getTime();
				isStarted = false;
			}
		}
	}

	// タイマーのエンド
	public void endTimer()
	{
		synchronized(this){
			endTime = new Date().getTime();
			isRunning = false;
		}
	}

	// リセット
	public void clearTimer()
	{
		synchronized(this){
			lossTime = beginTime = endTime = 0l;
			isRunning = false;
		}
	}

	// 時間のフォーマット
	public static String timeFormat(long time)
	{
		// The leading spaces pad the result to 10 characters for hours up to 999. For example,
		// 3725000 ms gives hour 1, min 2, sec 5, which becomes "   1:02:05". Zero hours gives five
		// spaces and then "mm:ss".
		long timesec = time / 1000;
		long hour = timesec / 3600;
		long min = (timesec / 60) % 60;
		long sec = timesec % 60;

		StringBuffer sb = new StringBuffer();
		sb.append(hour > 999 ? "" : (hour > 99 ? " " : (hour > 9 ? "  " : (hour > 0 ? "   " : "     "))));
		if(hour > 0){
			sb.append(String.valueOf(hour));
			sb.append(':');
		}
		if(min <= 9)sb.append('0');
		sb.append(String.valueOf(min));
		sb.append(':');
		if(sec <= 9)sb.append('0');
		sb.append(String.valueOf(sec));
		return sb.toString();
	}

	//----------------------------------JComponentメソッドオーバーライド---------------
	public void paint(Graphics g)
	{
		super.paint(g);
		if(!isReady)return;
		if(gchar == null)return;

		String sTime = timeFormat(getTime());
		gchar.drawString(g, sTime, 0);
	}

	//集計プロセスを記憶する
	public void saveProperties(ObjectOutputStream oos)
	   throws IOException
	{
		// loadProperties must read these fields in exactly this order.
		oos.writeBoolean(isRunning);
		oos.writeBoolean(isReady);
		oos.writeBoolean(isStarted);

		oos.writeLong(beginTime);
		oos.writeLong(stopTime);
		oos.writeLong(endTime);
		oos.writeLong(lossTime);
	}
	public void loadProperties(ObjectInputStream ois)
	   throws IOException
	{
		isRunning = ois.readBoolean();
		isReady = ois.readBoolean();
		isStarted = ois.readBoolean();

		beginTime = ois.readLong();
		stopTime = ois.readLong();
		endTime = ois.readLong();
		lossTime = ois.readLong();

		if(isRunning)new Thread(this).start();
	}
	//--------------------------------------------------------------------
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(getClass().getName());
		sb.append("[beginTime=");
		sb.append(beginTime);
		sb.append(", stopTime=");
		sb.append(stopTime);
		sb.append(", endTime=");
		sb.append(endTime);
		sb.append(", lossTime=");
		sb.append(lossTime);
		sb.append(", isRunning=");
		sb.append(isRunning);
		sb.append(", isReady=");
		sb.append(isReady);
		sb.append(", isStarted=");
		sb.append(isStarted);
		sb.append("]");
		return sb.toString();
	}
	//------------------------------------------------
	// フラグ
	boolean isRunning, isReady, isStarted, isPressed, isEnabled;
	// 経過時間の記録
	long beginTime, stopTime, endTime, lossTime;
	// アクションイベントのリスナー
	ActionListener listener;
	// インジケータの色の記憶
	Color bgcolor;
}
