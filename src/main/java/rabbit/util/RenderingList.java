/*
 * A JList of Objects that applies RabbitConstants.setRenderingHint to the Graphics before each
 * paint; unlike most of the sibling components it keeps the look-and-feel font.
 */
package rabbit.util;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

public class RenderingList<E> extends JList<Object> {

    public RenderingList() {
        super();
    }

    public RenderingList(final ListModel<Object> dataModel) {
        super(dataModel);
    }

    public RenderingList(final Object[] listData) {
        super(listData);
    }

    /**
     * The type parameter E is used only here, so a Vector of any element type can be passed to the
     * JList of Objects.
     */
    public RenderingList(final Vector<E> listData) {
        super(listData);
    }

    @Override
    public void paint(final Graphics g) {
        RabbitConstants.setRenderingHint((Graphics2D)g, null);
        super.paint(g);
    }
}
