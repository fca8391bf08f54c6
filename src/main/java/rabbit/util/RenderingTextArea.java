/*
 * A Swing text area that applies RabbitConstants.setRenderingHint to the Graphics before each
 * paint and otherwise behaves as JTextArea, keeping the look-and-feel font; every constructor only
 * forwards its arguments.
 */
package rabbit.util;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JTextArea;
import javax.swing.text.Document;

public class RenderingTextArea extends JTextArea {
    public RenderingTextArea() {
        super();
    }

    public RenderingTextArea(final String text) {
        super(text);
    }

    public RenderingTextArea(final Document doc) {
        super(doc);
    }

    public RenderingTextArea(final int rows,
                             final int columns) {
        super(rows, columns);
    }

    public RenderingTextArea(final String text, final int rows,
                             final int columns) {
        super(text, rows, columns);
    }

    public RenderingTextArea(final Document doc, final String text,
                             final int rows, final int columns) {
        super(doc, text, rows, columns);
    }

    @Override
    public void paint(final Graphics g) {
        // Because the hint is applied before super.paint, it is in effect for the text, caret and
        // selection painted through g.
        RabbitConstants.setRenderingHint((Graphics2D)g, null);
        super.paint(g);
    }
}
