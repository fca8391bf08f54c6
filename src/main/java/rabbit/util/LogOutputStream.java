/*
 * An OutputStream that collects bytes and shows them as UTF-8 text in either a Swing JTextArea or
 * an SWT StyledText, depending on which constructor was used. Bytes are decoded only at each
 * newline or on flush, so a multi-byte character written byte by byte isn't split.
 */
package rabbit.util;

import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JTextArea;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;

public class LogOutputStream extends OutputStream
{

	JTextArea _jtext;
	StyledText _text;
	Color _color;

	public LogOutputStream(JTextArea text)
	{
		_jtext = text;
	}
	public LogOutputStream(StyledText text, Color color)
	{
		_text = text;
		_color = color;
	}
	/**
	 * Returns the previous colour so the caller can restore it after writing differently coloured
	 * text.
	 */
	public Color setForeground(Color color)
	{
		Color tcolor = _color;
		_color = color;
		return tcolor;
	}

	public void close()throws IOException
	{
		flush();
		_text = null;
		_jtext = null;
	}
	public void flush()throws IOException
	{
		if(_bi == 0){
			return;
		}
		String str = new String(_buf, 0, _bi, "UTF-8");
		if(_text == null){
			_jtext.append(str);
		}else{
			writeText(str);
		}
		_bi = 0;
	}

	private void writeText(final String str)
	{
		// If the widget is disposed, the text is dropped, but callers still reset the buffer.
		if(!_text.isDisposed()){
			int pos = _text.getCharCount();
			_text.setCaretOffset(pos);
			_text.append(str);

			StyleRange styleRange = new StyleRange();
			// The style covers exactly the range just appended, so earlier text keeps its own
			// colour.
			styleRange.start = pos;
			styleRange.length = str.length();
			styleRange.fontStyle = SWT.BOLD;
			styleRange.foreground = _color;
			_text.setStyleRange(styleRange);
		}
	}

	byte[] _buf = new byte[1024];
	int _bi;
	public void write (int b)throws IOException
	{
		// The buffer doubles when full, for example from 1024 to 2048 bytes, so long lines are
		// kept whole until their newline.
		if(_bi >= _buf.length){
			byte[] buf = new byte[_buf.length*2];
			System.arraycopy(_buf, 0, buf, 0, _buf.length);
			_buf = buf;
		}

		_buf[_bi++] = (byte)b;

		if(b == '\n'){
			String str = new String(_buf, 0, _bi, "UTF-8");
			if(_text == null){
				_jtext.append(str);
			}else{
				writeText(str);
			}
			_bi = 0;
		}
	}
}
