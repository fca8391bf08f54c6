/*
 * Shows an image in an undecorated window of the same size, loaded from a URL, a resource name or
 * a given Image, and falls back to a magenta error panel when loading yields no image. With a
 * LogoPainter, showing the window starts a thread that sleeps interval milliseconds and calls
 * repaint; paint copies the base image into the offscreen cImage, lets the painter draw over it
 * and draws the result, and hiding the window calls stopPainter to end the loop. Unless noInit is
 * true, a 1x1 helper JWindow is shown with the logo and disposed when it is hidden.
 */
package rabbit.util;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.border.BevelBorder;

/**
    イメージで表示されるアニメーション付きウィンドウです。<br>
    {@link LogoPainter} を使ってアニメーション効果を出します。
 */
public class Logo extends JWindow implements Runnable
{
	/** 初期化モードの指定に使う定数です。 */
	public static final boolean WAITING = true;
	/**
	 * True skips creating the 1x1 helper window; taken from the initMode argument.
	 */
	protected boolean noInit;
	protected JWindow window;		//フォームのぴこぴこ防止のウインドウです。
	protected Image image;		//イメージ
	protected Image cImage;	//アニメーション用イメージ
	protected LogoPainter painter;	//アニメータ
	/**
	 * Set by stopPainter and checked by run after every sleep to end the loop.
	 */
	protected boolean stopped;
	protected Thread thread;
	/**
	 * Milliseconds between repaints; run reads it once on start, so setInterval only affects
	 * threads started later.
	 */
	long interval = 1L;
	/**
	 * When true, setVisible blocks in sleepEndPainter after showing the logo until stopPainter
	 * notifies.
	 */
	boolean isSleeping;

