/*
 * Lets the user reorder rows by dragging them within the table, but only when it is built with the
 * TableModel constructor. The table is both the drag gesture listener and the Transferable it
 * hands over. dragGestureRecognized records the pressed row in draggedIndex. While the pointer
 * moves, the inner drop listener tracks the insertion gap in targetIndex and targetLine, and
 * paintComponent draws that bar over the rows. On drop, the row's values are rotated into place
 * through the model's setValueAt, and targetIndex returns to -1 so the bar disappears.
 */
package rabbit.util;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class DnDTable extends JTable
implements DragGestureListener, Transferable
{
	public static void main(String[] args) {}
	
	private final static String NAME = "test";
    /**
     * The JVM-local object flavor carries the table object itself; isDataFlavorSupported checks
     * only its presentable name NAME.
     */
    private final static DataFlavor FLAVOR = 
    	new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType, NAME);
    private final static Color LINE_COLOR = new Color(0xFF, 100, 100);
    
    /**
     * Bar that marks where the dropped row will go; initTargetLine sets it, and it is painted only
     * while targetIndex >= 0.
     */
    private final  Rectangle2D targetLine = new Rectangle2D.Float();
    /**
     * Row picked up by the current drag, or -1 when there is none; drop moves nothing unless it is
     * set.
     */
    private int draggedIndex = -1;
    /**
     * Insertion gap from 0 to getRowCount(): 0 is above the first row, getRowCount() is below the
     * last, and -1 hides the bar.
     */
    private int targetIndex = -1;
    
	public DnDTable() {
		super();
	}

	/**
	 * Rows of this table are moved by dragging them within the table: the table is its own drag
	 * source and a CDropTargetListener takes the drop.
	 */
	public DnDTable(TableModel dm) {
		super(dm);
		// A DropTarget built on a component registers itself with that component, so the object
		// need not be kept.
		new DropTarget(this, new CDropTargetListener());
		// Only move gestures are recognized, and each one calls this table's
		// dragGestureRecognized.
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
				this, DnDConstants.ACTION_MOVE, this);
	}

	public DnDTable(TableModel dm, TableColumnModel cm) {
		super(dm, cm);
	}

	public DnDTable(int numRows, int numColumns) {
		super(numRows, numColumns);
	}

	public DnDTable(Vector rowData, Vector columnNames) {
		super(rowData, columnNames);
	}

	public DnDTable(Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
	}

	public DnDTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
		super(dm, cm, sm);
	}
	
	/**
	 * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
	 */
	public DataFlavor[] getTransferDataFlavors() {
		DataFlavor[] f = new DataFlavor[1];
		f[0] = FLAVOR;
		return f;
	}
	
	/**
	 * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(DataFlavor)
	 */
	public boolean isDataFlavorSupported(DataFlavor f) {
		// Any flavor with this presentable name passes, whatever its MIME type.
		return f.getHumanPresentableName().equals(NAME);
	}
	
	/**
	 * @see java.awt.datatransfer.Transferable#getTransferData(
	 *     java.awt.datatransfer.DataFlavor)
	 */
	public Object getTransferData(DataFlavor f) 
	throws UnsupportedFlavorException, IOException {
		// The drop handler never reads this payload; it works from draggedIndex on this same
		// table.
		return this;
	}
	
	/**
	 * @see java.awt.dnd.DragGestureListener
	 *     #dragGestureRecognized(java.awt.dnd.DragGestureEvent)
	 */
	public void dragGestureRecognized(DragGestureEvent e) {
		draggedIndex = rowAtPoint(e.getDragOrigin());
		if (draggedIndex >= 0) {
			e.startDrag(DragSource.DefaultMoveDrop, this, new TableDragSourceListener());
		}
	}

    /**
     * Drag-side listener; when the drag ends, dropped or not, no row is being dragged any more.
     */
    class TableDragSourceListener extends DragSourceAdapter {
        public void dragDropEnd(DragSourceDropEvent e) {
            // This also clears targetIndex, so the bar is gone even when the drop landed outside
            // the table.
            draggedIndex = -1;
            targetIndex = -1;
            repaint();
        }
    }

    class CDropTargetListener implements DropTargetListener {
        /**
         * @see java.awt.dnd.DropTargetListener
         *     #dragExit(java.awt.dnd.DropTargetEvent)
         */
        public void dragExit(DropTargetEvent e) {
            targetIndex = -1;
            repaint();
        }
        
        /**
         * @see java.awt.dnd.DropTargetListener
         *     #dragEnter(java.awt.dnd.DropTargetDragEvent)
         */
        public void dragEnter(DropTargetDragEvent e) {
            if ( isDragAcceptable(e) ) {
                e.acceptDrag( e.getDropAction() );
            } else {
                e.rejectDrag();
            }
            
        }

        
        /**
         * @see java.awt.dnd.DropTargetListener
         *     #dragOver(java.awt.dnd.DropTargetDragEvent)
         */
        public void dragOver(DropTargetDragEvent e) {
            if ( isDragAcceptable(e) ) {
                e.acceptDrag( e.getDropAction() );
                setCursor(DragSource.DefaultMoveDrop);
                // The gap is recomputed on every move, and the repaint then draws the bar at its
                // new place.
                initTargetLine(e.getLocation());
                repaint();
            } else {
                e.rejectDrag();
                setCursor(DragSource.DefaultMoveNoDrop);
            }

        }

        
        /**
         * @see java.awt.dnd.DropTargetListener
         *     #dropActionChanged(java.awt.dnd.DropTargetDragEvent)
         */
        public void dropActionChanged(DropTargetDragEvent e) {
        }

        
        /**
         * @see java.awt.dnd.DropTargetListener
         *     #drop(java.awt.dnd.DropTargetDropEvent)
         */
        public void drop(DropTargetDropEvent e) {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            // Both indexes must be set, so only a drag started in this table and hovered over it
            // can be dropped.
            if (isDropAcceptable(e) && draggedIndex >= 0 && targetIndex >= 0) {
                e.acceptDrop(DnDConstants.ACTION_MOVE);
                // The dragged row is taken out and put back at the insertion bar; the rows between
                // move up or down by one.
                int to = targetIndex > draggedIndex ? targetIndex - 1 : targetIndex;
                // to is the row where the dragged row ends up, because a gap below the dragged row
                // moves up by one once that row is lifted out. For example, dragged 1 and gap 4
                // give to 3, step 1, and rows 0..4 then read 0,2,3,1,4. A gap right above or below
                // the dragged row gives to == draggedIndex, and nothing moves.
                int step = to > draggedIndex ? 1 : -1;
                TableModel m = getModel();
                // Each column is rotated separately, so the model must accept setValueAt on every
                // cell in the moved range.
                for (int c = 0; c < m.getColumnCount(); c++) {
                    Object v = m.getValueAt(draggedIndex, c);
                    for (int r = draggedIndex; r != to; r += step) {
                        m.setValueAt(m.getValueAt(r + step, c), r, c);
                    }
                    m.setValueAt(v, to, c);
                }
                setRowSelectionInterval(to, to);
                e.dropComplete(true);
            } else {
                e.rejectDrop();
            }
            // The bar is cleared whether the drop was taken or refused; dragDropEnd clears
            // draggedIndex.
            targetIndex = -1;
            repaint();
        }


        
        /**
         * ドラッグ動作受理可否判定
         */
        private boolean isDragAcceptable(DropTargetDragEvent e) {
            DataFlavor[] f = e.getCurrentDataFlavors();
            return isDataFlavorSupported(f[0]);
        }


        /**
         * ドロップ動作受理可否判定
         */
        private boolean isDropAcceptable(DropTargetDropEvent e) {
            Transferable t = e.getTransferable();
            DataFlavor[] f = t.getTransferDataFlavors();
            return isDataFlavorSupported(f[0]);
        }

    }
	

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (targetIndex >= 0) {
			// The bar is drawn on a copy of the Graphics after the cells are painted, so it lies
			// on top and the paint change does not carry into later painting.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setPaint(LINE_COLOR);
			g2.fill(targetLine);
			g2.dispose();
		}
	}

    /**
     * The bar goes above the row under the pointer, or below it when the pointer is in the row's
     * lower half, or below the last row when the pointer is under all rows.
     */
    private void initTargetLine(Point pt) {
        int row = rowAtPoint(pt);
        int h = getRowHeight();
        // This assumes one row height for all rows. With h 16 and y 37, row 2 starts at 32, the
        // offset 5 is below 8, and the gap is 2; y 45 gives an offset of 13 and gap 3.
        targetIndex = row < 0 ? getRowCount() : (pt.y - row * h < h / 2 ? row : row + 1);
        // The bar is 3 pixels high, full width, and starts one pixel above the gap's boundary; gap
        // 2 with h 16 gives y 31.
        targetLine.setRect(0, targetIndex * h - 1, getWidth(), 3);
    }


}
