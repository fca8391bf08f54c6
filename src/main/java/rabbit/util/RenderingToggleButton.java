/*
 * A Swing toggle button that applies RabbitConstants.setRenderingHint to the Graphics before each
 * paint; its constructors pass text, icon, Action and selected state straight to JToggleButton
 * and, unlike the radio button, leave the look-and-feel font alone.
 */
package rabbit.util;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

public class RenderingToggleButton extends JToggleButton {
    public RenderingToggleButton() {
        super();
    }

    public RenderingToggleButton(final Icon icon) {
        super(icon);
    }

    public RenderingToggleButton(final String text) {
        super(text);
    }

    public RenderingToggleButton(final Action a) {
        super(a);
    }

    public RenderingToggleButton(final Icon icon, final boolean selected) {
        super(icon, selected);
    }

    public RenderingToggleButton(final String text, final boolean selected) {
        super(text, selected);
    }

    public RenderingToggleButton(final String text, final Icon icon) {
        super(text, icon);
    }

    public RenderingToggleButton(final String text, final Icon icon, final boolean selected) {
        super(text, icon, selected);
    }

    @Override
    public void paint(final Graphics g) {
        // Setting the hint before super.paint puts it in effect for the button face, text and icon
        // drawn through g.
        RabbitConstants.setRenderingHint((Graphics2D)g, null);
        super.paint(g);
    }
}
