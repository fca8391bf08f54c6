package rabbit.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Titled border that sets the rendering hints on the Graphics and draws the title in a bold
 * default-face font.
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
        // The hint is set first, so it is in effect for the border line and the title text. The
        // title font comes from getFont, not from g.
        super.paintBorder(c, g, x, y, width, height);
    }

    /**
     * A font given to a constructor wins; otherwise the title is bold in the default face at the
     * component's font size.
     */
    @Override
    protected Font getFont(final Component c) {
        if (titleFont != null) {
            return titleFont;
        }
        return new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD, c.getFont().getSize());
    }
}
