/*
 * A Swing radio button that, after any of its eight constructors, replaces the look-and-feel font
 * with a bold font in the default face at the same size, and applies
 * RabbitConstants.setRenderingHint to the Graphics before the usual painting. Text, icon, Action
 * and selected state are handed to JRadioButton unchanged; only the font is changed afterwards.
 */
package rabbit.util;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JRadioButton;

public class RenderingRadioButton extends JRadioButton {
    public RenderingRadioButton() {
        super();
        // getFont() here returns the font JRadioButton set up from the look and feel, so a
        // 13-point default becomes a 13-point bold font in the default face.
        setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD,
                        getFont().getSize()));
    }

    public RenderingRadioButton(final Icon icon) {
        super(icon);
        setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD,
                        getFont().getSize()));
    }

    public RenderingRadioButton(final Action a) {
        super(a);
        // An Action may supply the text and icon, but the font still comes from this line, since
        // it runs after the Action is applied.
        setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD,
                        getFont().getSize()));
    }

    public RenderingRadioButton(final String text) {
        super(text);
        setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD,
                        getFont().getSize()));
    }

    public RenderingRadioButton(final Icon icon,
                                final boolean selected) {
        super(icon, selected);
        setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD,
                        getFont().getSize()));
    }

    public RenderingRadioButton(final String text,
                                final boolean selected) {
        super(text, selected);
        setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD,
                        getFont().getSize()));
    }

    public RenderingRadioButton(final String text,
                                final Icon icon) {
        super(text, icon);
        setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD,
                        getFont().getSize()));
    }

    public RenderingRadioButton(final String text,
                                final Icon icon,
                                final boolean selected) {
        super(text, icon, selected);
        setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD,
                        getFont().getSize()));
    }

    @Override
    public void paint(final Graphics g) {
        RabbitConstants.setRenderingHint((Graphics2D)g, null);
        super.paint(g);
    }
}
