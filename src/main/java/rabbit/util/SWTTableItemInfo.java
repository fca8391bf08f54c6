/*
 * Copies one TableItem's display state when constructed: per-column text, image and colours for as
 * many columns as its table has, plus the item-level text, image, colours and attached data. A
 * table with no columns yields empty arrays, and only the item-level values are kept.
 */
package rabbit.util;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TableItem;

public class SWTTableItemInfo {
  public String _text;
  public Image _image;
  public Color _fgcolor;
  public Color _bgcolor;
  public String[] _atext;
  public Image[] _aimage;
  public Color[] _afgcolor;
  public Color[] _abgcolor;
  public Object _data;

  public
  SWTTableItemInfo(TableItem item){
    int cols = item.getParent().getColumnCount();
    _atext = new String[cols];
    _aimage = new Image[cols];
    _afgcolor = new Color[cols];
    _abgcolor = new Color[cols];
    for (int i = 0; i < cols; i++){
      _atext[i] = item.getText(i);
      _aimage[i] = item.getImage(i);
      _afgcolor[i] = item.getForeground(i);
      _abgcolor[i] = item.getBackground(i);
    }
    _text = item.getText();
    _image = item.getImage();
    _fgcolor = item.getForeground();
    _bgcolor = item.getBackground();
    _data = item.getData();
  }
}
