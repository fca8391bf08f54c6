package rabbit.util;

import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class SortedTableData {
  Vector list;
  boolean isSelection, isAnchor;

  public SortedTableData(Vector list){
    this.list = list;
  }

  public Object getValueAt(int col){
    return list.get(col);
  }

  /**
   * Label and field cells keep their component and change only its text; any other cell is
   * replaced by value.
   */
  public void setValueAt(Object value, int col){
    Object obj = list.get(col);
    if (obj instanceof JLabel)
      ((JLabel)obj).setText(value.toString());
    else
      if (obj instanceof JTextField)
        ((JTextField)obj).setText(value.toString());
      else
        list.set(col, value);
  }

  public void setSelection(boolean isSelection){
    this.isSelection = isSelection;
  }

  public void setAnchorSelection(boolean isAnchor){
    this.isAnchor = isAnchor;
  }

  public boolean isSelection(){
    return isSelection;
  }

  public boolean isAnchorSelection(){
    return isAnchor;
  }

  /**
   * Compares by the type of this row's cell; the other row's cell at col must be of the same type
   * or the cast throws. One-element arrays compare by their element. Text compares ignore case,
   * and other types compare as equal.
   */
  public int compareTo(SortedTableData data, int col){
    Object cdata = list.get(col), tdata = data.list.get(col);
    if (cdata != null && cdata.getClass().isArray()){
      cdata = java.lang.reflect.Array.get(cdata, 0);
      tdata = java.lang.reflect.Array.get(tdata, 0);
    }
    if (cdata instanceof String)
      return ((String)cdata).toLowerCase().compareTo(((String)tdata).toLowerCase());
    if (cdata instanceof JLabel)
      return ((JLabel)cdata).getText().toLowerCase().compareTo(((JLabel)tdata).getText().toLowerCase());
     if (cdata instanceof JTextField)
      return ((JTextField)cdata).getText().toLowerCase().compareTo(((JTextField)tdata).getText().toLowerCase());
    if (cdata instanceof Number)
      return Double.compare(((Number)cdata).doubleValue(), ((Number)tdata).doubleValue());
    return 0;
  }

  /**
   * Casts without a check, so a non-SortedTableData argument throws. Rows must have equal length,
   * or indexing the other list can fail. Plain strings compare with case, but label and field text
   * ignore case.
   */
  public boolean equals(Object obj){
    SortedTableData data = (SortedTableData)obj;
    boolean isEquals;
    Object cdata, tdata;
    Vector list = this.list;
    for (int i = 0, size=list.size(); i < size; i++){
      cdata = list.get(i);
      tdata = data.list.get(i);
      if (cdata instanceof String)
        isEquals = cdata.equals(tdata);
      else
        if (cdata instanceof JLabel)
          isEquals = ((JLabel)cdata).getText().toLowerCase().equals(
              ((JLabel)tdata).getText().toLowerCase());
        else
          if (cdata instanceof JTextField)
            isEquals = ((JTextField)cdata).getText().toLowerCase().equals(
                ((JTextField)tdata).getText().toLowerCase());
          else
            isEquals = cdata.equals(tdata);
      if (!isEquals)
        return false;
    }
    return true;
  }

  /**
   * Swaps components rather than copying them: the returned copy holds the original label and
   * field objects already shown elsewhere, and this instance receives fresh ones with the same
   * text. One-element arrays are swapped the same way, this instance getting a copy, since edits
   * change them in place.
   */
  public Object clone(){
    Vector dlist = new Vector();
    Object cdata;
    JLabel label, dlabel;
    JTextField field, dfield;
    Vector list = this.list;
    // The original components and arrays move into the copy; this instance gets new ones
    for (int i = 0, size=list.size(); i < size; i++){
      cdata = list.get(i);
      if (cdata instanceof JLabel){
        label = (JLabel)cdata;
        dlabel = new JLabel(label.getText());
        // Remove and re-insert at the same index keeps the list length and order unchanged, so i
        // stays valid for the next element.
        dlist.add(list.remove(i));
        list.add(i, dlabel);
      }else
        if (cdata instanceof JTextField){
          field = (JTextField)cdata;
          dfield = new JTextField(field.getText());
          dlist.add(list.remove(i));
          list.add(i, dfield);
        }else
          if (cdata != null && cdata.getClass().isArray()){
            int len = java.lang.reflect.Array.getLength(cdata);
            Object darray = java.lang.reflect.Array.newInstance(cdata.getClass().getComponentType(), len);
            System.arraycopy(cdata, 0, darray, 0, len);
            dlist.add(list.remove(i));
            list.add(i, darray);
          }else
            dlist.add(cdata);
    }
    return new SortedTableData(dlist);
  }
}
