/*
 * A JCheckBox that replaces its font with a bold DEFAULT_FONT_NAME font of the same size in each
 * of its eight constructors. It applies RabbitConstants.setRenderingHint before every paint.
 */
package rabbit.util;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;

public class RenderingCheckBox extends JCheckBox {

	public RenderingCheckBox() {
		super();
		// getFont() here is the font installed during super(), so only the family and style
		// change; a 12-point font stays 12-point.
		setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD, getFont().getSize()));
	}

	public RenderingCheckBox(Icon icon) {
		super(icon);
		setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD, getFont().getSize()));
	}

	public RenderingCheckBox(String text) {
		super(text);
		setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD, getFont().getSize()));
	}

	public RenderingCheckBox(Action a) {
		super(a);
		setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD, getFont().getSize()));
	}

	public RenderingCheckBox(Icon icon, boolean selected) {
		super(icon, selected);
		setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD, getFont().getSize()));
	}

	public RenderingCheckBox(String text, boolean selected) {
		super(text, selected);
		setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD, getFont().getSize()));
	}

	public RenderingCheckBox(String text, Icon icon) {
		super(text, icon);
		setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD, getFont().getSize()));
	}

	public RenderingCheckBox(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
		setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD, getFont().getSize()));
	}

	public void paint(Graphics g) {
		// The cast requires a Graphics2D. Passing null as the contrast leaves the LCD contrast
		// hint as it was.
		RabbitConstants.setRenderingHint((Graphics2D) g, null);
		super.paint(g);
	}
}
