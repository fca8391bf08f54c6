/*
 * Renders DragList cells and greys the items being dragged. A Component value, such as the
 * DummyPane, is used as the cell itself, and any other value is shown as its toString text. The
 * list is cast to DragList, so this renderer works only with that class.
 */
package rabbit.util;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class DragListCellRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = 1L;

	/**
	 * These are set on the first dragged cell drawn. Selected dragged cells use the list's
	 * selection colors, and unselected ones show light gray on gray.
	 */
	Color selectedDraggedBgcolor;		// selected dragged
	Color selectedDraggedFgcolor;
	Color draggedBgcolor;				// dragged
	Color draggedFgcolor;

	public DragListCellRenderer() {
		super();
	}

    public Component getListCellRendererComponent(
        JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Component c;
        if (value instanceof Component) {
            c = (Component) value;
        } else {
            setText(value.toString());
            c = this;
        }
		final DragList dlist = (DragList) list;
		if (dlist.isDraggedIndex(index)) {
			if (selectedDraggedBgcolor == null) {
				selectedDraggedBgcolor = list.getSelectionBackground();
				selectedDraggedFgcolor = list.getSelectionForeground();
				draggedBgcolor = Color.gray;
				draggedFgcolor = Color.lightGray;
			}
			c.setBackground(isSelected
			? selectedDraggedBgcolor
			: draggedBgcolor);
			c.setForeground(isSelected
			? selectedDraggedFgcolor
			: draggedFgcolor);
		} else {
			c.setBackground(isSelected
			? list.getSelectionBackground()
			: list.getBackground());
			c.setForeground(isSelected
			? list.getSelectionForeground()
			: list.getForeground());
		}
        return c;
    }
}
