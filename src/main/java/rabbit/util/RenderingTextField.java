/*
 * A single-line Swing text field that each constructor gives a bold default-face font at the
 * look-and-feel size, and that applies RabbitConstants.setRenderingHint to the Graphics before
 * painting.
 */
package rabbit.util;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class RenderingTextField extends JTextField {
    public RenderingTextField() {
        super();
        // The font is set after super so it replaces the UI default; column widths are measured
        // with the current font, so a bold face can make a field sized by columns slightly wider.
        setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD, getFont().getSize()));
    }

    public RenderingTextField(final String text) {
        super(text);
        setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD, getFont().getSize()));
    }

    public RenderingTextField(final int columns) {
        super(columns);
        setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD, getFont().getSize()));
    }

    public RenderingTextField(final String text,
                              final int columns) {
        super(text, columns);
        setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD, getFont().getSize()));
    }

    public RenderingTextField(final Document doc, final String text,
                              final int columns) {
        super(doc, text, columns);
        setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD, getFont().getSize()));
    }

    @Override
    public void paint(final Graphics g) {
        RabbitConstants.setRenderingHint((Graphics2D)g, null);
        super.paint(g);
    }
}
