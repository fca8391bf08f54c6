/*
 * A PrintStream subtype whose constructors and print(String) pass straight to PrintStream, so it
 * writes exactly as a plain PrintStream would.
 */
package rabbit.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

public class SWTPrintStream extends PrintStream {

  public SWTPrintStream(OutputStream out) {
    super(out);
  }

  public SWTPrintStream(String fileName) throws FileNotFoundException {
    super(fileName);
  }

  public SWTPrintStream(File file) throws FileNotFoundException {
    super(file);
  }

  public SWTPrintStream(OutputStream out, boolean autoFlush) {
    super(out, autoFlush);
  }

  public SWTPrintStream(String fileName, String csn) throws FileNotFoundException, UnsupportedEncodingException {
    super(fileName, csn);
  }

  public SWTPrintStream(File file, String csn) throws FileNotFoundException, UnsupportedEncodingException {
    super(file, csn);
  }

  public SWTPrintStream(OutputStream out, boolean autoFlush, String encoding) throws UnsupportedEncodingException {
    super(out, autoFlush, encoding);
  }

  /**
   * The given PrintStream is taken as the OutputStream, so text is encoded with encoding and then
   * written through that stream.
   */
  public SWTPrintStream(PrintStream out, boolean autoFlush, String encoding) throws UnsupportedEncodingException {
    super(out, autoFlush, encoding);
  }

  /**
   * Calls the superclass only, so printing a String behaves as in PrintStream.
   */
  @Override
  public void print(String s) {
    super.print(s);
  }
}
