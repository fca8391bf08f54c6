/*
 * Sorts a Vector of SortedTableData rows by one column: sort stores the key column, column count
 * and direction, then Sort.sort calls compare and swap by index.
 */
package rabbit.util;

import java.util.Vector;

public class SortedTableCompare implements SortCompare
{
  public SortedTableCompare() {
  }

  public void sort(Vector list, int width, int col, boolean isDescended) {
    this.width        = width;
    this.col          = col;
    this.isDescended  = isDescended;
    Sort.sort(list, list.size(), this);
  }

  /**
   * A tie on col is broken by columns 0 to width-1 in turn, for example rows equal in column 2 are
   * ordered by column 0; descending negates the final result.
   */
  public int compare(Object data, int prev, int next) {
    SortedTableData pdata = (SortedTableData) ((Vector) data).get(prev);
    SortedTableData ndata = (SortedTableData) ((Vector) data).get(next);
    int cmp = pdata.compareTo(ndata, col);
    if(cmp == 0) {
      int w = width;
      for(int i = 0; i < w; i++) {
        if((cmp = pdata.compareTo(ndata, i)) != 0) {
          break;
        }
      }
    }
    return isDescended ? -cmp : cmp;
  }

  public void swap(Object data, int prev, int next) {
    Vector list = (Vector) data;
    list.set(prev, list.set(next, list.get(prev)));
  }

  private int width;
  private int col;
  private boolean isDescended;

}
