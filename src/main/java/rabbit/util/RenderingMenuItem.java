/*
 * A Swing menu item that, in each constructor, swaps the look-and-feel font for the default face
 * at the same size, and applies RabbitConstants.setRenderingHint to the Graphics before the normal
 * menu item painting.
 */
package rabbit.util;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Action;
import javax.swing.JMenuItem;

public class RenderingMenuItem extends JMenuItem {
    public RenderingMenuItem() {
        super();
        // Plain style here, not bold as in the label and panel; text, icon or Action have already
        // been applied by the super constructor, and only the font is replaced afterwards, keeping
        // its point size.
        setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.PLAIN,
                        getFont().getSize()));
    }

    public RenderingMenuItem(final javax.swing.Icon icon) {
        super(icon);
        setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.PLAIN,
                        getFont().getSize()));
    }

    public RenderingMenuItem(final String text) {
        super(text);
        setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.PLAIN,
                        getFont().getSize()));
    }

    public RenderingMenuItem(final Action a) {
        super(a);
        setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.PLAIN,
                        getFont().getSize()));
    }

    public RenderingMenuItem(final String text, final javax.swing.Icon icon) {
        super(text, icon);
        setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.PLAIN,
                        getFont().getSize()));
    }

    public RenderingMenuItem(final String text, final int mnemonic) {
        super(text, mnemonic);
        setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.PLAIN,
                        getFont().getSize()));
    }

    @Override
    public void paint(final Graphics g) {
        RabbitConstants.setRenderingHint((Graphics2D)g, null);
        super.paint(g);
    }
}
