/*
 * A Swing panel that sets a bold default-face font in each constructor and applies
 * RabbitConstants.setRenderingHint to the Graphics before the panel, its border and its children
 * are painted.
 */
package rabbit.util;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class RenderingPanel extends JPanel {
    public RenderingPanel() {
        super();
        // The size comes from the font the JPanel constructor installed; only the face and style
        // change.
        setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD,
                        getFont().getSize()));
    }

    public RenderingPanel(final LayoutManager layout) {
        super(layout);
        setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD,
                        getFont().getSize()));
    }

    public RenderingPanel(final boolean isDoubleBuffered) {
        super(isDoubleBuffered);
        setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD,
                        getFont().getSize()));
    }

    public RenderingPanel(final LayoutManager layout,
                          final boolean isDoubleBuffered)
    {
        super(layout, isDoubleBuffered);
        setFont(new Font(RabbitConstants.DEFAULT_FONT_NAME, Font.BOLD,
                        getFont().getSize()));
    }

    @Override
    public void paint(final Graphics g) {
        RabbitConstants.setRenderingHint((Graphics2D)g, null);
        super.paint(g);
    }
}
