/*
 * Holds a sorted table's settings in public fields that other code reads and writes directly:
 * column names, classes and editability, view-to-model column order, widths, sort column and
 * direction, bounds, and selected row. The shorter constructors chain to the widest one, which
 * makes sure notEditable and booleanTypes cover every column.
 */
package rabbit.util;

import java.awt.Rectangle;

public class SortedTableProperties {
  /**
   * Its length is the model's column count.
   */
  public String[] columnNames;
  public Class[] columnClasses;
  public int[] booleanTypes;
  public int sortColumn;
  public boolean isDescended;
  /**
   * modelIndexes maps a view position to an index into columnNames.
   */
  public int[] modelIndexes;
  public int[] minWidth;
  public int[] preferredWidth;
  public boolean[] notEditable;
  public Rectangle bounds;
  public int selectedRow;

  /**
   * The no-argument constructor leaves every array null, so the caller must fill them before the
   * model uses them.
   */
  public SortedTableProperties(){
  }

  public SortedTableProperties(String[] columnNames, Class[] columnClasses,
                               int[] modelIndexes,
                               int[] minWidth, int[] preferredWidth,
                               Rectangle bounds, int selectedRow){
    // The cast selects the overload that takes notEditable rather than booleanTypes, because a
    // bare null would be ambiguous.
    this(columnNames, columnClasses,
         (boolean[])null, modelIndexes,
         minWidth, preferredWidth, bounds, selectedRow);
  }

  public SortedTableProperties(String[] columnNames, Class[] columnClasses,
                               boolean[] notEditable, int[] modelIndexes,
                               int[] minWidth, int[] preferredWidth,
                               Rectangle bounds, int selectedRow){
    // The cast selects the widest constructor, with booleanTypes left null so it is filled with
    // zeros.
    this(columnNames, columnClasses,
         (int[])null, notEditable,
         modelIndexes, minWidth, preferredWidth, bounds, selectedRow);
  }

  public SortedTableProperties(String[] columnNames, Class[] columnClasses,
                               int[] booleanTypes, boolean[] notEditable,
                               int[] modelIndexes,
                               int[] minWidth, int[] preferredWidth,
                               Rectangle bounds, int selectedRow){
    int len = columnNames.length;
    boolean[] newNotEditable;
    // A null array becomes all false, and a short array is padded. For example, with 4 columns,
    // {true} becomes {true, false, false, false}. An array longer than the column count is kept as
    // it is.
    if (notEditable == null)
      notEditable = new boolean[len];
    else
      if (notEditable.length < len){
        newNotEditable = new boolean[len];
        System.arraycopy(notEditable, 0, newNotEditable,
                         0, notEditable.length);
        notEditable = newNotEditable;
      }
    int[] newBooleanTypes;
    // booleanTypes is padded with zeros the same way as notEditable.
    if (booleanTypes == null)
      booleanTypes = new int[columnNames.length];
    else
      if (booleanTypes.length < len){
        newBooleanTypes = new int[len];
        System.arraycopy(booleanTypes, 0, newBooleanTypes,
                         0, booleanTypes.length);
        booleanTypes = newBooleanTypes;
      }
    this.columnNames = columnNames;
    this.columnClasses = columnClasses;
    this.booleanTypes = booleanTypes;      
    this.notEditable = notEditable;
    this.modelIndexes = modelIndexes;      
    this.minWidth = minWidth;
    this.preferredWidth = preferredWidth;
    this.bounds = bounds;
    this.selectedRow = selectedRow;
  }
}
