/*
 * A JButton that sets text-rendering hints before each paint. Every constructor except the
 * no-argument one switches to a bold DEFAULT_FONT_NAME font at the current size.
 */
package rabbit.util;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

public class RenderingButton extends JButton {
	public RenderingButton() {
		super();
	}

	public RenderingButton(Icon icon) {
		super(icon);
		// getFont() returns the font installed during super(...), so only the family and style
		// change and the size stays the same.
		setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD, getFont().getSize()));
	}

	public RenderingButton(String text) {
		super(text);
		setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD, getFont().getSize()));
	}

	public RenderingButton(Action a) {
		super(a);
		setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD, getFont().getSize()));
	}

	public RenderingButton(String text, Icon icon) {
		super(text, icon);
		setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD, getFont().getSize()));
	}

	public void paint(Graphics g) {
		// The hints are set before super.paint so the label is drawn with them. Passing null
		// leaves the LCD contrast untouched.
		RabbitConstants.setRenderingHint((Graphics2D) g, null);
		super.paint(g);
	}
}
