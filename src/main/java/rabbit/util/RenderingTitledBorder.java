package rabbit.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Titled border that sets the rendering hints and a bold default-face font on the Graphics before
 * drawing the title.
 */
public class RenderingTitledBorder extends TitledBorder {
    public RenderingTitledBorder(final String title) {
        super(title);
    }

    public RenderingTitledBorder(final Border border) {
        super(border);
    }

    public RenderingTitledBorder(final Border border, final String title) {
        super(border, title);
    }

    public RenderingTitledBorder(final Border border, final String title,
                                 final int titleJustification, final int
                                 titlePosition) {
        super(border, title, titleJustification, titlePosition);
    }

    public RenderingTitledBorder(final Border border, final String title,
                                 final int titleJustification, final int
                                 titlePosition, final Font titleFont) {
        super(border, title, titleJustification, titlePosition, titleFont);
    }

    public RenderingTitledBorder(final Border border, final String title,
                                 final int titleJustification, final int
                                 titlePosition, final Font titleFont,
                                 final Color titleColor) {
        super(border, title, titleJustification, titlePosition, titleFont,
              titleColor);
    }

    @Override
    public void paintBorder(final Component c, final Graphics g, final int x,
                            final int y, final int width, final int height) {
        RabbitConstants.setRenderingHint((Graphics2D)g, null);
        // This sets the font on the Graphics, not the border's titleFont, so a font given to a
        // constructor may still win inside super.paintBorder. The size follows whatever font g
        // already holds.
        g.setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD, g.getFont().getSize()));
        // The hint and the font are set first, so they are in effect for the border line and the
        // title text.
        super.paintBorder(c, g, x, y, width, height);
    }
}
