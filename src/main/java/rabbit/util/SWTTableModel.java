/*
 * Keeps an SWT Table and an ArrayList of SWTTableRow objects in step, so table item i always shows
 * row i, and every insert, move, delete, sort or edit changes both sides. A TableCursor tracks the
 * focused cell, and a ControlEditor laid over it shows that column's editor control (Text, CCombo
 * or Spinner). Key, mouse and selection listeners open, commit or cancel the editor, while Button
 * columns toggle a check or radio image straight away. Clicking a column header sorts the rows and
 * rebuilds the items through setRows. Only setEditors with a non-null array creates the cursor,
 * the control editor and their listeners, so it must run before any method that uses _cursor or
 * _ceditor.
 */
package rabbit.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.ControlEditor;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class SWTTableModel {
    /**
     * Masks a button style down to its kind bits, so a switch on getStyle() & STYLE_BUTTON can
     * match SWT.RADIO or SWT.CHECK directly.
     */
    static final int STYLE_BUTTON = (SWT.PUSH | SWT.TOGGLE | SWT.ARROW | SWT.CHECK | SWT.RADIO);
    /**
     * An optional sign, optional digits, an optional point and at least one digit; compareObject
     * splits on it to get the text runs between numbers, e.g. "item12b" splits into "item" and
     * "b".
     */
    static String NUMERIC_REGEX = "[+\\-]?[0-9]*\\.?[0-9]+";
    private Table _table;
  private TableCursor _cursor;
    /**
     * _sortColumn and _sortDirection are read from the table at the start of each sort so the
     * comparator sees fixed values; _oldColumn and _newColumn track the cursor column between
     * selection and key events.
     */
    private int _oldColumn, _newColumn, _sortColumn, _sortDirection;
  /**
   * Set when the cursor gains focus or moves; the next mouse up or key press consumes them to
   * select the cursor's row in the table.
   */
  private boolean isCursorFocusGained, isCursorSelected;
  /**
   * Hosts the open editor over the cursor; a non-null getEditor() is what counts as "editing"
   * everywhere in this class.
   */
  private ControlEditor _ceditor;
    /**
     * Index i here must always match table item i, because every handler maps a TableItem to its
     * row through _table.indexOf.
     */
    private ArrayList<SWTTableRow> _rows = new ArrayList<SWTTableRow>();
    /**
     * One editor per column; a null entry makes that column read-only and gives it the disabled
     * colour in setEnabled(int, int, boolean).
     */
    private Control[] _editors;
  /**
   * The parent each column's editor had before it was moved onto the cursor, restored when the
   * editor closes.
   */
  private Composite[] _parents;
    /**
     * For each radio column, the TableItem whose radio is selected, or null; copyTableItem and
     * deleteRows keep it pointing at the right item.
     */
    private TableItem[] _selectedRows;
    /**
     * Column of the open editor, used by close paths that run after the cursor may already have
     * moved.
     */
    private int lastColumn;
    /**
     * isCursorDown lets mouseUp open an editor only after a mouse down on an enabled cell;
     * menuDetected makes the mouse up that ends a context-menu click do nothing.
     */
    private boolean isCursorDown, menuDetected;
    private SWTCellEditorListener cellEditorListener;
    private SWTItemListener itemListener;
  private SelectionListener rowSelectionListener;
    /**
     * Shared check (true/false) and radio (selected/deselected) images, loaded once; a null timage
     * is the "not loaded" test in every getter.
     */
    private static Image timage, fimage, simage, dimage;
    static RGB disabledBackgroundRGB = new RGB(0xe8, 0xe8, 0xe0);
    static RGB disabledCursorBackgroundRGB = new RGB(0xec, 0xf0, 0xf0);
    /**
     * Backgrounds for disabled cells and for the cursor resting on a disabled cell.
     */
    Color disabledBackgroundColor = new Color(null, disabledBackgroundRGB),
        disabledCursorBackgroundColor = new Color(null, disabledCursorBackgroundRGB);

    /**
     * Attached to the open editor; ESC discards the edit and CR writes the editor's value into
     * both the TableItem and the SWTTableRow.
     */
    KeyListener keyListener = new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                Control editor = (Control)evt.getSource();
                // Cancel path: listeners hear editingCanceled, the editor is detached and handed
                // back to its saved parent, and the cell keeps its old text.
                if (evt.character == SWT.ESC) {
                    SWTCellEditorListener csListener = cellEditorListener;
                    if (csListener != null)
                        csListener.editingCanceled(new SWTChangeEvent(editor));

                    int column = _cursor.getColumn();
                    // The editor is detached from the ControlEditor before being reparented, so
                    // the ControlEditor does not keep laying out a control that has left the
                    // cursor.
                    _ceditor.setEditor(null);
                    editor.setParent(_parents[column]);
                    _cursor.setFocus();
                } else if (evt.character == SWT.CR) {
                    // The row index comes from the table because item order and _rows order are
                    // kept identical.
                    TableItem row = _cursor.getRow();
                    int column = _cursor.getColumn();
          int ri = _table.indexOf(row);
          SWTTableRow data = _rows.get(ri);
                    String svalue;
                    Object ovalue;

                    if (editor instanceof Text) {
                        Text text = (Text)editor;
                        svalue = text.getText();
                        ovalue = svalue;
                    } else if (editor instanceof CCombo) {
                            CCombo combo = (CCombo)editor;
                            svalue = combo.getText();
                            ovalue = svalue;
                    } else if (editor instanceof Spinner) {
                            Spinner spinner = (Spinner)editor;
              // A Spinner holds an integer scaled by getDigits decimals; selection 1234 with 2
              // digits gives Float 12.34 and text "12.34", which toNumber turns back into "1234".
              int ival = spinner.getSelection();
              int dval = spinner.getDigits();
              if (dval > 0) {
                  ovalue = new Float(ival * Math.pow(10, -dval));
                  svalue = String.format("%." + dval + "f", ovalue);
              } else {
                  ovalue = new Integer(ival);
                  svalue = String.valueOf(ival);
              }
                    } else if (editor instanceof Button) {
                            // doClick stores and repaints the value itself, so a Button editor
                            // returns here without editingStopped and without closing anything.
                            doClick((Button)_editors[column], row, column);

                            return;
                    } else {
                        svalue = editor.toString();
                        ovalue = svalue;
                    }
          // Boolean values are drawn as images, so only non-Boolean values are written as cell
          // text before the model is updated.
          if (!(ovalue instanceof Boolean)) row.setText(column, svalue);
          data.setValueAt(ovalue, column);

          // editingStopped fires after the new value is already in the row, so listeners read the
          // committed value.
          SWTCellEditorListener csListener = cellEditorListener;
          if (csListener != null)
              csListener.editingStopped(new SWTChangeEvent(editor));

                    _ceditor.setEditor(null);
                    editor.setParent(_parents[column]);
                    _cursor.setFocus();
                }
            }
        };
  /**
   * Per-column flags for which columns may break ties when sorting; null means every column may.
   */
  boolean[] _aorder;

    /**
     * Column count is taken from the first row, so the list must be non-empty; no editor array is
     * passed to setEditors, so no cursor or cell editing is set up.
     */
    public SWTTableModel(Composite parent, int style, ArrayList<SWTTableRow> rows) {
    initSet(parent, style);
        int len = rows.get(0).getColumnCount();
    _editors = new Control[len];
    _selectedRows = new TableItem[len];

    setRows(rows);
    packColumns();
    }

    /**
     * Creates an empty table with one sortable column per header; no rows are added.
     */
    public SWTTableModel(Composite parent, int style, String[] headerValue) {
    initSet(parent, style);
        int len = headerValue.length;
    _editors = new Control[len];
    _selectedRows = new TableItem[len];
        setColumns(headerValue);
    packColumns();
    }

    /**
     * Columns are created before setRows so setRows can right-align numeric columns from the first
     * row.
     */
    public SWTTableModel(Composite parent, int style, ArrayList<SWTTableRow> rows, String[] headerValue) {
    initSet(parent, style);
        int len = rows.get(0).getColumnCount();
    _editors = new Control[len];
    _selectedRows = new TableItem[len];

    setColumns(headerValue);
    setRows(rows);
    packColumns();
    }

    /**
     * A null editor array becomes all-null entries sized from the first row, so setEditors still
     * creates the cursor and its listeners.
     */
    public SWTTableModel(Composite parent, int style, ArrayList<SWTTableRow> rows, Control[] editors) {
    initSet(parent, style);
	if (editors == null)
	    editors = new Control[rows.get(0).getColumnCount()];

    setEditors(editors);
    setRows(rows);
    packColumns();
    }

    public SWTTableModel(Composite parent, int style, ArrayList<SWTTableRow> rows,
                         String[] headerValue, Control[] editors) {
    initSet(parent, style);
        setColumns(headerValue);
	// With no rows the editor array stays null and setEditors returns before creating the cursor.
	if (editors == null && rows.size() > 0)
	    editors = new Control[rows.get(0).getColumnCount()];

        setEditors(editors);
    setRows(rows);
    packColumns();
    }

  public void setSecondarilyKeyOrder(boolean[] aorder) {
      _aorder = aorder;
  }

  /**
   * Returns true for every column when no order array was set; otherwise index must lie inside
   * that array.
   */
  public boolean isSecondarilyKey(int index) {
      if (_aorder == null || _aorder[index]) return true;

      return false;
  }

  /**
   * Loads the four images from resources next to this class on the default display; a failure is
   * printed, and if timage is still null the getters try again on the next call.
   */
  static void loadImages() {
    try {
            timage = new Image(Display.getDefault(), SWTTableModel.class.getResourceAsStream("images/true.png"));
            fimage = new Image(Display.getDefault(), SWTTableModel.class.getResourceAsStream("images/false.png"));
          /* Button.STYLE = (SWT.PUSH | SWT.TOGGLE | SWT.ARROW | SWT.CHECK | SWT.RADIO) = 62
           * Button(SWT.RADIO) = 16, Button(SWT.CHECK) = 32
           */
            simage = new Image(Display.getDefault(), SWTTableModel.class.getResourceAsStream("images/selected1.png"));
            dimage = new Image(Display.getDefault(), SWTTableModel.class.getResourceAsStream("images/selected0.png"));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

    /**
     * Each getter checks only timage, so once timage has loaded the other images are returned as
     * they are, even if null.
     */
    static Image getTrueImage() {
        if (timage == null) loadImages();

        return timage;
    }

    static Image getFalseImage() {
        if (timage == null) loadImages();

        return fimage;
    }

    static Image getSelectedImage() {
        if (timage == null) loadImages();

        return simage;
    }

    static Image getDeselectedImage() {
        if (timage == null) loadImages();

        return dimage;
    }

    /**
     * Images are loaded before the table exists, so setTableItem and doClick can use the static
     * image fields directly.
     */
    void initSet(Composite parent, int style) {
      if (timage == null) loadImages();
        _table = new Table(parent, style);
    }

    /**
     * Returns the selected item of a radio column, or null if none is selected.
     */
    public TableItem getSelectedRow(int column) {
        return _selectedRows[column];
    }

    /**
     * Requires a Button editor in that column; the click is simulated on the item at index.
     */
    public void setSelectedRow(int column, int index) {
        TableItem row = _table.getItem(index);
        doClick((Button)_editors[column], row, column);
    }

    /**
     * Applies a button click to one cell: radio moves the selection to row, check flips the cell's
     * image, any other button kind just stores true; the Boolean goes into the row and the cell is
     * repainted.
     */
    void doClick(Button button, TableItem row, int column) {
      int ri = _table.indexOf(row);
      SWTTableRow data = (SWTTableRow)_rows.get(ri);
        Boolean value;

      switch (button.getStyle() & SWTTableModel.STYLE_BUTTON) {
        case SWT.RADIO:
          // The old selection is cleared only when it is a different row, so clicking the selected
          // radio again leaves it selected.
          if (_selectedRows[column] != null && _selectedRows[column] != row) {
            _selectedRows[column].setImage(column, dimage);
            int tri = _table.indexOf(_selectedRows[column]);
            SWTTableRow tdata = (SWTTableRow)_rows.get(tri);
            tdata.setValueAt(new Boolean(false), column);
            // setColumn repaints the previous row's cell from its SWTTableRow after its value is
            // set to false.
            setColumn(tdata, column);
          }
          row.setImage(column, simage);
          value = new Boolean(true);
          _selectedRows[column] = row;

          break;
        case SWT.CHECK:
                    // The current image is the state: any image other than the true or selected
                    // image counts as unchecked, so a cell with fimage or no image becomes
                    // checked.
                    Image image = row.getImage(column);
                    boolean selected = image != timage &&
            image != simage;
                    if (selected) {
            row.setImage(column, timage);
                        value = new Boolean(true);
                    } else {
            row.setImage(column, fimage);
                        value = new Boolean(false);
                    }

          break;
        default:
          value = new Boolean(true);
      }
        data.setValueAt(value, column);
        setColumn(data, column);
    }

    public boolean isEditing() {
        if (_ceditor.getEditor() != null) return true;

        return false;
    }

    /**
     * Opens the editor of the cursor's cell, seeding it from the cell text; disabled cells and
     * columns without an editor do nothing. The key listener is removed before being added so it
     * is never attached twice to a reused editor.
     */
    public void setEditor() {
        TableItem row = _cursor.getRow();
        int column = _cursor.getColumn();
        if (!_rows.get(_table.indexOf(row)).isEnabled(column)) return;

        if (column >= _editors.length || _editors[column] == null) return;

        Control editor = _editors[column];

        if (editor instanceof Text) {
          Text text = (Text)editor;
          text.removeKeyListener(keyListener);
          text.setText(row.getText(column));
          text.selectAll();
          text.addKeyListener(keyListener);
        } else if (editor instanceof CCombo) {
          CCombo ccombo = (CCombo)editor;
          ccombo.removeKeyListener(keyListener);
          // Selects the matching list entry when the text is one of the combo's items; otherwise
          // the text is placed in the combo's text field.
          int index = ccombo.indexOf(row.getText(column));
          if (index >= 0)
            ccombo.select(index);
          else
            ccombo.setText(row.getText(column));
          ccombo.addKeyListener(keyListener);
        } else if (editor instanceof Spinner) {
          Spinner spinner = (Spinner)editor;
          spinner.removeKeyListener(keyListener);
          // An empty or non-numeric cell makes parseInt throw, and the spinner then keeps its
          // previous selection.
          String text = toNumber(row.getText(column), spinner);
          try {
            spinner.setSelection(Integer.parseInt(text));
          } catch (NumberFormatException ne) {}
          spinner.addKeyListener(keyListener);
        } else if (editor instanceof Button) {
          Button button = (Button)editor;
          button.removeKeyListener(keyListener);
          button.addKeyListener(keyListener);
          doClick((Button)_editors[column], row, column);
          SelectionListener rsListener = rowSelectionListener;
          if (rsListener != null) {
              Event event = new Event();
              event.widget = row;
              event.detail = column;

              rsListener.widgetSelected(new SelectionEvent(event));
          }

          return;
        }

      _parents[column] = editor.getParent(); // keep the parent so we can return it later
      lastColumn = column; // remember which column's editor is open
      editor.setParent(_cursor); // the Cursor is the editors parent.
	// Both the parent and the column are saved before the editor moves, because every close path
	// needs them to give the editor back.
	_ceditor.setEditor(editor);

      // editingBegining fires after the editor is in place but before it takes focus.
      SWTCellEditorListener csListener = cellEditorListener;
      if (csListener != null)
          csListener.editingBegining(new SWTChangeEvent(editor));

      editor.setFocus(); // transfer focus to the new Editor
    }

  /**
   * Turns cell text into the integer a Spinner stores: with 0 digits the fraction is cut off
   * ("7.9" gives "7"); otherwise the first point is removed ("12.34" gives "1234"), which matches
   * text written with exactly getDigits decimals as the CR handler writes it.
   */
  String toNumber(String text, Spinner spinner) {
    if (text.length() == 0)
      return text;

    if (spinner.getDigits() == 0) {
      int pi = text.indexOf('.');
      if (pi >= 0)
        text = text.substring(0, pi);
    } else
      text = text.replaceFirst("\\.", "");

    return text;
  }

  /**
   * Each listener field holds one combined listener built by SWTEventMulticaster; firing code
   * copies the field to a local before the null check.
   */
  public synchronized void addCellEditorListener(SWTCellEditorListener listener) {
    cellEditorListener = SWTEventMulticaster.add(cellEditorListener, listener);
  }

  public synchronized void removeCellEditorListener(SWTCellEditorListener listener) {
    cellEditorListener = SWTEventMulticaster.remove(cellEditorListener, listener);
  }

  public synchronized void addItemListener(SWTItemListener listener) {
    itemListener = SWTEventMulticaster.add(itemListener, listener);
  }

  public synchronized void removeItemListener(SWTItemListener listener) {
    itemListener = SWTEventMulticaster.remove(itemListener, listener);
  }

  public synchronized void addRowSelectionListener(SelectionListener listener) {
    rowSelectionListener = SWTEventMulticaster.add(rowSelectionListener, listener);
  }

  public synchronized void removeRowSelectionListener(SelectionListener listener) {
    rowSelectionListener = SWTEventMulticaster.remove(rowSelectionListener, listener);
  }

    public Table getTable() {
        return _table;
    }

    /**
     * Maps a screen point to an item index by subtracting the shell's location, the table's offset
     * inside the shell and SWTRabbitConstants.SHELL_V_OFFSET. A point above the header's bottom
     * with no item gives -1; any other point without an item gives getItemCount(), one past the
     * last row.
     */
    public int getItemIndexOnScreen(int x, int y) {
    int hw = _table.getHeaderHeight();
    Shell shell = _table.getShell();
    // calc table location
    Point sp = shell.getLocation();
    Point mp = shell.getDisplay().map(_table, shell, 0, 0);
    int tx = x - sp.x - mp.x;
    int ty = y - sp.y - mp.y - SWTRabbitConstants.SHELL_V_OFFSET;

    TableItem item = _table.getItem(new Point(tx, ty));
 if (item == null) {
   if (ty < hw)
       return -1;

   return _table.getItemCount();
 }

    return _table.indexOf(item);
    }

    /**
     * Clicking the current sort column flips its direction; clicking another column makes it the
     * sort column and keeps the current direction. Either way the rows are then sorted.
     */
    private SelectionListener columnSelectionListener = new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent evt) {}

            public void widgetSelected(SelectionEvent evt) {
        TableColumn col = (TableColumn)evt.getSource();
                // determine new sort column and direction
                if (col == _table.getSortColumn())
          _table.setSortDirection(_table.getSortDirection() == SWT.UP ? SWT.DOWN : SWT.UP);
                else
          _table.setSortColumn(col);

                // sort the data based on column and direction
                sortColumns();
            }
        };

  /**
   * Only marks the column and the ascending indicator on the table; the rows are not reordered
   * until the no-argument sortColumns runs.
   */
  public void sortColumns(int col) {
      _table.setSortDirection(SWT.UP);
      _table.setSortColumn(_table.getColumn(col));
  }

    /**
     * Sorts the rows by the table's sort column and direction, refills the same list and the
     * items, and moves the cursor back onto the row object it was on. Any exception is printed and
     * leaves the rows as they were at that point.
     */
    void sortColumns() {
        try {
            Table table = _table;
            ArrayList<SWTTableRow> rows = _rows;

            TableItem item;
            SWTTableRow row = null;
            int column = 0;

            if (_cursor != null) {
                item = _cursor.getRow();
                if (item != null)
                    row = rows.get(table.indexOf(item));

                column = _cursor.getColumn();
            }

            int len = rows.size();

            _sortColumn = table.indexOf(table.getSortColumn());
            _sortDirection = table.getSortDirection();

            // tarow keeps the old order so that, after sorting, an identity comparison can tell
            // whether any row moved.
            final SWTTableRow[] tarow = rows.toArray(new SWTTableRow[len]),
                arow = rows.toArray(new SWTTableRow[len]);
            final int columnCount = _table.getColumnCount();
            // The sort column decides first; ties fall through the other columns left to right,
            // skipping those that isSecondarilyKey rejects. Descending negates the whole result,
            // tie-breakers included, and Arrays.sort on objects is stable, so fully equal rows
            // keep their order.
            Arrays.sort(arow, new Comparator<SWTTableRow>() {
		    public int compare(SWTTableRow prow, SWTTableRow nrow) {
			int cmp = compareObject(prow.getKeyAt(_sortColumn),
                                                nrow.getKeyAt(_sortColumn));

			if (cmp == 0) {
			    int len = columnCount;
			    for (int i = 0; i < len; i++) {
				if (i == _sortColumn || !isSecondarilyKey(i))
				    continue;
				cmp = compareObject(prow.getKeyAt(i),
                                                    nrow.getKeyAt(i));
				if (cmp != 0) break;
			    }
			}

			return _sortDirection == SWT.UP ? cmp : -cmp;
		    }
		});

	    // rows is _rows itself, so it is cleared and refilled in place; setRows then sees the same
	    // size and does not fire itemCountChanged itself.
	    rows.clear();
            /* Did the order change? */
	    boolean isCange = false;
            for (int i = 0; i < len; i++) {
                if (arow[i] != tarow[i]) // order changed
                    isCange = true;

                rows.add(arow[i]);
            }
            setRows(rows);
            refresh();
            table.setFocus();
            // The row object is looked up again after the sort, so the cursor stays on the same
            // data at its new position.
            if (row != null) { // set cursor position to the same row
                int index = rows.indexOf(row);
                table.setSelection(index);
                setCursorPosition(index, column);
                table.showItem(table.getItem(index));
            }

            // itemCountChanged is fired here only when the order actually changed, even though the
            // number of rows is the same.
            if (isCange) {
                SWTItemListener listener = itemListener;
                if (listener != null) {
                    listener.itemCountChanged(new SWTChangeEvent(table));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

  /**
   * Strings compare by alternating text runs and numbers, so "file2.txt" sorts before
   * "file10.txt"; other types compare through their own type, with nobj cast to the type of pobj,
   * and anything else compares by case-insensitive toString.
   */
  int compareObject(Object pobj, Object nobj) {
      if (pobj instanceof String) {
	    String pstr = pobj.toString();
	    String nstr = nobj.toString();

	    // A string that is only a number splits into an empty array, e.g. "12"; "a10" splits into
	    // "a".
	    String[] apstr = pstr.split(NUMERIC_REGEX), anstr = nstr.split(NUMERIC_REGEX);
	    int i, cmp, pi, ni, pj, nj, len = Math.min(apstr.length, anstr.length);
	    String pval, nval;

	    // An empty split means one string was all number: two numbers compare by value ("10" after
	    // "9"), otherwise the trimmed strings compare ignoring case.
	    if (len == 0)
		if (pstr.matches(NUMERIC_REGEX) && nstr.matches(NUMERIC_REGEX))
		    return Double.compare(Double.parseDouble(pstr), Double.parseDouble(nstr));
		else
		    return pstr.trim().compareToIgnoreCase(nstr.trim());

	    // pi and ni are the start offsets of the current text run in each string; pj and nj become
	    // the starts of the next runs.
	    pj = pi = ni = nj = 0;
	    // Text runs compare trimmed and ignoring case; the first difference decides.
	    for (i = 0; ; i++) {
		if ((cmp = apstr[i].trim().compareToIgnoreCase(anstr[i].trim())) != 0)
		    break;

		// end of the text part, where the number begins
		int tpi = pi + apstr[i].length();
		int tni = ni + anstr[i].length();

		// Reached only when the trimmed runs are equal; if exactly one run is empty, the run
		// lengths decide, so the empty run sorts first.
		if ((tpi == pi || tni == ni) && (cmp = (tpi - pi) - (tni - ni)) != 0)
		    break;

		// The number is what lies between this run's end and the next run's start, or the rest of
		// the string after the last run; for "file2.txt", tpi is 4, the next run ".txt" starts at
		// 5, and pval is "2".
		if (i + 1 >= apstr.length)
		    pval = pstr.substring(tpi);
		else
		    pval = pstr.substring(tpi, pj = pstr.indexOf(apstr[i + 1], tpi));

		if (i + 1 >= anstr.length)
		    nval = nstr.substring(tni);
		else
		    nval = nstr.substring(tni, nj = nstr.indexOf(anstr[i + 1], tni));

		// At the last common run an empty number sorts by text, so "a" comes before "a5";
		// otherwise the values compare, falling back to plain string order if a part does not
		// parse, and then the string with fewer runs comes first.
		if (i + 1 >= len) {
		    if ("".equals(pval) || "".equals(nval))
			return pval.trim().compareToIgnoreCase(nval.trim());

		    try {
			if ((cmp = Double.compare(Double.parseDouble(pval), Double.parseDouble(nval))) != 0)
			    return cmp;
		    } catch (NumberFormatException me1) {
			if ((cmp = pval.compareTo(nval)) != 0)
			    return cmp;
		    }
		    return apstr.length - anstr.length;
		} else if (pval.length() == 0 || nval.length() == 0) {
		    return pval.compareTo(nval);
		}

		// Equal numbers move both offsets to the next run; for "file2.txt" against "file10.txt", 2
		// against 10 gives -1 here.
		if ((cmp = Double.compare(Double.parseDouble(pval), Double.parseDouble(nval))) != 0)
		    break;

		pi = pj;
		ni = nj;
	    }

	    return cmp;
        } else if (pobj instanceof Integer)
            return ((Integer)pobj).intValue() - ((Integer)nobj).intValue();
        else if (pobj instanceof Short)
            return ((Short)pobj).shortValue() - ((Short)nobj).shortValue();
        else if (pobj instanceof Long)
            return ((Long)pobj).compareTo((Long)nobj);
        else if (pobj instanceof Float)
            return ((Float)pobj).compareTo((Float)nobj);
        else if (pobj instanceof Double)
            return ((Double)pobj).compareTo((Double)nobj);
        else if (pobj instanceof Character)
            return ((Character)pobj).compareTo((Character)nobj);
        else if (pobj instanceof Byte)
            return ((Byte)pobj).compareTo((Byte)nobj);
        else if (pobj instanceof BigInteger)
            return ((BigInteger)pobj).compareTo((BigInteger)nobj);
        else if (pobj instanceof BigDecimal)
            return ((BigDecimal)pobj).compareTo((BigDecimal)nobj);
	else
            return pobj.toString().compareToIgnoreCase(nobj.toString());
    }

    /**
     * Appends one left-aligned column per header with header-click sorting; the direction starts
     * ascending, but no sort column is set until a header is clicked or sortColumns(int) runs.
     */
    public void setColumns(String[] headerValue) {
        int len = headerValue.length;

        for (int i = 0; i < len; i++) {
            TableColumn col = new TableColumn(_table, SWT.LEFT);
            col.setText(headerValue[i]);
            col.addSelectionListener(columnSelectionListener);
        }
	_table.setSortDirection(SWT.UP);
	_table.setHeaderVisible(true);
    }

  public void setColumnValue(int index, String value) {
      TableColumn col = _table.getColumn(index);
      col.setText(value);
  }

    /**
     * The tip array must not be longer than the table's column count.
     */
    public void setToolTipTexts(String[] toolTipTexts) {
        int len = toolTipTexts.length;

        for (int i = 0; i < len; i++) {
            TableColumn col = _table.getColumn(i);
            col.setToolTipText(toolTipTexts[i]);
        }
    }

    /**
     * Stores the editors and builds the cursor, the control editor and every mouse, key, focus and
     * shell listener; a null array returns first, leaving the table without cell editing. The
     * _parents and _selectedRows arrays are created again, so earlier radio selections are
     * forgotten.
     */
    public void setEditors(Control[] editors) {
	_editors = editors;
	if (editors == null)
	    return;

        int len = editors.length;

	_parents = new Composite[len];
	_selectedRows = new TableItem[len];

        for (int i = 0; i < len; i++) {
            if (editors[i] == null || !(editors[i] instanceof CCombo)) continue;

            CCombo combo = (CCombo)editors[i];
            combo.addSelectionListener(new SelectionAdapter() {
                        public void widgetSelected(SelectionEvent evt) {
              // Picking a combo entry commits at once, as CR would: the cell text and row value
              // are set, the cell is repainted, editingStopped fires and the editor closes.
              TableItem row = _cursor.getRow();
              int column = _cursor.getColumn();
              int ri = _table.indexOf(row);
              SWTTableRow data = (SWTTableRow)_rows.get(ri);
                            String value = ((CCombo)evt.widget).getText();

              row.setText(column, value.toString());
              data.setValueAt(value, column);

              setColumn(data, column);

              Control editor = _ceditor.getEditor();
                            SWTCellEditorListener csListener = cellEditorListener;
                            if (csListener != null)
                                csListener.editingStopped(new SWTChangeEvent(editor));

                            _ceditor.setEditor(null);
                            editor.setParent(_parents[column]);
                            _cursor.setFocus();
                        }
                    });
        }

    _cursor = new TableCursor(_table, SWT.NONE);
      // create an editor to edit the cell when the user hits "ENTER"
      // while over a cell in the table
      _ceditor = new ControlEditor(_cursor);
      _ceditor.grabHorizontal = true;
      _ceditor.grabVertical = true;
    Shell shell = _table.getShell();

        // If an editor is open when the shell is asked to close, it is put back and the close is
        // vetoed, so the first close only ends editing.
        shell.addListener(SWT.Close, new Listener() {
            public void handleEvent(Event evt) {
          Control editor = _ceditor.getEditor();

                if (editor != null) {
                    editor.setParent(_parents[lastColumn]);
                    _ceditor.setEditor(null);
                    _cursor.setFocus();

                    evt.doit = false;
                }
            }
        });

      // A mouse down on the table closes any open editor without storing its value and without an
      // editingCanceled event.
      _table.addMouseListener(new MouseAdapter() {
              public void mouseDown(MouseEvent evt) {
                  if (_ceditor.getEditor() != null) {
                      _ceditor.getEditor().setParent(_parents[lastColumn]);
                      _ceditor.setEditor(null); // close the editor
                  }
              }
          });

      // Gaining focus marks the cursor so the next mouse up or key selects its row, and tints the
      // cursor when its cell is disabled.
      _cursor.addFocusListener(new FocusListener() {
	      public void focusGained(FocusEvent evt) {
		  TableItem item = _cursor.getRow();
      int index;

		  if (item == null || (index = _table.indexOf(item)) < 0)
		      return;

                  isCursorFocusGained = true;
          int column = _cursor.getColumn();
                  _cursor.setBackground(_rows.get(index).isEnabled(column) ?
                                          item.getBackground(column) :
                                          disabledCursorBackgroundColor);
              }

              public void focusLost(FocusEvent evt) {
              }
          });

      _cursor.addMenuDetectListener(new MenuDetectListener() {
	      public void menuDetected(MenuDetectEvent evt) {
		  menuDetected = true;
	      }
	  });

      // Click flow: mouse down closes an open editor and arms editing if the cell is enabled;
      // mouse up selects the row, toggles Button columns, or opens the editor if armed.
      _cursor.addMouseListener(new MouseListener() {
	      public void mouseDoubleClick(MouseEvent evt) {}

	      public void mouseDown(MouseEvent evt) {
                      if (_ceditor.getEditor() != null) {
                          _ceditor.getEditor().setParent(_parents[lastColumn]);
                          _ceditor.setEditor(null); // close the editor
                      }

		      // if the cursor is not on a valid item then dont edit
          TableItem row = _cursor.getRow();
                      if (row == null) return;

          int column = _cursor.getColumn();
          int ri = _table.indexOf(row);
          SWTTableRow data = (SWTTableRow)_rows.get(ri);
                      if (data.isEnabled(column))
			  isCursorDown = true; // allow edit if cursor is down on valid item

		      menuDetected = false;
              }

	      public void mouseUp(MouseEvent evt) {
		      if (menuDetected)
			  return;

          TableItem row = _cursor.getRow();
                      if (row == null) return;

                  // if the cursor was moved to this location with a mouse down, select the associated row
                  if (isCursorFocusGained || isCursorSelected) {
			  // The row is selected only when no modifier is held, so a modified click does not
			  // replace the current selection with the cursor's row.
			  if ((evt.stateMask & SWT.MODIFIER_MASK) == 0)
			      _table.setSelection(row);

			  isCursorSelected = false;
                          isCursorFocusGained = false;
                  }

          int column = _cursor.getColumn();
          int ri = _table.indexOf(row);
          SWTTableRow data = (SWTTableRow)_rows.get(ri);
                      if (!data.isEnabled(column)) return;

                  // button editors toggle the cell directly on click
                      if (_editors[column] instanceof Button) {
                          doClick((Button)_editors[column], row, column);
                          SelectionListener rsListener = rowSelectionListener;
                          if (rsListener != null) {
                              Event event = new Event();
                              event.widget = row;
                              event.detail = column;

                              rsListener.widgetSelected(new SelectionEvent(event));
                          }

                          return;
                      }

                      if (isCursorDown) {
                          // Simulate a widgetDefaultSelected even if the cursor has not moved
                          setEditor();
                          isCursorDown = false;
                  }
              }
          });

      // Moving the cursor closes any open editor without saving it, re-tints the cursor for the
      // new cell, and disarms mouse-up editing.
      _cursor.addSelectionListener(new SelectionAdapter() {
              public void widgetSelected(SelectionEvent evt) {
            Control editor = _ceditor.getEditor();
            // close the open editor
            if (editor != null) {
              editor.setParent(_parents[lastColumn]);
              _ceditor.setEditor(null);
              _cursor.setFocus();
            }

            TableItem item = _cursor.getRow();
                    isCursorSelected = true;

                    // update the cursor's background colour
                    int column = _cursor.getColumn();
            _cursor.setBackground(_rows.get(_table.indexOf(item)).isEnabled(column) ?
                                  item.getBackground(column) :
                                  disabledCursorBackgroundColor);
                    isCursorDown = false;
                    _oldColumn = _cursor.getColumn();
              }
              // Default selection on the cursor opens that cell's editor.
              public void widgetDefaultSelected(SelectionEvent evt) {
                      setEditor();
              }
          });

	// After a key on the table, the cursor jumps to the selected row (or the top visible row if
	// none), keeps its column (0 if it has none), and takes focus back.
	_table.addKeyListener(new KeyAdapter() {
		public void keyReleased(KeyEvent evt) {
		    if (_table.getItemCount() == 0) return;

		    int si = _table.getSelectionIndex();
            TableItem row = si < 0 ? _table.getItem(_table.getTopIndex()) : _table.getItem(si);
		    int col = _cursor.getColumn();

		    _table.showItem(row);
            _cursor.setSelection(row, col < 0 ? 0 : col);
		    _cursor.setVisible(true);
		    _cursor.setFocus();
		}
	    });

      // Typing a letter or digit opens the cell's editor at once; pressing MOD1 or MOD2, or a key
      // while holding one, hides the cursor until the table's key listener shows it again on
      // release.
      _cursor.addKeyListener(new KeyListener() {
                public void keyPressed(KeyEvent evt) {
                    if (isCursorFocusGained || isCursorSelected) {
              _newColumn = _cursor.getColumn();
              TableItem item = _cursor.getRow();
                        // if another row is selected, or the cursor moved to a new column, then select the cursor's row
              if (_table.getSelectionIndex() != _table.indexOf(item) ||
                  (_newColumn = _cursor.getColumn()) != _oldColumn) {
                _table.setSelection(item);
              }
                        _oldColumn = _newColumn;

                        // reset the focus/selected flags
                        isCursorSelected = isCursorFocusGained = false;
                    }

                    // Typing a letter or digit opens the editor at once, and the key is put into a
                    // Text editor in place of its selected text.
                    if (Character.isLetterOrDigit(evt.character)) {
                        _table.setSelection(_cursor.getRow());
                        setEditor();
                        if (_ceditor.getEditor() instanceof Text)
                            ((Text)_ceditor.getEditor()).insert(String.valueOf(evt.character));
                    } else if (evt.keyCode == SWT.MOD1 ||
                               evt.keyCode == SWT.MOD2 ||
                               (evt.stateMask & SWT.MOD1) != 0 ||
                               (evt.stateMask & SWT.MOD2) != 0) {
                        _cursor.setVisible(false);
                    }
                }
                public void keyReleased(KeyEvent evt) {}
            });
    }

    /**
     * Replaces the backing list with the given one, right-aligning columns that are numeric in the
     * first row. With editors set, the item count is made equal to the row count, every item is
     * filled, and the first row holding true in each radio column becomes that column's selected
     * item.
     */
    public void setRows(ArrayList<SWTTableRow> rows) {
        int bcnt = _rows == null ? 0 : _rows.size();
        Table table = _table;
        _rows = rows;
	    if (rows.size() > 0) {
		SWTTableRow row = rows.get(0);
	    int len = table.getColumnCount();
	    for (int i = 0; i < len; i++) {
		TableColumn col = table.getColumn(i);
		if (isNumeric(row, i))
		    col.setAlignment(SWT.RIGHT);
	    }
	}

        if (_editors != null) {
            int clen = table.getColumnCount();
            boolean[] isRadio = new boolean[clen];

            for (int j = 0; j < clen; j++) {
                if (_editors[j] != null && _editors[j] instanceof Button && (_editors[j].getStyle() & SWT.RADIO) != 0)
                    isRadio[j] = true;
            }

            int len = rows.size();
            table.setItemCount(len);
            boolean[] flags = new boolean[clen];

            for (int i = 0; i < len; i++) {
                SWTTableRow row = rows.get(i);
                TableItem item = table.getItem(i);
                setTableItem(item, row);

                for (int j = 0; j < clen; j++) {
                    if (!isRadio[j] || flags[j])
                        continue;

                    // Radio-column values are cast to Boolean, so each row must hold a Boolean
                    // there.
                    if ((Boolean)row.getValueAt(j) == true) {
                        _selectedRows[j] = item;
                        flags[j] = true;
                    }
                }
            }

            // itemCountChanged fires only when the row count differs from the previous list's.
            if (bcnt != len) {
                SWTItemListener listener = itemListener;
                if (listener != null) {
                    listener.itemCountChanged(new SWTChangeEvent(table));
                }
            }
        }

        table.redraw();
        if (_cursor != null) _cursor.redraw();
    }

    /**
     * Packs every column to its content while the table is hidden; the editor array must have an
     * entry for each column.
     */
    public void packColumns() {
        if (_editors == null) return;

        _table.setVisible(false);
        int len = _table.getColumnCount();
        for (int i = 0; i < len; i++) {
            TableColumn col = _table.getColumn(i);

            col.pack();
            // untitled radio and check columns get a fixed width
            if (col.getText().equals("") && _editors[i] != null && (_editors[i] instanceof Button) &&
                ((_editors[i].getStyle() & STYLE_BUTTON) & (SWT.CHECK | SWT.RADIO)) != 0) {
                col.setWidth(22);
                col.setResizable(false);
            }
        }
        _table.setVisible(true);
    }

  public void setDigit(int value, int index) {
      if (!(_editors[index] instanceof Spinner))
	  new Exception("Class isn't Spinner! (" + _editors[index].getClass() + ")").printStackTrace();

      Spinner spinner = (Spinner)_editors[index];

    SWTTableRow row = (SWTTableRow)_rows.get(index);
      String svalue = (String)row.getValueAt(index);

  }

    public TableCursor getTableCursor() {
        return _cursor;
    }

    /**
     * Moves the cursor to a row while keeping its current column.
     */
    public void setCursorPosition(int row) {
        if (_cursor == null) return;

        _cursor.setSelection(row, _cursor.getColumn());
    }

  public void setColumnPosition(int column) {
      if (_cursor == null) return;

      // An out-of-range column leaves the cursor in its current column, only reselecting its row.
      int target = column >= 0 && column < _table.getColumnCount() ? column : _cursor.getColumn();
      _cursor.setSelection(_cursor.getRow(), target);
  }

    public void setCursorPosition(int row, int column) {
        if (_cursor == null) return;

        _cursor.setSelection(row, column);
    }

  /**
   * Only repaints the cell background; whether the cell can be edited is still decided by the
   * row's isEnabled.
   */
  public void setEnabled(SWTTableRow row, int col, boolean isEnabled) {
        int index = _rows.indexOf(row);
        TableItem item = _table.getItem(index);
    item.setBackground(col, isEnabled ? null : disabledBackgroundColor);
  }

  public void setEnabled(int beginIndex, int endIndex, boolean isEnabled) {
      ArrayList<SWTTableRow> rowData = _rows;
      int rows = rowData.size();
      int cols = _table.getColumnCount();

      // Both bounds are clamped, with endIndex exclusive: with 5 rows, begin -3 and end 10 become
      // 0 and 5. Columns without an editor always get the disabled colour.
      beginIndex = Math.min(rows - 1, Math.max(beginIndex, 0));
      endIndex = Math.max(1, Math.min(endIndex, rows));

      Color color = isEnabled ? null : disabledBackgroundColor;

      for (int i = beginIndex; i < endIndex; i++) {
	  TableItem item = _table.getItem(i);
	  for (int j = 0; j < cols; j++) {
	      item.setBackground(j, _editors[j] == null ? disabledBackgroundColor : color);
	  }
      }
  }

    public void setBackground(SWTTableRow row, int col, Color color) {
        TableItem item = _table.getItem(_rows.indexOf(row));
	item.setBackground(col, color);
    }

    /**
     * Repaints one cell from its row: Booleans show only as images; the row's own background wins,
     * then the default (null) for an enabled cell, then the disabled colour.
     */
    void setTableItem(TableItem item, SWTTableRow row, int column) {
    Object value = row.getValueAt(column);
	if (!(value instanceof Boolean))
	    item.setText(column, value.toString());

	item.setImage(column, row.getImage(column));
	Color color;
	item.setBackground(column, (color = row.getBackground(column)) != null ? color :
                                                                     row.isEnabled(column) ?
                                                                     null : disabledBackgroundColor);
	item.setForeground(column, row.getForeground(column));
	item.setFont(column, row.getFont(column));
    }

  /**
   * Fills every cell of an item from a row. Boolean cells in a column with an editor get the radio
   * or check image for their value, other values get text plus the row's image. Background comes
   * straight from the row; refresh applies the disabled colour.
   */
  void setTableItem(TableItem item, SWTTableRow row) {
        int ccnt = _table.getColumnCount();

        for (int i = 0; i < ccnt; i++) {
            Object obi = row.getValueAt(i);

            if (obi instanceof Boolean) {
                boolean selected = ((Boolean)obi).booleanValue();

                if (_editors[i] != null) {
                    switch (((Button)_editors[i]).getStyle() & SWTTableModel.STYLE_BUTTON) {
                        case SWT.RADIO:
                            item.setImage(i, selected ? simage : dimage);
                            break;
                        case SWT.CHECK:
                            item.setImage(i, selected ? timage : fimage);
                            break;
                    }
                }
            } else {
                item.setText(i, obi.toString());
	            item.setImage(i, row.getImage(i));
            }

            item.setBackground(i, row.getBackground(i));
            item.setForeground(i, row.getForeground(i));
            item.setFont(i, row.getFont(i));
            item.setData(row.getData());

            // Button columns require the row to be an SWTDefaultTableRow, which receives the
            // button kind and the column.
            if (_editors != null && _editors[i] instanceof Button)
                ((SWTDefaultTableRow)row).setImages(((Button)_editors[i]).getStyle() & SWTTableModel.STYLE_BUTTON, i);
        }
    }

    /**
     * Returns a shallow copy; the SWTTableRow objects in it are the ones the model uses.
     */
    public ArrayList<SWTTableRow> getRows() {
        return (ArrayList<SWTTableRow>)_rows.clone();
    }

  /**
   * Repaints just one cell's bounds after refreshing it from the row.
   */
  public void setColumn(SWTTableRow row, int column) {
        int ri = _rows.indexOf(row);
        TableItem item = _table.getItem(ri);
        setTableItem(item, row, column);
        Rectangle r = item.getBounds(column);
        _table.redraw(r.x, r.y, r.width, r.height, true);
        if (_cursor != null) _cursor.redraw();
  }

  public void setColumns(SWTTableRow row, int column, int times) {
        int ri = _rows.indexOf(row);
        TableItem item = _table.getItem(ri);
        Rectangle r = item.getBounds(column);
        // At most times cells from column, capped at the row's column count: column 2, times 3 on
        // a 4-column row updates cells 2 and 3.
        int len = Math.min(row.getColumnCount(), column + times);
  	for (int i = column; i < len; i++) {
            setTableItem(item, row, i);
            r.add(item.getBounds(i));
  	}
        _table.redraw(r.x, r.y, r.width, r.height, true);
        if (_cursor != null) _cursor.redraw();
  }

  /**
   * Copies what an item shows, so shifting items does not require rebuilding them; a radio
   * selection moves with its item.
   */
  void copyTableItem(int fromIndex, int toIndex) {
        TableItem sitem = _table.getItem(fromIndex), ditem = _table.getItem(toIndex);
        int ccnt = _table.getColumnCount();

        for (int i = 0; i < ccnt; i++) {
            ditem.setText(i, sitem.getText(i));
            ditem.setImage(i, sitem.getImage(i));
            ditem.setBackground(i, sitem.getBackground(i));
            ditem.setForeground(i, sitem.getForeground(i));
            ditem.setFont(i, sitem.getFont(i));
            ditem.setData(sitem.getData());

            if (_selectedRows[i] == sitem)
                _selectedRows[i] = ditem;
  	}
    }

    /**
     * Grows the table by one and shifts items down from the end backwards so none is overwritten:
     * with 3 items and index 1, items 2 and 1 are copied to 3 and 2, then item 1 is filled with
     * the new row.
     */
    public void addRow(SWTTableRow row, int index) {
        Table table = _table;

  	int len = table.getItemCount() + 1;
        table.setItemCount(len);
        for (int i = len - 1; i > index; i--) {
            copyTableItem(i - 1, i);
  	}

        TableItem item = table.getItem(index);
        setTableItem(item, row);

        _rows.add(index, row);
        SWTItemListener listener = itemListener;
        if (listener != null) {
            listener.itemCountChanged(new SWTChangeEvent(table));
        }

        // Repaints from the new item to the last column of the last item.
        Rectangle r = item.getBounds().union(table.getItem(len - 1).getBounds(row.getColumnCount() - 1));
        table.redraw(r.x, r.y, r.width, r.height, true);
        if (_cursor != null) _cursor.redraw();
  }

    /**
     * Shifts items by the number of new rows before filling the gap: 4 items plus 2 rows at index
     * 1 copy items 3, 2 and 1 to 5, 4 and 3, then fill items 1 and 2.
     */
    public void addRows(ArrayList<SWTTableRow> rows, int index) {
        Table table = _table;

    int acnt = rows.size();
        int len = table.getItemCount() + acnt;
        table.setItemCount(len);
        for (int i = len - 1; i - acnt >= index; i--) {
            copyTableItem(i - acnt, i);
  	}

    for (int j = 0; j < acnt; j++) {
      SWTTableRow row = (SWTTableRow)rows.get(j);
        TableItem item = table.getItem(index + j);
        setTableItem(item, row);
    }

    _rows.addAll(index, rows);

        SWTItemListener listener = itemListener;
        if (listener != null)
            listener.itemCountChanged(new SWTChangeEvent(table));

        Rectangle r = table.getItem(index).getBounds().union(table.getItem(len - 1).getBounds());
        table.redraw(r.x, r.y, r.width, r.height, true);
        if (_cursor != null) _cursor.redraw();
    }

    /**
     * Character counts as numeric here, so such columns are right-aligned like numbers.
     */
    static boolean isNumeric(SWTTableRow row, int col) {
      Object obj = row.getValueAt(col);

      if (!(obj instanceof Integer) && !(obj instanceof Short) &&
          !(obj instanceof Long) && !(obj instanceof Float) &&
          !(obj instanceof Double) && !(obj instanceof Character) &&
          !(obj instanceof Byte) && !(obj instanceof BigInteger) &&
          !(obj instanceof BigDecimal))
	  return false;

      return true;
    }

    /**
     * Replaces at most count rows, limited by the list size and the items after index: 10 items,
     * index 8, count 5 and 5 rows replace only items 8 and 9.
     */
    public void replaceRows(ArrayList<SWTTableRow> rows, int index, int count) {
        Table table = _table;
  	int i, max = Math.min(count, Math.min(rows.size(), table.getItemCount() - index));

  	for (i = 0; i < max; i++) {
            SWTTableRow row = (SWTTableRow)rows.get(i);
            TableItem item = table.getItem(i + index);
            setTableItem(item, row);
            _rows.set(i + index, row);
  	}

        Rectangle r = table.getItem(index).getBounds().union(table.getItem(index + i - 1).getBounds());
        table.redraw(r.x, r.y, r.width, r.height, true);
        if (_cursor != null) _cursor.redraw();
    }

    public int indexOf(SWTTableRow row) {
        return _rows.indexOf(row);
    }

    public SWTTableRow getRow(int index) {
        return (SWTTableRow)_rows.get(index);
    }

    /**
     * Returns rows index to index + rows - 1 from the backing list; the range must lie inside it.
     */
    public ArrayList<SWTTableRow> getRows(int index, int rows) {
        ArrayList<SWTTableRow> list = new ArrayList<SWTTableRow>();

  	for (int i = 0; i < rows; i++) {
            list.add((SWTTableRow)_rows.get(i + index));
        }

        return list;
    }

    /**
     * trows is rows cut to the items after index: 10 items, index 8, rows 5 gives 2. Later items
     * are copied up over the gap, the list entries are removed, and the table shrinks by trows.
     */
    public void deleteRows(int index, int rows) {
        Table table = _table;
        int i, len = table.getItemCount(), trows = len >= index + rows ? rows : len - index;

        // A radio marker on a deleted row is cleared so it cannot follow a reused item.
        for (int c = 0; _selectedRows != null && c < _selectedRows.length; c++) {
            int si = _selectedRows[c] == null ? -1 : table.indexOf(_selectedRows[c]);
            if (si >= index && si < index + trows)
                _selectedRows[c] = null;
        }

        for (i = 0; i + index + trows < len; i++) {
            copyTableItem(i + index + trows, i + index);
  	}

        for (i = 0; i < trows; i++)
            _rows.remove(index);

        table.setItemCount(len - trows);
        SWTItemListener listener = itemListener;
        if (listener != null) {
            listener.itemCountChanged(new SWTChangeEvent(table));
        }

        // Repainting is needed only when items remain at or after index; the selection is cleared
        // either way.
        if (index < len - trows) {
            Rectangle r = table.getItem(index).getBounds().union(table.getItem(len - trows - 1).getBounds());
            table.redraw(r.x, r.y, r.width, r.height, true);
            if (_cursor != null) _cursor.redraw();
  	}

  	table.deselectAll();
    }

    /**
     * Moves a block of trows rows. Moving up places it at toIndex and shifts the rows between
     * down, so A B C D E with index 3, rows 2, toIndex 0 becomes D E A B C. Moving down makes
     * toIndex its last position, so index 0, rows 2, toIndex 3 becomes C D A B E.
     */
    public void moveRows(int index, int rows, int toIndex) {
        Table table = _table;
        int i, min, max, len = table.getItemCount(), trows = len >= index + rows ? rows : len - index;
	ArrayList<SWTTableRow> list = new ArrayList<SWTTableRow>();

        for (i = 0; i < trows; i++)
            list.add(_rows.remove(index));

  	if (index > toIndex) {
            _rows.addAll(toIndex, list);
            for (i = index- 1; i >= toIndex; i--) {
                copyTableItem(i, i + trows);
  		}
  	} else {
            _rows.addAll(toIndex - trows + 1, list);
            for (i = index + trows; i <= toIndex; i++) {
                copyTableItem(i, i - trows);
  		}
  	}

  	for (i = 0; i < trows; i++) {
            SWTTableRow row = (SWTTableRow)list.get(i);
            // The block's first item is toIndex when moving up, or toIndex - trows + 1 when moving
            // down, matching where the list insert put it.
            TableItem item = table.getItem((index > toIndex ? toIndex : toIndex - trows + 1) + i);
            setTableItem(item, row);
  	}

        if (index > toIndex) {
            min = toIndex;
            max = index + trows;
        } else {
            min = index;
            max = toIndex;
        }

        Rectangle r = table.getItem(min).getBounds().union(table.getItem(max - 1).getBounds());
        table.redraw(r.x, r.y, r.width, r.height, true);
        if (_cursor != null) _cursor.redraw();
    }

    /**
     * Reapplies only backgrounds from the rows, using the disabled colour for disabled cells; text
     * and images are left as they are.
     */
    public void refresh() {
	refresh(0, _rows.size());
    }

    public void refresh(int beginIndex) {
	refresh(beginIndex, _rows.size());
    }

    /**
     * endIndex is exclusive, and both bounds must lie within the rows and items.
     */
    public void refresh(int beginIndex, int endIndex) {
	Table table = _table;
        ArrayList<SWTTableRow> rowData = _rows;

	int len = table.getColumnCount();
	for (int i = beginIndex; i < endIndex; i++) {
	    TableItem item = table.getItem(i);
            SWTTableRow row = rowData.get(i);
	    for (int col = 0; col < len; col++)
                item.setBackground(col, row.isEnabled(col) ? row.getBackground(col) : disabledBackgroundColor);
	}
    }
}
