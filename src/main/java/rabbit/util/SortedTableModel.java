/*
 * Serves table rows from two lists of SortedTableData. vDataNew holds the shown rows, which can be
 * edited, sorted and removed. vDataOld is a snapshot taken at construction or at the last apply.
 * Because clone gives its copy the original label, field and array objects and keeps fresh ones
 * itself, the shown rows end up holding the original component objects and the snapshot gets new
 * ones. hData links each shown row to its snapshot row, which isModified compares against.
 * getDatas returns a copy of the snapshot list, so edits are not visible there until apply is
 * called.
 */
package rabbit.util;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class SortedTableModel extends AbstractTableModel{
  /**
   * vDataNew always has the order the user sees, and vDataOld keeps the order from when it was
   * built.
   */
  private Vector vDataOld, vDataNew;
  /**
   * hData is keyed by the shown row objects.
   */
  private Hashtable hData;
  private SortedTableProperties prop;
  private SortedTableCompare compare;

  public SortedTableModel(Vector vData, SortedTableProperties prop){
    this(vData, prop, new SortedTableCompare());
  }

  public SortedTableModel(Vector vData, SortedTableProperties prop,
      SortedTableCompare compare){
    this.prop = prop;
    Vector vDataOld, vDataNew;
    vDataOld = new Vector();
    vDataNew = new Vector();
    Hashtable hData = new Hashtable();
    SortedTableData odata, ndata;
    // Each element of vData must be a Vector holding one row's cells. The clone holds the original
    // cells and is shown, while odata becomes the snapshot.
    for (int i = 0, size = vData.size(); i < size; i++){
      odata = new SortedTableData((Vector)vData.get(i));
      ndata = (SortedTableData)odata.clone();
      vDataOld.add(odata);
      vDataNew.add(ndata);
      hData.put(ndata, odata);
    }
    this.hData = hData;
    this.vDataOld = vDataOld;
    this.vDataNew = vDataNew;
    this.compare  = compare;
  }

  public SortedTableProperties getProperties(){
    return prop;
  }

  /**
   * An out-of-range row returns null instead of throwing.
   */
  public SortedTableData getData(int row){
    if (row >= 0 && row < vDataNew.size())
      return (SortedTableData)vDataNew.get(row);
    return null;
  }

  /**
   * Only the shown list loses the row. The snapshot and hData keep it until the next apply.
   */
  public void removeData(int row){
    if (row >= 0 && row < vDataNew.size())
      vDataNew.remove(row);
  }

  public int getColumnCount(){
    return prop.columnNames.length;
  }

  public String getColumnName(int col){
    // The view column maps through modelIndexes into columnNames. For example, with modelIndexes
    // {2, 0, 1}, column 0 is named columnNames[2].
    return  prop.columnNames[prop.modelIndexes[col]];
  }

  public Class getColumnClass(int col){
    return prop.columnClasses[col];
  }

  public int getHorizontalAlignment(int col){
    Class colClass = getColumnClass(col);
    // Only exactly Number.class right-aligns. A column declared as Integer.class gets LEFT.
    if (colClass == Number.class)
      return SwingConstants.RIGHT;
    return SwingConstants.LEFT;
  }

  /**
   * This looks for the column whose header renderer is this renderer and sorts the shown rows by
   * that column's model index in the renderer's direction. It records both in prop so they
   * persist. If no column matches, nothing changes.
   */
  public void sortData(SortedTableHeaderRenderer renderer,
                       TableColumnModel columnModel){
    int cnt = columnModel.getColumnCount();
    boolean descended;
    TableColumn column;
    for (int i = 0; i < cnt; i++){
      column = columnModel.getColumn(i);
      if (renderer == column.getHeaderRenderer()){
        int modelIndex = column.getModelIndex();
        descended = renderer.isDescended();
        compare.sort(vDataNew, cnt, modelIndex, descended);
        prop.sortColumn = modelIndex;
        prop.isDescended = descended;
        break;
      }
    }
  }

  public boolean isCellEditable(int row, int col){
    return !prop.notEditable[col];
  }

  /**
   * The snapshot is rebuilt from the current shown rows, in their current order. Removed rows drop
   * out, and the shown rows receive fresh component objects through clone.
   */
  public void apply(){
    Vector vDataNew = this.vDataNew, vDataOld = this.vDataOld;
    Hashtable hData = this.hData;
    vDataOld.clear();
    hData.clear();    
    SortedTableData ndata, data;
    for (int i = 0, size = vDataNew.size(); i < size; i++){
      ndata = (SortedTableData)vDataNew.get(i);
      data = (SortedTableData)ndata.clone();
      vDataOld.add(data);
      hData.put(ndata, data);
    }
  }

  public Vector getDatas(){
    return (Vector)vDataOld.clone();
  }

  public boolean isModified(int row, int col){
    SortedTableData ndata = (SortedTableData)vDataNew.get(row);
    SortedTableData data = (SortedTableData)hData.get(ndata);
    // The hash lookup relies on the row's hash not changing after it was stored; if it is not
    // found, data is null and this throws. The snapshot holds copies of label, field and array
    // cells, so those compare by text or content.
    Object nvalue = ndata.getValueAt(col), value = data.getValueAt(col);
    if (nvalue instanceof JLabel)
      return !((JLabel)nvalue).getText().equals(((JLabel)value).getText());
    if (nvalue instanceof JTextField)
      return !((JTextField)nvalue).getText().equals(((JTextField)value).getText());
    if (nvalue.getClass().isArray())
      return !java.util.Objects.deepEquals(nvalue, value);
    return !nvalue.equals(value);
  }

  public boolean isValiable(int col){
    return false;
  }

  public int getRowCount(){
    return vDataNew.size();
  }

  public Object getValueAt(int row, int col){
    return ((SortedTableData)vDataNew.get(row)).getValueAt(col);
  }

  public void setValueAt(Object value, int row, int col){
    ((SortedTableData)vDataNew.get(row)).setValueAt(value, col);
  }
}
