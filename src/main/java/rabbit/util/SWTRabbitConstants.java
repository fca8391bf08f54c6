/*
 * Screen, window and widget helpers shared by the SWT user interface: a vertical window offset
 * measured once from a packed Swing frame, the usable screen area, the checked state behind a
 * selection event, images with one colour made transparent, select-all behaviour for a combo's
 * text field, and loading of the "rtext" resource bundle. Each method is static and stands alone,
 * and only the two listeners added in setComboFocusListener share state, through a flag stored on
 * the text widget.
 */
package rabbit.util;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JFrame;

import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;

public class SWTRabbitConstants
{
	/**
	 * JFrameのルートペインの縦位置から求めた縦の調整値。
	 */
	public static final int SHELL_V_OFFSET;
	
	/**
	 * Runs once when the class loads: a throwaway JFrame is packed so that its root pane gets laid
	 * out, and the root pane's y position inside the frame is kept as the offset. Loading this
	 * class therefore needs a working AWT display, because JFrame cannot be created in a headless
	 * environment.
	 */
	static
	{
		JFrame f = new JFrame();
		f.pack();
		SHELL_V_OFFSET = f.getRootPane().getLocation().y;
		f.dispose();
	}

	/**
	 * Gets the screen size minus the insets of the default screen device, so areas such as a
	 * taskbar are left out. For example, a 1920x1080 screen with a 40-pixel bottom inset gives
	 * 1920x1040. The given Point is filled in and returned; a new one is made only when null is
	 * passed.
	 */
	public static Point _getScreenSize(Point pSize)
	{
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension sysd = tk.getScreenSize();
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice dgd = ge.getDefaultScreenDevice();
		GraphicsConfiguration dgc = dgd.getDefaultConfiguration();
		Insets ins = tk.getScreenInsets(dgc);

		int w = sysd.width - ins.left - ins.right;
		int h = sysd.height - ins.top - ins.bottom;
		if(pSize == null)
		{
			pSize = new Point(w, h);
		}
		else
		{
			pSize.x = w;
			pSize.y = h;
		}
		return pSize;
	}

	static final String _DKEY_FOCUS_GAINED = "FOCUS_GAINED";
	static final String _TRUE = "TRUE";
	static final String _FALSE = "FALSE";

	/**
	 * Returns the checked state of a ToolItem, MenuItem or Button that fired the event, and false
	 * for any other widget.
	 */
	public static boolean isSelected(SelectionEvent evt)
	{
		Widget widget = evt.widget;
		if(widget instanceof ToolItem)
		{
			return ((ToolItem)widget).getSelection();
		}
		else if(widget instanceof MenuItem)
		{
			return ((MenuItem)widget).getSelection();
		}
		else if(widget instanceof Button)
		{
			return ((Button)widget).getSelection();
		}
		return false;
	}
	
	/**
	 * 右下の点と同じ色の点を透明化したImageを返します。
	 * @param path リソースのパス
	 * @param clazz リソースを読み込むクラス
	 * @return 透明化したImage
	 */
	public static Image createTransparentImage(String path, Class clazz)
	{
		InputStream is = clazz.getResourceAsStream(path);
		ImageData data = new ImageData(is);
		int w = data.width;
		int h = data.height;
		// The bottom-right pixel sets the key colour, and getPixel returns the raw pixel value, so
		// matching compares pixel values, not RGB colours.
		int pix = data.getPixel(w - 1, h - 1);
		// A picture without alpha starts fully opaque, as setAlpha would leave every other pixel
		// transparent.
		if(data.alphaData == null)
		{
			data.alphaData = new byte[w * h];
			Arrays.fill(data.alphaData, (byte)255);
		}
		for(int y = 0; y < h; y++)
		{
			for(int x = 0; x < w; x++)
			{
				if(data.getPixel(x, y) == pix)
				{
					data.setAlpha(x, y, 0);
				}
			}
		}
		return new Image(Display.getDefault(), data);
	}
	
	/**
	 * Unlike createTransparentImage, the key colour is given by the caller and is compared with
	 * the raw value from getPixel, so it only matches when the image stores pixels in that same
	 * form. Returns null when the resource is not found.
	 */
	public static Image _createImage(String path, int rgb, Class owner)
	{
		Image image = null;
		InputStream is = owner.getResourceAsStream(path);
		if(is != null)
		{
			ImageData data = new ImageData(is);
			int w = data.width;
			int h = data.height;
			if(data.alphaData == null)
			{
				data.alphaData = new byte[w * h];
				Arrays.fill(data.alphaData, (byte)255);
			}
			for(int y = 0; y < h; y++)
			{
				for(int x = 0; x < w; x++)
				{
					if(data.getPixel(x, y) == rgb)
					{
						data.setAlpha(x, y, 0);
					}
				}
			}
			image = new Image(Display.getDefault(), data);
		}
		return image;
	}

	/**
	 * Only the first Text in the combo's tab list gets listeners, because of the break below.
	 */
	public static void setComboFocusListener(CCombo combo)
	{
		Control[] childs = combo.getTabList();
		for(int i = 0, len = childs.length; i < len; i++)
		{
			if(childs[i] instanceof Text)
			{
				((Text)childs[i]).addMouseListener(new MouseListener()
				{
					@Override
					public void mouseDoubleClick(MouseEvent evt)
					{
					}
					
					@Override
					public void mouseDown(MouseEvent evt)
					{
						// A double click always selects all. A single click selects all only on
						// the first click after focus was gained, and then clears the flag, so
						// later clicks place the caret normally.
						if(evt.count == 2)
						{
							((Text)evt.widget).selectAll();
						}
						else
						{
							if(_TRUE.equals(evt.widget.getData(_DKEY_FOCUS_GAINED)))
							{
								((Text)evt.widget).selectAll();
								evt.widget.setData(_DKEY_FOCUS_GAINED, _FALSE);
							}
						}
					}
					
					@Override
					public void mouseUp(MouseEvent evt)
					{
					}
				});

				((Text)childs[i]).addFocusListener(new FocusListener()
				{
					@Override
					public void focusLost(FocusEvent evt)
					{
					}
					
					@Override
					public void focusGained(FocusEvent evt)
					{
						// Only marks the focus here; the selection itself happens on the next
						// mouse-down, which reads and clears this flag.
						evt.widget.setData(_DKEY_FOCUS_GAINED, _TRUE);
					}
				});
				break;
			}
		}
	}
	
	static final String _PROPERTIES_PREFIX = "rtext";

	/**
	 * A null locale falls back to the JVM default locale.
	 */
	public static ResourceBundle getBundle(Locale locale)
	{
		return ResourceBundle.getBundle(_PROPERTIES_PREFIX, (locale == null) ? Locale.getDefault(): locale);
	}
}
