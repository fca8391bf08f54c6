/*
 * Turns a table header cell into a sort button that draws every column header with the same
 * instance. Because a renderer is only painted and not a live component, it takes mouse events
 * through its listener methods and drives its own button model: press arms it, and release fires a
 * click. The hit area is rect, which is refreshed on every paint. A click runs
 * fireActionPerformed. The first click shows the ascending icon, and each later click flips the
 * direction, so listeners can read isDescended.
 */
package rabbit.util;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class SortedTableHeaderRenderer extends JButton
                                       implements TableCellRenderer,
                                                  MouseListener,
                                                  MouseMotionListener {
  /**
   * col is the view column from the last getTableCellRendererComponent call, and index is the
   * column passed to the model for alignment.
   */
  int col = -1, index;
  /**
   * cx and cy track the latest pointer position. px and py hold the press point, rx and ry the
   * release point, and mask the modifiers at press.
   */
  int cx, px, rx, cy, py, ry, mask;
  boolean isPressed, isDragged, isActivated, isDescended;
  ImageIcon ascendIcon, descendIcon;
  SortedTable table;
  /**
   * rect is the clickable area, reset by paint. It stays empty until the first paint, so no event
   * falls inside it before then.
   */
  Rectangle rect;

  public SortedTableHeaderRenderer(SortedTable table, String text,
                                   ImageIcon ascend, ImageIcon descend,
                                   int index){
    super(text);
    this.index = index;
    ascendIcon = ascend;
    descendIcon = descend;
    this.table = table;
    rect = new Rectangle();
    TableModel model = table.getModel();
    // Any other model keeps the button's default alignment. Otherwise the same value sets both the
    // text and the text position relative to the icon.
    if (model instanceof SortedTableModel){
      SortedTableModel smodel = (SortedTableModel)model;
      int pos = smodel.getHorizontalAlignment(index);
      setHorizontalAlignment(pos);
      setHorizontalTextPosition(pos);
    }
  }

  /**
   * The state changes before super notifies listeners, so a listener that sorts already sees the
   * new direction. For example, the first click leads to ascending, the second to descending, and
   * the third to ascending again.
   */
  protected void fireActionPerformed(ActionEvent evt){
    if (!isActivated)
      setActivated(true);
    else
      setDescended(!isDescended());
    super.fireActionPerformed(evt);
  }

  public void setActivated(boolean isActivated){
    this.isActivated = isActivated;
    if (isActivated){
      setIcon(ascendIcon);
      setDescended(false);
    }else
      setIcon(null);
  }

  public boolean isDescended(){
    return isDescended;
  }

  public ImageIcon getAscendedIcon(){
    return ascendIcon;
  }

  public ImageIcon getDescendedIcon(){
    return descendIcon;
  }

  public void setDescended(boolean isDescended){
    // The icon is set before the flag, and every path that sets the flag also sets the icon.
    setIcon(isDescended ? descendIcon : ascendIcon);
    this.isDescended = isDescended;
  }

  public void mouseMoved(MouseEvent evt){
    cx = evt.getX();
    cy = evt.getY();
  }

  public void mouseDragged(MouseEvent evt){
    cx = evt.getX();
    cy = evt.getY();
    isDragged = true;
  }

  public void mouseEntered(MouseEvent evt){
    cx = evt.getX();
    cy = evt.getY();
    if (rect.contains(cx, cy))
      table.getTableHeader().repaint();
  }

  public void mouseExited(MouseEvent evt){
    int x = evt.getX(), y = evt.getY();
    // The header repaints only when the pointer crosses out of rect, meaning it was inside at the
    // previous event and is now outside.
    if (rect.contains(cx, cy) && !rect.contains(x, y))
      table.getTableHeader().repaint();
    cx = x;
    cy = y;
  }

  public void mouseClicked(MouseEvent evt){
    cx = evt.getX();
    cy = evt.getY();
    if (rect.contains(cx, cy))
      table.getTableHeader().repaint();
  }

  public void mousePressed(MouseEvent evt){
    cx = px = evt.getX();
    cy = py = evt.getY();
    mask = evt.getModifiers();
    // Only a left-button press inside rect that is not a popup trigger arms the button. Other
    // presses just record the coordinates.
    if (rect.contains(cx, cy) &&
        (mask & InputEvent.BUTTON1_MASK) != 0 && !evt.isPopupTrigger()){
      ButtonModel model = getModel();
      model.setArmed(true);
      model.setPressed(true);
      table.getTableHeader().repaint();
      isPressed = true;
      isDragged = false;
    }
  }

  public void mouseReleased(MouseEvent evt){
    cx = rx = evt.getX();
    cy = ry = evt.getY();
    if (isPressed){
      ButtonModel model = getModel();
      model.setArmed(false);
      model.setPressed(false);
      table.getTableHeader().repaint();
      // A click needs three things: a press in rect, no drag event between press and release, and
      // a release inside rect. For example, a one-pixel drag sets isDragged and cancels the click.
      if (!isDragged && rect.contains(cx, cy))
        doClick();
      isPressed = false;
    }
  }

  /**
   * The same instance serves every column, so col changes on each call and is only valid during
   * the paint that follows.
   */
  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int col){
    this.col = col;
    return this;
  }

  public void paint(Graphics g){
    // Bounds at x 0 with width 100 give a hit area from x 4 with width 92, which keeps the 4-pixel
    // edges near column borders out of the clickable area.
    Rectangle rect = getBounds();
    rect.x += 4;
    rect.width -= 8;
    this.rect = rect;
    super.paint(g);
  }
}
