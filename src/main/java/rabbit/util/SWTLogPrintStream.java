/*
 * PrintStream that can write into a StyledText through LogOutputStream, with a settable foreground
 * color. The other constructors only pass through to PrintStream and leave _out unset, so the
 * color methods need the StyledText constructor.
 */
package rabbit.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;

public class SWTLogPrintStream extends PrintStream{
	LogOutputStream _out;

	public SWTLogPrintStream(OutputStream out){
		super(out);
	}

	public SWTLogPrintStream(String fileName) throws FileNotFoundException{
		super(fileName);
	}

	public SWTLogPrintStream(File file) throws FileNotFoundException{
		super(file);
	}

	public SWTLogPrintStream(OutputStream out, boolean autoFlush){
		super(out, autoFlush);
	}

	public SWTLogPrintStream(String fileName, String csn) throws FileNotFoundException, UnsupportedEncodingException{
		super(fileName, csn);
	}

	public SWTLogPrintStream(File file, String csn) throws FileNotFoundException, UnsupportedEncodingException{
		super(file, csn);
	}

	public SWTLogPrintStream(OutputStream out, boolean autoFlush, String encoding) throws UnsupportedEncodingException{
		super(out, autoFlush, encoding);
	}

	public SWTLogPrintStream(StyledText text, Color color, boolean autoFlush, String encoding)
			throws UnsupportedEncodingException{
		super(new LogOutputStream(text, color), autoFlush, encoding);
		// Keeps the typed stream so the color methods can reach it.
		_out = (LogOutputStream)out;
	}

	public void print(String text){
		super.print(text);
	}

	/**
	 * setForeground returns the previous color, which is restored afterwards; PrintStream hands
	 * the text to the stream before print returns, so only this text gets the given color.
	 */
	public void print(String text, Color color){
		Color tcolor = _out.setForeground(color);
		super.print(text);
		_out.setForeground(tcolor);
	}

	public void setForeground(Color color){
		_out.setForeground(color);
	}
}
