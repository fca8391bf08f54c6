package rabbit.util;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

/**
 * One row of a table model, giving each column's value, key, enabled state and appearance by
 * column index.
 */
public interface SWTTableRow {

  public int getColumnCount();

  /**
   * columnIndex should be in the range 0 to getColumnCount() - 1.
   */
  public Object getValueAt(int columnIndex);

  public void setValueAt(Object value, int columnIndex);

  public Object getKeyAt(int columnIndex);

  public boolean isEnabled(int columnIndex);

  /**
   * カラムのイメージ
   *
   * @param columnIndex 
   * @return 
   */
  public Image getImage(int columnIndex);

  /**
   * カラムの背景色を返す。
   *
   * @param columnIndex
   * @return
   */
  public Color getBackground(int columnIndex);

  /**
   * カラムの前景色を返す。
   *
   * @param columnIndex
   * @return
   */
  public Color getForeground(int columnIndex);

  /**
   * カラムのフォントを返す。
   *
   * @param columnIndex
   * @return
   */
  public Font getFont(int columnIndex);

  /**
   * 行のデータを設定する。
   *
   * @param data
   */
  public void setData(Object data);

  /**
   * 行のデータを返す。
   */
  public Object getData();
}
