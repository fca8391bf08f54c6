/*
 * A Swing label whose constructors all replace the look-and-feel font with the default face in
 * bold, and whose painting first applies RabbitConstants.setRenderingHint to the Graphics before
 * the normal label painting runs.
 */
package rabbit.util;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

public class RenderingLabel extends JLabel {
    public RenderingLabel() {
        super();
        // The JLabel constructor has already installed the look-and-feel font, so
        // getFont().getSize() keeps that point size while face and style change; a 12-point
        // default yields a 12-point bold font in the default face. Every other constructor below
        // repeats this step after its own super call.
        setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD,
                        getFont().getSize()));
    }

    public RenderingLabel(String text) {
        super(text);
        setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD,
                        getFont().getSize()));
    }

    public RenderingLabel(javax.swing.Icon image) {
        super(image);
        setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD,
                        getFont().getSize()));
    }

    public RenderingLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
        setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD,
                        getFont().getSize()));
    }

    public RenderingLabel(javax.swing.Icon image, int horizontalAlignment) {
        super(image, horizontalAlignment);
        setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD,
                        getFont().getSize()));
    }

    public RenderingLabel(String text, javax.swing.Icon icon, int
                          horizontalAlignment)
    {
        super(text, icon, horizontalAlignment);
        setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD,
                        getFont().getSize()));
    }

    public void paint(Graphics g) {
        RabbitConstants.setRenderingHint((Graphics2D)g, null);
        super.paint(g);
    }
}
