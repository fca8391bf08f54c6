/*
 * A label that draws its text line by line. It starts a new line at each '\n' and wherever the
 * next character would pass the current width, and it sizes itself to fit those lines.
 * getPreferredSize and paint share the same wrapping loop, so a change to one must be mirrored in
 * the other.
 */
package rabbit.util;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JLabel;

/** 改行を含む文字列を取り扱える Label。<BR>
 *	空白では折り返さない。'\n' と表示幅で折り返す。
 */
public class MultiLabel extends JLabel {
	/**
	 * Extra pixels between lines; each line takes MARGIN plus the font height.
	 */
	static final int MARGIN = 0;
	public MultiLabel() {
		super();
	}

	public MultiLabel(String text) {
		super(text);
	}

	/**
	 * The three size getters all report the preferred size, so code below reads super.getSize()
	 * for the real width to avoid recursion.
	 */
	public Dimension getSize() {
		return getPreferredSize();
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

	public Dimension getPreferredSize() {
		Dimension display = super.getPreferredSize();
		Dimension size = super.getSize();
		// Before the first layout there is no real size, so the plain JLabel size is used.
		if (size.height == 0) {
			return display;
		}
		String text = getText();
		int height = 0;
		int nwidth = 0;
		if (text != null) {
		FontMetrics fm = getFontMetrics(getFont());
			for (int charPtr = 0,
					 newLine = 0, textLen = text.length(); ; ) {
				String str;
				if ((newLine = text.indexOf('\n', charPtr)) < 0) {
					str = text.substring(charPtr);
				} else {
					str = text.substring(charPtr, newLine);
				}
				int width = 0;
				for (int i = 0, len = str.length(); i < len; i++) {
					int add = fm.charWidth(str.charAt(i));
					// Example with width 100 and 30-pixel characters: a, b and c reach 90, d would
					// make 120, so a new line starts at d.
					if (width + add > size.width) {
						nwidth = Math.max(nwidth, width);
						height++;
						width = 0;
					}
					width += add;
				}
				nwidth = Math.max(nwidth, width);
				// A '\n' at the very end of the text adds no empty line.
				if (newLine < 0 || newLine + 1>= textLen) break;
				charPtr = newLine + 1;
				height++;
			}
		}
		height++;

		Insets insets = getInsets();
		FontMetrics metrics = getFontMetrics(getFont());
		int fontHeight = metrics.getHeight();
		Dimension dimension = new Dimension(nwidth + insets.left + insets.right,
																height * (MARGIN + fontHeight) +
																insets.top + insets.bottom);
		// Never reports less height than a plain JLabel would.
		return dimension.height < display.height ? display : dimension;
	}

	public void paint(Graphics g) {
		String text = getText();
		if (text != null) {
			Dimension size = super.getSize();
			Insets insets = getInsets();
			FontMetrics metrics = getFontMetrics(getFont());
			int ascent = metrics.getAscent();
			int fontHeight = metrics.getHeight();

			for (int nlNum = 0, charPtr = 0,
					 newLine = 0, textLen = text.length(); ; ){
				String str;
				if ((newLine = text.indexOf('\n', charPtr)) < 0) {
					str = text.substring(charPtr);
				} else {
					str = text.substring(charPtr, newLine);
				}
				int width = 0;
				int cPtr = 0;
				for (int i = 0, len = str.length(); i < len; i++) {
					int add = metrics.charWidth(str.charAt(i));
					if (width + add > size.width) {
						g.drawString(str.substring(cPtr, i),
													 insets.left,
													 nlNum * (MARGIN + fontHeight) +
													 ascent + insets.top);
						cPtr = i;
						width = 0;
						nlNum++;
					}
					width += add;
				}
				g.drawString(str.substring(cPtr),
											 insets.left,
											 nlNum * (MARGIN + fontHeight) +
											 ascent + insets.top);
				if (newLine < 0 || newLine + 1>= textLen) break;
				charPtr = newLine + 1;
				nlNum++;
			}
		}
	}
}