	/**
		イメージの入ったURLからLogoウィンドウを構築します。
	 @param frame 親となるフレーム
	 @param url イメージデータの入ったURL
	 */
	public Logo(Frame frame, URL url)
	{
		// !WAITING is false, so this form creates the helper window.
		this(frame, url, (LogoPainter)null, !WAITING);
	}
	/**
		イメージの入ったURLからLogoウィンドウを構築します。
	 @param frame 親となるフレーム
	 @param url イメージデータの入ったURL
	 @param lPainter Logoに表示されるイメージを自由に書き換えるオブジェクト
	 */
	public Logo(Frame frame, URL url, LogoPainter lPainter)
	{
		this(frame, url, lPainter, !WAITING);
	}
	/**
		イメージの入ったURLからLogoウィンドウを構築します。
	 @param frame 親となるフレーム
	 @param url イメージデータの入ったURL
	 @param mode ちらつき防止用ウィンドウを作成しない場合true
	 */
	public Logo(Frame frame, URL url, boolean mode)
	{
		this(frame, url, (LogoPainter)null, mode);
	}
	/**
		イメージの入ったURLからLogoウィンドウを構築します。
	 @param frame 親となるフレーム
	 @param url イメージデータの入ったURL
	 @param lPainter Logoに表示されるイメージを自由に書き換えるオブジェクト
	 @param initMode ちらつき防止用ウィンドウを作成しない場合true
	 */
	public Logo(Frame frame, URL url, LogoPainter lPainter, boolean initMode)
	{
		super(frame);
		noInit = initMode;
		Image loadedImage = null;
		try
		{
			// Both a null result and an interruption leave loadedImage null and lead to the error
			// panel labelled with the URL.
			loadedImage = ImageLoader.loadImage(url, this);
		}
		catch (InterruptedException e)
		{
		}
		if (loadedImage == null)
		{
			badLogo(url.toString());
		}
		else
		{
			initialize(loadedImage, lPainter);
		}
	}
	/**
		イメージの在るファイルのファイル名からLogoウィンドウを構築します。
	 @param frame 親となるフレーム
	 @param resource イメージデータの在るファイル名
	 */
	public Logo(Frame frame, String resource)
	{
		this(frame, resource, (LogoPainter)null, !WAITING);
	}
	/**
		イメージの在るファイルのファイル名からLogoウィンドウを構築します。
	 @param frame   親となるフレーム
	 @param resource イメージデータの在るファイル名
	 @param lPainter Logoに表示されるイメージを自由に書き換えるオブジェクト
	 */
	public Logo(Frame frame, String resource, LogoPainter lPainter)
	{
		this(frame, resource, lPainter, !WAITING);
	}
	/**
		イメージの在るファイルのファイル名からLogoウィンドウを構築します。
	 @param frame   親となるフレーム
	 @param resource イメージデータの在るファイル名
	 @param mode ちらつき防止用ウィンドウを作成しない場合true
	 */
	public Logo(Frame frame, String resource, boolean mode)
	{
		this(frame, resource, (LogoPainter)null, mode);
	}
	/**
		イメージの在るファイルのファイル名からLogoウィンドウを構築します。
	 @param frame   親となるフレーム
	 @param resource イメージデータの在るファイル名
	 @param lPainter Logoに表示されるイメージを自由に書き換えるオブジェクト
	 @param initMode ちらつき防止用ウィンドウを作成しない場合true
	 */
	public Logo(Frame frame, String resource, LogoPainter lPainter, boolean initMode)
	{
		super(frame);
		noInit = initMode;
		Image loadedImage = null;
		try
		{
			// Each caught failure is swallowed; the null result alone selects the error panel.
			loadedImage = ImageLoader.loadImage(resource, this);
		}
		catch (MalformedURLException e) {}
		catch (IOException e) {}
		catch (InterruptedException e) {}
		if (loadedImage == null)
		{
			badLogo(resource);
		}
		else
		{
			initialize(loadedImage, lPainter);
		}
	}
	/**
		イメージからLogoウィンドウを構築します。
	 @param frame 親となるフレーム
	 @param image イメージオブジェクト
	 */
	public Logo(Frame frame, Image image)
	{
		this(frame, image, (LogoPainter)null, !WAITING);
	}
	/**
		イメージからLogoウィンドウを構築します。
	 @param frame  親となるフレーム
	 @param image  イメージオブジェクト
	 @param lPainter Logoに表示されるイメージをコントロールするオブジェクト
	 */
	public Logo(Frame frame, Image image, LogoPainter lPainter)
	{
		this(frame, image, lPainter, !WAITING);
	}
	/**
		イメージからLogoウィンドウを構築します。
	 @param frame  親となるフレーム
	 @param image  イメージオブジェクト
	 @param mode ちらつき防止用ウィンドウを作成しない場合true
	 */
	public Logo(Frame frame, Image image, boolean mode)
	{
		this(frame, image, (LogoPainter)null, mode);
	}
	/**
		イメージからLogoウィンドウを構築します。
	 @param frame  親となるフレーム
	 @param image  イメージオブジェクト
	 @param lPainter Logoに表示されるイメージをコントロールするオブジェクト
	 @param initMode ちらつき防止用ウィンドウを作成しない場合true
	 */
	public Logo(Frame frame, Image image, LogoPainter lPainter, boolean initMode)
	{
		super(frame);
		noInit = initMode;
		// The image is used as given; its current width and height set the window size.
		initialize(image, lPainter);
	}
	/**
		Logoの実行スレッドが眠っている状態であるかを指定します。
	 @param isSleeping 眠っている状態であることを示す場合にtrue指定します。
	 */
	public void setSleeping(boolean isSleeping)
	{
		this.isSleeping = isSleeping;
	}
	/**
		実行スレッドがリペイントする間隔を指定します。
	 @param timeout スレッドがリペイントする間隔(単位 msec)
	 */
	public void setInterval(long timeout)
	{
		interval = timeout;
	}
	//メディアエラーの時のLogo
	void badLogo(String header)
	{
		// Two message rows: the class and MediaTracker names, then the failing URL or resource
		// name.
		String arg[] = { "  " + getClass().getName() + ": " + MediaTracker.class.getName() + " error!  " ,  "    " + header + "  " };
		JPanel panel = new JPanel();
		setBackground(Color.magenta);
		panel.setOpaque(true);
		panel.setBackground(Color.magenta);
		panel.setBorder(new BevelBorder(BevelBorder.RAISED));
		int l = arg.length;
		// Two extra rows hold the blank labels added before and after the messages, so two
		// messages give a four-row grid.
		panel.setLayout(new GridLayout(l + 2, 1));
		panel.add(new JLabel());
		for (int i = 0; i < l; i++)
		{
			JLabel lab = new JLabel(arg[i]);
			lab.setForeground(Color.black);
			panel.add(lab);
		}
		panel.add(new JLabel());
		Container cont = getContentPane();
		cont.setLayout(new GridLayout());
		cont.add(panel);
		pack();
		// The helper window is made here regardless of noInit, while image stays null so paint
		// falls back to super.paint.
		window  = new JWindow();
		window.setSize(new Dimension(1,1));		
	}
	//初期化する
	void initialize(Image image, LogoPainter lPainter)
	{
		if (!noInit)
		{		
			window  = new JWindow();
			window.setSize(new Dimension(1,1));
		}
		// The window takes the image's size; startPainter later sizes cImage from getSize, so the
		// buffer matches the image.
		setSize(image.getWidth(null), image.getHeight(null));
		this.image = image;
		if (lPainter != null)
		{
			painter = lPainter;
			// Ties animation to visibility: showing starts the thread, hiding stops it. Without a
			// painter no listener is added and no thread runs.
			addComponentListener(new ComponentAdapter()
			{
				public void componentShown(ComponentEvent e)
				{
					startPainter();
				}
				public void componentHidden(ComponentEvent e)
				{
					stopPainter();
				}
			}
			);
		}
	}
	public void addNotify()
	{
		super.addNotify();
		// Draws the image as soon as the native peer exists, before the normal paint cycle reaches
		// the window.
		forcedPaint();
	}
	/**
		イメージを強制的にペイントします。<br>
	 */
	public void forcedPaint()
	{
		// Paints through getGraphics outside the paint cycle, so the Graphics is disposed here.
		Graphics g = getGraphics();
		if (image == null)
		{
			super.paint(g);
		}
		else
		{
			g.drawImage(image, 0, 0, null);
		}
		g.dispose();
	}
	synchronized void getup()
	{
		// Wakes a thread waiting in sleepEndPainter; the method is synchronized because notify
		// needs the monitor.
		notify();
	}
	public void paint(Graphics g)
	{
		// Fields are copied to locals so a concurrent stopPainter clearing painter cannot switch
		// branches midway.
		LogoPainter lPainter = painter;
		Image oImage = image;
		Image sImage = cImage;
		if (oImage == null)
		{
			super.paint(g);
		}
		else if (lPainter == null)
		{
			// After stopPainter clears painter, cImage holds the last animated frame and is drawn
			// in place of the plain image.
			g.drawImage(sImage==null?oImage:sImage, 0, 0, null);
		}
		else if (sImage != null)
		{
			// The base image is redrawn into the buffer each frame so the painter always draws
			// over a fresh copy; with a painter but no buffer yet, nothing is drawn.
			Graphics gg = sImage.getGraphics();
			gg.drawImage(oImage, 0, 0, null);
			lPainter.paintLogo(gg, this);
			g.drawImage(sImage, 0, 0, null);
			Toolkit.getDefaultToolkit().sync();	//表示させる
			gg.dispose();
		}
	}
	//Logoアニメーションスレッド
	public void run()
	{
		// An interrupt or the stopped flag ends the loop; otherwise each pass calls repaint, which
		// reaches paint through update.
		long timeout = interval;
		while (true)
		{
			try
			{
				Thread.sleep(timeout);
			}
			catch (InterruptedException e)
			{
				System.err.println("Logo.run: "+e);
				break;
			}
			if (stopped)
			{
				break;
			}
			repaint();
		}
		thread.setPriority(Thread.MIN_PRIORITY);
	}
	public void setVisible(boolean isvisible)
	{
		// Records whether the window was already visible, so the forced paint and wait below run
		// only on a hidden-to-shown change.
		boolean needActive = false;
		if (painter != null)
		{
			needActive = isVisible();
		}
		// The helper window is shown before the logo itself, and recreated if an earlier hide
		// disposed it.
		if (!noInit && isvisible)
		{
			if (window == null)
			{
				window  = new JWindow();
				window.setSize(new Dimension(1,1));
			}
			window.setVisible(true);
		}
		// Centered on every call, whether showing or hiding.
		MoveWindow.toCenter(this);
		super.setVisible(isvisible);
		Window win = window;
		// Hiding disposes the helper and clears the field so the next show builds a new one.
		if (!noInit && !isvisible && win != null)
		{
			win.setVisible(false);
			win.dispose();
			window = null;
		}
		if (painter != null && isvisible && !needActive)
		{
			forcedPaint();
			if (isSleeping)
			{
				sleepEndPainter();
			}
		}
	}
	synchronized void sleepEndPainter()
	{
		try
		{
			// Blocks the caller until getup runs; an interrupt also returns quietly.
			wait();
		}
		catch (InterruptedException e)
		{
		}
	}
	/**
		アニメーションを開始します。<br>
	 */
	public void startPainter()
	{
		forcedPaint();
		if (painter != null)
		{
			// The buffer is created once at the window's current size and reused on later starts.
			if (cImage == null)
			{
				Dimension iSize = getSize();
				cImage = createImage(iSize.width, iSize.height);
			}
			// A new thread is started on each call.
			thread = new Thread(this);
			thread.start();
		}
	}
	/**
		アニメーションをストップします。<br>
	 */
	public void stopPainter()
	{
		// Clearing painter makes paint draw cImage as it stands and skips the forced paint and
		// wait in later setVisible calls; getup releases any caller blocked in sleepEndPainter.
		painter = null;
		stopped = true;
		getup();
	}
	public void update(Graphics g)
	{
		// Routes repaint requests straight to paint, so every animation frame goes through the
		// buffer logic.
		paint(g);
	}
	/**
		Logoウィンドウで使用されているイメージを返します。
	 @return Logoウィンドウで使用されているイメージオブジェクト 
	 */
	public Image getImage()
	{
		return image;
	}
}
