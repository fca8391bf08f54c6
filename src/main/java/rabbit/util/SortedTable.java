/*
 * A Swing table whose column headers act as sort buttons over a SortedTableModel, with the
 * selection kept on the row data objects so it survives re-sorting. Construction runs initialize,
 * which installs a header renderer, a cell renderer and an editor in each column, then sizes the
 * columns with setWidth. A header click deactivates the previously active header, sorts the model
 * and rebuilds the selection indices from the rows' stored flags. Selection changes made in the
 * table flow the other way, from the selection model into each row's flags, and the view is then
 * scrolled to keep the selected row visible.
 */
package rabbit.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class SortedTable extends ExecTable{
	boolean			isSetting;

	/**
	 * Row and column that hold the focus; -1 means none has been set yet.
	 */
	protected int	focusRow = -1;
	protected int	focusColumn = -1;
	/**
	 * Header renderer used in the most recent sort, so a click on a different header can switch it
	 * off first.
	 */
	private SortedTableHeaderRenderer activeButton;
	/**
	 * Copies selection-model changes into the row data; setSelectionToTable detaches it while it
	 * rebuilds the selection.
	 */
	private ListSelectionListener listSelectionListener;

	/**
	 * Demo table with eight rows. Each row holds an int[] sequence number, a boolean[] flag, a
	 * JLabel with the optional icon, and the two remaining strings, matching the five column
	 * classes given to the properties.
	 */
	static public void main(String[] args) {
		String[][] strs = {
			{ "Bach", "1685-1750", "65" },
			{ "Mozart", "1756-1791", "35" },
			{ "Beethoven", "1770-1827", "57" },
			{ "Chopin", "1810-1849", "39" },
			{ "Brahms", "1833-1897", "64" },
			{ "Tchaikovsky", "1840-1893", "53" },
			{ "Dvorak", "1841-1904", "63" },
			{ "Mahler", "1860-1911", "51" },
		};

		ImageIcon	icon = null;
		URL			url = SortedTable.class.getResource("images/ascent.gif");

		if (url != null) {
			icon = new ImageIcon(url);
		}

		String[]	colName = {"COL 1", "COL 2", "COL 3", "COL 4", "COL 5"};
		Class[]		classes = { int[].class, boolean[].class, JLabel.class, String.class, String.class };
		int[]		booleanTypes = { 0, 1 };
		boolean[]	notEditable = { false, false, false, false, false };
		int[]		indexes = { 0, 1, 2, 3, 4 };
		int[]		minWidth = { 10,20, 30, 30, 30 };
		int[]		preferredWidth = { 20, 40, 50, 50, 50 };

		Vector	list = new Vector();
		int		len = strs.length;
		int		len2 = strs[0].length;

		for (int i = 0; i < len; ++i) {
			Vector	data = new Vector();

			data.add(new int[]{ i + 1 });
			data.add(new boolean[1]);

			for (int j = 0; j < len2; ++j) {
				if (j == 0) {
					JLabel	label = new JLabel(strs[i][j]);
					label.setIcon(icon);
					data.add(label);
				}
				else {
					data.add(strs[i][j]);
				}
			}

			list.add(data);
		}

		Rectangle bounds = null;
		int	selectedRow = -1;
		SortedTableProperties	prop = new SortedTableProperties(
					colName, classes, booleanTypes, notEditable, indexes, minWidth,
					preferredWidth, bounds, selectedRow);
		SortedTableCompare	compare = new SortedTableCompare();
		SortedTableModel	model = new SortedTableModel(list, prop, compare);

		SortedTable	table = new SortedTable(model);

		JFrame		frame = new JFrame();
		Container	c = frame.getContentPane();
		GridBagLayout	gb = new GridBagLayout();
		c.setLayout(gb);

		SetLayout.constraint(c, new JScrollPane(table),
			0, 0, 1, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST,
			0, 0, 0, 0, 0, 0);
		frame.pack();
		frame.setVisible(true);
	}

	public SortedTable(SortedTableModel dm) {
		super(dm);
		initialize();
	}

	public SortedTable(SortedTableModel dm, TableColumnModel cm) {
		super(dm, cm);
		initialize();
	}

	public SortedTable(SortedTableModel dm, TableColumnModel cm,
			ListSelectionModel sm) {
		super(dm, cm, sm);
		initialize();
	}

	/**
	 * Shared by every constructor. The header renderers built here must exist before setWidth,
	 * because setWidth casts each column's header renderer to measure it.
	 */
	void initialize() {
		setDefaultEditor(JLabel.class, new DefaultCellEditor(new JTextField()));
		setAutoResizeMode(AUTO_RESIZE_OFF);
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		ImageIcon	ascend = null;
		ImageIcon	descend = null;
		try {
			URL	url = ResourceGettor.getResource("images/ascent.gif", this);

			if (url != null) {
				ascend = new ImageIcon(url);
			}

			url = ResourceGettor.getResource("images/descent.gif", this);

			if (url != null) {
				descend = new ImageIcon(url);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}

		TableColumnModel	columnModel = getColumnModel();
		columnModel.setColumnMargin(0);
		int		cnt = columnModel.getColumnCount();
		TableModel		model = getModel();
		int[]	modelIndexes;

		// Model index mapping: identity when the model is not a SortedTableModel, otherwise the
		// mapping stored in the model's properties.
		if (model instanceof SortedTableModel == false) {
			modelIndexes = new int[cnt];
			for (int i = 0; i < cnt; ++i) {
				modelIndexes[i]= i;
			}
		}
		else {
			SortedTableModel	smodel = (SortedTableModel)model;
			SortedTableProperties	prop = smodel.getProperties();
			modelIndexes = prop.modelIndexes;
		}

		JTableHeader	header = getTableHeader();
		// Runs after the header's look and feel changes. Any header renderer whose border is
		// taller than 10 pixels in total (top plus bottom) gets an etched or button border
		// instead, and the table is laid out again only if at least one border was replaced.
		header.addPropertyChangeListener("UI", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				boolean			isSetting = false;
				TableColumnModel	columnModel = getColumnModel();
				int					ccnt = columnModel.getColumnCount();
				boolean				flag = false;
				for (int i = 0; i < ccnt; ++i) {
					TableColumn	column = columnModel.getColumn(i);
					SortedTableHeaderRenderer	hRenderer = (SortedTableHeaderRenderer)column.getHeaderRenderer();
					Insets			bins = hRenderer.getBorder().getBorderInsets(hRenderer);

					if (bins.top + bins.bottom > 10) {
						if (RabbitConstants.isOldJDK()) {
							hRenderer.setBorder(new EtchedBorder(EtchedBorder.RAISED,
							Color.white, Color.darkGray));
						}
						else {
							hRenderer.setBorder(BasicBorders.getButtonBorder());
						}

						isSetting = true;
					}
				}

				if (isSetting) {
					revalidate();
					repaint();
				}
			}
		});

		header.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent evt) {
				isSetting=true;
				if (isSetting) {
					return;
				}

				TableColumnModel	columnModel = getColumnModel();
				int					ccnt = columnModel.getColumnCount();
				boolean				flag = false;
				for (int i = 0; i < ccnt; ++i) {
					TableColumn	column = columnModel.getColumn(i);
					SortedTableHeaderRenderer	hRenderer = (SortedTableHeaderRenderer)column.getHeaderRenderer();
					Insets			bins = hRenderer.getBorder().getBorderInsets(hRenderer);

					if (bins.top + bins.bottom > 10) {
						if (RabbitConstants.isOldJDK()) {
							hRenderer.setBorder(new EtchedBorder(EtchedBorder.RAISED,
							Color.white, Color.darkGray));
						}
						else {
							hRenderer.setBorder(BasicBorders.getButtonBorder());
						}

						isSetting = true;
					}
				}

				if (isSetting) {
					revalidate();
					repaint();
				}
			}
		});

		// Each column gets its model index, a sortable header renderer, a cell renderer, and an
		// editor of the same class with its own components, so painting other rows of the column
		// leaves the edited cell alone. The header's mouse listeners are registered so the renderer
		// can act like a button.
		for (int i = 0; i < cnt; ++i) {
			TableColumn	column = columnModel.getColumn(i);
			int	mi = modelIndexes[i];
			column.setModelIndex(mi);
			String	text = (String)column.getHeaderValue();

			SortedTableHeaderRenderer	hRenderer = new SortedTableHeaderRenderer(
						this, text, ascend, descend, mi);
			hRenderer.setMargin(new Insets(0, 4, 0, 4));
			column.setHeaderRenderer(hRenderer);
			header.addMouseListener(hRenderer);
			header.addMouseMotionListener(hRenderer);
			SortedTableCellRenderer	renderer = new SortedTableCellRenderer(this, mi);
			column.setCellRenderer(renderer);
			column.setCellEditor(new SortedTableCellRenderer(this, mi));

			// A header click ends the previously active header's sort state, re-sorts by this
			// header's column and scrolls the selected row back into view.
			hRenderer.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					if (getRowCount() >= 0) {
						SortedTableHeaderRenderer	renderer = (SortedTableHeaderRenderer)evt.getSource();

						if (activeButton != null && activeButton != renderer) {
							activeButton.setActivated(false);
						}
						sortWithColumn(renderer);
						resetRowPosition();
					}
				}
			});
			// The anchor row becomes the focus row on every change, while the per-row flags are
			// copied only once the user finishes adjusting, to avoid rewriting every row during a
			// drag.
			listSelectionListener = new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent evt) {
					int	anchor = getSelectionModel().getAnchorSelectionIndex();

					if (anchor != getFocusRow()) {
						setFocusRow(anchor);
					}

					if (evt.getValueIsAdjusting() == false) {
						setSelectionFromTable();
					}
				}
			};
		}

		getSelectionModel().addListSelectionListener(listSelectionListener);
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				selectingRow(evt);
			}
			public void mouseReleased(MouseEvent evt) {
				selectingRow(evt);
			}
		});
		setWidth();
	}

	/**
	 * Only a popup trigger changes the selection here. A right click on an unselected row replaces
	 * the selection with that row, so the popup acts on the row under the pointer; a right click
	 * on an already selected row keeps the existing multi-row selection.
	 */
	public void selectingRow(MouseEvent evt) {
		int		modifiers = evt.getModifiers();
		if (evt.isPopupTrigger()) {
			int		row = rowAtPoint(new Point(evt.getX(), evt.getY()));
			if (row >= 0 && isRowSelected(row) == false) {
				selectRow(row);
			}
		}
	}

	/**
	 * The row's flags are set before the selection model changes, so the listener's sync from the
	 * table finds them already consistent.
	 */
	public void selectRow(int row) {
		SortedTableData	data = getData(row);
		data.setSelection(true);
		data.setAnchorSelection(true);
		setRowSelectionInterval(row, row);
	}

	/**
	 * Sorting reorders the data rows, so the old selection indices no longer match. Each row's
	 * stored flags move with it, and setSelectionToTable turns them back into indices for the new
	 * order.
	 */
	public void sortWithColumn(SortedTableHeaderRenderer hRenderer) {
		SortedTableModel	model = (SortedTableModel)getModel();
		model.sortData(hRenderer, getColumnModel());

		setSelectionToTable();
		revalidate();
		repaint();
		activeButton = hRenderer;
	}

	/**
	 * Copies the selection model into every row: each row's selected flag, and the anchor flag,
	 * which is true only for the anchor index.
	 */
	public void setSelectionFromTable() {
		ListSelectionModel	model = getSelectionModel();
		int	anchor = model.getAnchorSelectionIndex();
		int	size = getRowCount();

		for (int i = 0; i < size; ++i) {
			SortedTableData	data = getData(i);
			data.setSelection(model.isSelectedIndex(i));
			data.setAnchorSelection(i == anchor);
		}
	}

	/**
	 * The listener is detached first; otherwise clearSelection would fire it and reset every row's
	 * stored flag to unselected before the loop reads the flags.
	 */
	public void setSelectionToTable() {
		ListSelectionModel		model = getSelectionModel();
		model.removeListSelectionListener(listSelectionListener);
		model.clearSelection();
		int	anchor = -1;
		int	size = getRowCount();

		for (int i = 0; i < size; ++i) {
			SortedTableData	data = getData(i);

			if (data.isSelection()) {
				model.addSelectionInterval(i, i);
			}

			if (data.isAnchorSelection()) {
				anchor = i;
			}
		}
		if (anchor >= 0) {
			model.setAnchorSelectionIndex(anchor);
		}
		model.addListSelectionListener(listSelectionListener);
	}

	/**
	 * Climbs the parent chain to the enclosing JScrollPane and returns silently if there is none,
	 * then moves the viewport so the selected row is in view.
	 */
	public void resetRowPosition() {
		Component	cmp = this;

		while (true) {
			cmp = cmp.getParent();
			if (cmp == null) {
				return;
			}

			if (cmp instanceof JScrollPane) {
				break;
			}
		}
		JScrollPane	ssp = (JScrollPane)cmp;
		Rectangle	cr = getCellRect(getSelectedRow(), 0, false);
		JViewport	vp = ssp.getViewport();
		Rectangle	vr = vp.getViewRect();

		// If the viewport is shorter than three rows, the row is centred. For example, with a row
		// height of 16 and a view height of 40, the view top becomes cr.y - 12.
		if (vr.height < cr.height * 3) {
			vp.setViewPosition(new Point(0,
						cr.y - (vr.height - cr.height) / 2));
		}
		else if (cr.y - cr.height < vr.y) {
			vp.setViewPosition(new Point(0, Math.max(0, cr.y - cr.height)));
		}
		else if (cr.y + cr.height * 2 > vr.y + vr.height) {
			Rectangle	tr = getBounds();
			vp.setViewPosition(new Point(0, Math.min(tr.height, cr.y + cr.height * 2)
						- vr.height));
		}
	}

	/**
	 * Computes each column's minimum width from its header and, for some columns, its cells. The
	 * minimum is stored in the properties, and the preferred width is the one already in the
	 * properties, or the minimum when none is set.
	 */
	public void setWidth() {
		FontMetrics				fm = null;
		Graphics				g = null;
		TableColumnModel		columnModel = getColumnModel();
		int						cnt = columnModel.getColumnCount();
		int[]					hwidth = new int[cnt];

		for (int i = 0; i < cnt; ++i) {
			TableColumn	column = columnModel.getColumn(i);
			int		mi = column.getModelIndex();
			SortedTableHeaderRenderer	hRenderer = (SortedTableHeaderRenderer)column.getHeaderRenderer();

			// Font metrics and graphics are taken from the first header renderer only and reused
			// for every column.
			if (fm == null) {
				fm = hRenderer.getFontMetrics(hRenderer.getFont());
				g = hRenderer.getGraphics();
			}

			String	text = (String)column.getHeaderValue();
			Rectangle2D r2 = fm.getStringBounds(text, g);
			int		sw = (int)(0.5 + r2.getWidth());

			int		gap = 4;
			Insets	hins = hRenderer.getInsets();
			Insets	mins = hRenderer.getMargin();


			int		kw = 0;
			ImageIcon	icon = hRenderer.getAscendedIcon();
			if (icon != null) {
				kw = icon.getImage().getWidth(null);
			}

			// Header width is icon width + 4 + text width + insets + margins. For example, a
			// 10-pixel icon, 30-pixel text, insets of 2 and 2, and margins of 4 and 4 give 56.
			hwidth[i] = kw + gap + sw + hins.left + hins.right
						+ mins.left + mins.right;
		}
		fm = null;
		if (g != null) {
			g.dispose();
		}

		SortedTableModel	smodel = null;
		TableModel			model = getModel();
		if (model instanceof SortedTableModel) {
			smodel = (SortedTableModel)model;
		}

		int	rcnt = getRowCount();
		for (int row = 0; row < rcnt; ++row) {
			for (int i = 0; i < cnt; ++i) {
				TableColumn	column = columnModel.getColumn(i);
				int		mi = column.getModelIndex();
				// Cell content widens the column only where there is no sorted model or where
				// isValiable(mi) is false for that column. Each cell's renderer panel is measured,
				// and the widest one wins.
				if (smodel == null || smodel.isValiable(mi) == false) {
					SortedTableCellRenderer	renderer = (SortedTableCellRenderer)column.getCellRenderer();
					Object		value = model.getValueAt(row, mi);
					JPanel		panel = (JPanel)renderer.getTableCellRendererComponent(this, value, false, false, row, i);

					hwidth[i] = Math.max(hwidth[i], panel.getPreferredSize().width);
				}
			}
		}

		if (g != null) {
			g.dispose();
			g = null;
		}

		int[]	preferredWidth = null;
		if (smodel == null) {
			preferredWidth = hwidth;
		}
		else {
			SortedTableProperties	prop = smodel.getProperties();
			// The properties take the measured widths as their minimum, and they keep a preferred
			// width that was already set.
			prop.minWidth = hwidth;
			if (prop.preferredWidth == null) {
				prop.preferredWidth = (int[])hwidth.clone();
			}

			preferredWidth = prop.preferredWidth;
		}

		for (int i = 0; i < cnt; ++i) {
			TableColumn	column = columnModel.getColumn(i);
			int		mi = column.getModelIndex();
			column.setPreferredWidth(preferredWidth[i]);
			column.setMinWidth(hwidth[i]);
		}
	}

	public SortedTableProperties getProperties() {
		return ((SortedTableModel)getModel()).getProperties();
	}

	public SortedTableData getData(int row) {
		return ((SortedTableModel)getModel()).getData(row);
	}

	public void removeData(int row) {
		((SortedTableModel)getModel()).removeData(row);
	}

	public int getFocusRow() {
	    return this.focusRow;
	}

	public int getFocusColumn() {
	    return this.focusColumn;
	}

	public void setFocusRow(int row) {
		focusRow = row;
	}

	/**
	 * Updates the focus cell only when it actually moves.
	 */
	void setMovedFocus(int row, int col) {
		if (row == focusRow && col == focusColumn) {
			return;
		}

		focusRow = row;
		focusColumn = col;
	}

	public boolean isCellEditable(int row, int col) {
		return super.isCellEditable(row, col);
	}
}
