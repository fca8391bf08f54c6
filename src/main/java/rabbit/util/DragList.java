/*
 * Moves the selected items of a JList when the user presses on one of them and drags to another
 * place in the list. The model copies the given ArrayList and appends a blank DummyPane, which
 * gives a position after the last real item. A left-button press on a selected item calls setList
 * with the selection; setList remembers the items and shows them in a window that draggList keeps
 * at the pointer. The release calls setList with null, which reinserts the items at the lowest
 * selected index.
 */
package rabbit.util;

import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.JWindow;
import javax.swing.ListModel;

public class DragList extends JList
{
		public DragList(ArrayList list) {
			super();
			setModel(new DragListModel(list));
			setCellRenderer(new DragListCellRenderer());
		}

		/**
		 * When false, mouse events go straight to JList with no dragging.
		 */
		boolean isDragOk = true;
		boolean isMousePressed;
		int sindex;
		/**
		 * Indices of the dragged items, ascending as getSelectedIndices returns them; null when no
		 * drag is under way.
		 */
		int [] indecses;
		class DummyPane extends JLabel {
			private static final long serialVersionUID = 1L;
			DummyPane()
			{
				super();
				setOpaque(true);
				setText(" ");
			}
		}
		public class DragListModel extends DefaultListModel {
			private static final long serialVersionUID = 1L;
			ArrayList list;
			public DragListModel(ArrayList list2) {
				super();
				reset(list2);
			}
			/**
			 * Replaces every element with the list's items plus one trailing DummyPane; the
			 * model's removals never touch the ArrayList.
			 */
			public void reset(ArrayList list)
			{
				this.list = list;
				int size = list.size();
				int i;
				removeAllElements();
				for (i = 0; i < size; i++)
					addElement(list.get(i));
				addElement(new DummyPane());
			}
		}
		public boolean isDragOk() {
			return isDragOk;
		}
		public void setDragOk(final boolean flag) {
			isDragOk = flag;
		}
		public boolean isDragged()
		{
			return isMousePressed;
		}
		public boolean isDraggedIndex(final int index)
		{
			final int [] aindex = indecses;
			if (aindex == null)
				return false;
			for (int i = 0, I = aindex.length; i < I; i++)
				if (index == aindex[i])
					return true;
			return false;
		}
		@Override
		protected void processMouseEvent(final MouseEvent evt) {
			// Only events with button 1 down and buttons 2 and 3 up are examined, and every event
			// still reaches JList afterwards.
			if (isDragOk && !evt.isPopupTrigger()
			&& (evt.getModifiers() & (MouseEvent.BUTTON1_MASK | MouseEvent.BUTTON2_MASK | MouseEvent.BUTTON3_MASK)) == MouseEvent.BUTTON1_MASK)
				switch (evt.getID()) {
				case MouseEvent.MOUSE_PRESSED:
					// This runs before JList handles the press, so the selection is still the one
					// from before the click, and all of it is dragged.
					if (!evt.isControlDown()
					&& !evt.isShiftDown()) {
						final int index = locationToIndex(new Point(evt.getX(), evt.getY()));
						ListModel model = getModel();
						// A press on the trailing DummyPane, or while every real item is selected,
						// starts no drag.
						if (index >= 0
						&& !(model.getElementAt(index) instanceof DummyPane)
						&& getSelectedIndices().length < model.getSize() - 1) {
							final int [] aindex = getSelectedIndices();
							for (int i = 0, I = aindex.length; i < I; i++)
								if (index == aindex[i]) {
									sindex = index;
									isMousePressed = true;
									setList(evt, aindex);
									repaint();
								}
						}
					}
					break;
				case MouseEvent.MOUSE_RELEASED:
					if (isMousePressed) {
						setList(evt, null);
						isMousePressed = false;
						revalidate();
						repaint();
					}
					break;
				}
			super.processMouseEvent(evt);
		}
		@Override
		protected void processMouseMotionEvent(final MouseEvent evt) {
			if (isDragOk && !evt.isPopupTrigger()
			&& (evt.getModifiers() & (MouseEvent.BUTTON1_MASK | MouseEvent.BUTTON2_MASK | MouseEvent.BUTTON3_MASK)) == MouseEvent.BUTTON1_MASK)
			 switch (evt.getID()) {
				case MouseEvent.MOUSE_DRAGGED:
					 if (isMousePressed)
						 draggList(evt);
					break;
			}
			super.processMouseMotionEvent(evt);
		}
		ArrayList oldList;
		JWindow wlist;
		int wh;
		void setList(final MouseEvent evt, final int [] aindex) {
			if (aindex == null) {
				// The lowest selected index at release becomes the drop position.
				final int si = getSelectedIndex();
				final int x = evt.getX();
				final int y = evt.getY();
				// This cast needs the list to sit directly in a JViewport; a release outside the
				// visible rectangle moves nothing.
				final JViewport viewport = (JViewport) getParent();
				final Rectangle r = viewport.getViewRect();
				if (r.contains(evt.getX(), evt.getY())) {
					final ArrayList olist = oldList;
					final int [] ai = indecses;
					final int len = olist.size();
					int i, j;
					final DefaultListModel model = (DefaultListModel) getModel();
					// remove dragged items at or after the drop index first
					for (i = len-1; i >= 0 && ai[i] >= si; i--)
						model.remove(ai[i]);
					// Dragged items at or after si were removed from the highest index down, so
					// the lower ones stayed valid. Inserting from last to first at si keeps their
					// order, and the remaining ones before si are then removed. For example, A B C
					// D E with B and D dragged and si 2 goes to A B C E, then A B B D C E, then A
					// B D C E.
					for (j = len-1; j >= 0; j--)
						model.insertElementAt(olist.get(j), si);
					final int [] inds = new int [len];
					for (j = 0; j < len; j++)
						inds[j] = si + j;
					setSelectedIndices(inds);
					for (; i >= 0; i--)
						model.remove(ai[i]);
				}
				// The drag state is cleared and the window is disposed whether or not anything
				// moved.
				oldList = null;
				indecses = null;
				wlist.setVisible(false);
				wlist.dispose();
				wlist = null;
				return;
			}
			final ListModel model = getModel();
			final JPanel p = new JPanel();
			p.setLayout(new GridBagLayout());
			final JWindow window = new JWindow();
			final ArrayList olist = new ArrayList();
			for (int i = 0, len = aindex.length; i < len; i++) {
				final Object v;
				olist.add(v = model.getElementAt(aindex[i]));
				final JComponent c = new JLabel(v.toString());
				SetLayout.constraint(p, c , 0, i, 1, 1, 0.0, 0.0
				, 2, 18, 0, 2, 0, 0, 0, 0);
			}

			window.getContentPane().add(p);
			window.pack();
			Point pp = getLocationOnScreen();
			final int x = evt.getX();
			final int y = evt.getY();
			// Puts the window's bottom-left corner at the pointer in screen coordinates; wh keeps
			// that height for draggList.
			window.setLocation(pp.x + x, pp.y + y - (wh = window.getHeight()));
			window.setVisible(true);
			oldList = olist;
			wlist = window;
			indecses = aindex;
		}

		void draggList(final MouseEvent evt) {
			if (wlist != null) {
				Point pp = getLocationOnScreen();
				final int x = evt.getX();
				final int y = evt.getY();
				wlist.setLocation(pp.x + x, pp.y + y - wh);
			}
		}
	}
