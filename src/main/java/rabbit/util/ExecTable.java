package rabbit.util;

import java.awt.AWTEventMulticaster;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * This is an extension of {@link JTable} that fires an action event
 * with the return key or a double click.
 *
 */
public class ExecTable extends JTable {

	/**
	 * A list of listeners that will be notified
	 */
	ActionListener mlistener;

	/**
	 * When something where done to the table.
	 */
	long whenValue;

	/**
	 * Constructs an ExecTable.
	 * @see JTable#JTable
	 */
	public ExecTable() {
		super();
		addListeners();
	}

	/**
	 * Constructs an ExecTable.
	 * @see JTable#JTable(int, int)
	 */
	public ExecTable(int numRows, int numColumns) {
		super(numRows, numColumns);
		addListeners();
	}

	/**
	 * Constructs an ExecTable.
	 * @see JTable#JTable(Object[][], Object[])
	 */
	public ExecTable(final Object[][] rowData, final Object[] columnNames) {
		super(rowData, columnNames);
		addListeners();
	}

	/**
	 * Constructs an ExecTable.
	 * @see JTable#JTable(javax.swing.table.TableModel)
	 */
	public ExecTable(final TableModel dm) {
		super(dm);
		addListeners();
	}

	/**
	 * Constructs an ExecTable.
	 * @see JTable#JTable(TableModel, TableColumnModel)
	 */
	public ExecTable(
		final TableModel dm,
		final TableColumnModel cm) {
		super(dm, cm);
		addListeners();
	}

	/**
	 * Constructs an ExecTable.
	 * @see JTable#JTable(TableModel, TableColumnModel, ListSelectionModel)
	 */
	public ExecTable(
		final TableModel dm,
		final TableColumnModel cm,
		final ListSelectionModel sm) {
		super(dm, cm, sm);
		addListeners();
	}

	/**
	 * Constructs an ExecTable.
	 * @see JTable#JTable(Vector, Vector)
	 */
	public ExecTable(
		final Vector rowData,
		final Vector columnNames) {
		super(rowData, columnNames);
		addListeners();
	}

	/**
	 * Adds listeners to this table.
	 */
	void addListeners() {
		// Enter is caught on key press, so it fires before the table's own Enter binding moves the
		// selection; the action then reports the cell that was selected when Enter went down.
		addKeyListener(new KeyAdapter() {
			public void keyPressed(final KeyEvent evt) {
				if (evt.getKeyChar() == '\n') {
					// do not process enter if is was used to exit editing.
					if (((ExecTable) evt.getComponent()).isEditing()) return;
					doAction();
				}
			}
		});

		addMouseListener(new MouseAdapter() {
			public void mouseClicked(final MouseEvent evt) {
				// Every click, single or double, records its time, and isCellEditable then reads
				// that time to hold back editing.
				setWhen(evt.getWhen());
				// Only an exact count of 2 fires; a third quick click yields count 3 and fires
				// nothing.
				if (evt.getClickCount() == 2) doAction();
			}
		});
	}

	/**
	 * Adds a listener to this table.
	 *
	 * @param al The listener to add.
	 */
	public void addActionListener(final ActionListener al) {
		// The multicaster returns a new chain, so listeners may be added while an action is being
		// delivered without disturbing it; adding null leaves the chain unchanged.
		mlistener = AWTEventMulticaster.add(mlistener, al);
	}

	/**
	 * Removes a listener to this table.
	 *
	 * @param al The listener to remove.
	 */
	public void removeActionListener(final ActionListener al) {
		if (mlistener != null)
			mlistener = AWTEventMulticaster.remove(mlistener, al);
	}

	/**
	 * Fires an {@link ActionEvent} to all interested listeners.
	 */
	void doAction() {
		// With no listeners, nothing is read from the table at all.
		if (mlistener != null) {
			// With no selection getSelectedRow returns -1, so the action falls back to cell (0,0);
			// on a table with no rows or columns getValueAt will still throw.
			final int row = Math.max(0, getSelectedRow());
			final int col = Math.max(0, getSelectedColumn());
			// A null cell value throws a NullPointerException here, so every cell that can be
			// activated needs a non-null value.
			final String cmd = getValueAt(row, col).toString();
			final ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cmd);
			mlistener.actionPerformed(evt);
		}
	}

	/**
	 * Gets the time when action was performed.
	 * @return The time when action was performed.
	 */
	long getWhen() {
		return whenValue;
	}

	/**
	 * Sets the time when action was performed.
	 * @param value Time when action was performed.
	 */
	void setWhen(final long value) {
		whenValue = value;
	}

	/**
	 * Returns true if the cell at <code>row</code> and <code>column</code>
	 * is editable.  Otherwise, invoking <code>setValueAt</code> on the cell
	 * will have no effect. 
	 * <p>
	 * Note: The column is specified in the table view's display
	 *       order, and not in the <code>TableModel</code>'s column
	 *       index order.  This is an important distinction because
	 *       as the user rearranges the columns in the table,
	 *       the column at a given index in the view will change.
	 *       Meanwhile the user's actions never effect the model's
	 *       column ordering.
	 * <p>
	 * This method returns true if the last click
	 * happened more than 500 milli seconds before now, if it
	 * is allowed by the super method.
	 * 
	 * @param   row             the row being queried
	 * @param   column          the column being queried
	 * @return  true if the cell is editable
	 * @see #setValueAt
	 */
	public boolean isCellEditable(final int row, final int column) {
		final boolean flag = super.isCellEditable(row, column);
		if (flag) {
			final Date dt = new Date();
			// Editing is refused for 500 ms after the last click, so the first click of a double
			// click does not open an editor that would swallow the second. For example, a click at
			// time 1000 blocks editing until time 1500.
			if (((dt.getTime() - getWhen()) > 500)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
}
