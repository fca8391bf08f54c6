/*
 * A JScrollPane subclass whose setViewportView attaches listeners to the view before installing
 * it. Resizing or moving the view requests focus for it, arrow and page keys scroll the viewport
 * in font-height steps, and Ctrl+C copies from text components. Text components also get a cut,
 * copy, paste and select-all popup. The popup is rebuilt on each trigger and kept in popupMenu:
 * its item handlers read that field back to find the invoking text component, and hidePopup clears
 * it. Menu labels live in static fields chosen by setLanguage, which the static initializer runs
 * with the JVM's user.language property.
 */
package rabbit.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.text.JTextComponent;

public class RScrollPane extends JScrollPane {
  //  JScrollPane との互換性
  public RScrollPane() {
    super();
  }

  //  JScrollPane との互換性
  public RScrollPane(Component view) {
    super(view);
  }

  //  JScrollPane との互換性
  public RScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
    super(view, vsbPolicy, hsbPolicy);
  }

  //  JScrollPane との互換性
  public RScrollPane(int vsbPolicy, int hsbPolicy) {
    super(vsbPolicy, hsbPolicy);
  }

  //  view にフォーカス・キー・マウスのリスナを設置してから viewport に設定する
  public void setViewportView(Component view) {
    //  view のサイズや位置が変化したとき、KeyboardFocus を取得している
    view.addComponentListener(new ComponentAdapter() {
      // Both resize and move hand keyboard focus to the view, so the key listener below can
      // receive arrow and page keys after the view appears or changes layout.
      public void componentResized(ComponentEvent evt) {
        evt.getComponent().requestFocus();
      }

      public void componentMoved(ComponentEvent evt) {
        evt.getComponent().requestFocus();
      }
    });

    //  キー操作によるスクロールとコピー
    view.addKeyListener(new KeyListener() {
      public void keyReleased(KeyEvent evt) {
      }

      public void keyTyped(KeyEvent evt) {
      }

      // Page keys are consumed only for non-text views. Arrow keys are never consumed, so the
      // view's own bindings, such as caret movement in a text component, still run alongside this
      // scrolling.
      public void keyPressed(KeyEvent evt) {
        boolean isShiftDown = evt.isShiftDown();
        //  JTextComponent のページ送りはキャレットも動かす自身のキーバインドに任せる
        boolean isText = evt.getComponent() instanceof JTextComponent;

        switch (evt.getKeyCode()) {
        case KeyEvent.VK_PAGE_UP:
          if (!isText) {
            pageUp();
            //  JScrollPane のキーバインドで重ねてページ送りしない
            evt.consume();
          }
          break;
        case KeyEvent.VK_PAGE_DOWN:
          if (!isText) {
            pageDown();
            evt.consume();
          }
          break;
        case KeyEvent.VK_UP:
          scrollUp(isShiftDown);
          break;
        case KeyEvent.VK_DOWN:
          scrollDown(isShiftDown);
          break;
        case KeyEvent.VK_LEFT:
          scrollLeft(isShiftDown);
          break;
        case KeyEvent.VK_RIGHT:
          scrollRight(isShiftDown);
          break;
        case KeyEvent.VK_C:
          {
            //  Ctrl+C で JTextComponent の選択範囲をコピー
            Component comp = evt.getComponent();
            // The modifiers must equal CTRL_MASK exactly, so Ctrl+Shift+C or Ctrl+Alt+C does not
            // copy here.
            if ((comp instanceof JTextComponent) && (evt.getModifiers() == KeyEvent.CTRL_MASK)) {
              ((JTextComponent) evt.getComponent()).copy();
            }
            break;
          }
        }
      }
    });

    //  JTextComponent にはポップアップメニューを設置する
    if (view instanceof JTextComponent) {
      view.addMouseListener(new MouseAdapter() {
        // A trigger records its modifiers with the button bits removed. A later press carrying
        // those same modifiers leaves the popup alone, and any other press hides it. The recorded
        // value starts at -1, which a masked modifier value can never equal because the button
        // bits are cleared.
        public void mousePressed(MouseEvent evt) {
          if (evt.isPopupTrigger()) {
            //  ポップアップトリガの検知
            showPopup(evt);

            popupTrigerId = evt.getID();
            //  BUTTON MASKS を除外する
            popupTrigerModifier = evt.getModifiers() & (~BUTTON_MASK);

          } else if ((evt.getModifiers() & (~BUTTON_MASK)) == popupTrigerModifier) {
            //  ポップアップ表示時と同じ修飾キーなら何もしない

          } else if (popupMenu != null) {
            hidePopup();
          }
        }

        // On platforms where the popup trigger fires on release, the release goes through
        // mousePressed so the same show-and-record path runs.
        public void mouseReleased(MouseEvent evt) {
          //  リリース時にポップアップトリガとなる環境での検知
          if (evt.isPopupTrigger()) {
            mousePressed(evt);
          }
        }
      });
    }

    super.setViewportView(view);
  }

  // JPopupMenu の非表示
  public void hidePopup() {
    // Clearing popupMenu after hiding lets mousePressed skip hidePopup when no menu exists.
    if (popupMenu != null) {
      popupMenu.setVisible(false);
      popupMenu = null;
    }
  }

  // JPopupMenu の表示
  public void showPopup(MouseEvent evt) {
    // A new menu and new items are built on each call. The mnemonics t, c, p and a match the
    // letters shown in the Japanese labels.
    JPopupMenu popup = new JPopupMenu();
    JMenuItem miCut = new JMenuItem(cutM, 't');
    JMenuItem miCopy = new JMenuItem(copyM, 'c');
    JMenuItem miPaste = new JMenuItem(pasteM, 'p');
    JMenuItem miSelectAll = new JMenuItem(selectAllM, 'a');

    popup.add(miCut);
    popup.add(miCopy);
    popup.add(miPaste);
    popup.addSeparator();
    popup.add(miSelectAll);

    // Each handler resolves its target at click time from popupMenu's invoker, which show sets to
    // comp below.
    miCut.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        //  ポップアップを呼び出した Component は JTextComponent だと仮定する
        JTextComponent comp = (JTextComponent) popupMenu.getInvoker();
        comp.cut();
      }
    });

    miCopy.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JTextComponent comp = (JTextComponent) popupMenu.getInvoker();
        comp.copy();
      }
    });

    miPaste.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JTextComponent comp = (JTextComponent) popupMenu.getInvoker();
        comp.paste();
        // Focus is handed back to the text component after pasting.
        comp.requestFocus();
      }
    });

    miSelectAll.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JTextComponent comp = (JTextComponent) popupMenu.getInvoker();
        comp.selectAll();
      }
    });

    // Stored before show, because the item handlers read the target through this field.
    popupMenu = popup;

    int x = evt.getX();
    int y = evt.getY();

    JTextComponent comp = (JTextComponent) evt.getComponent();
    // sx and sy are the selection start and end offsets. They are equal when nothing is selected,
    // which disables cut and copy.
    int sx = comp.getSelectionStart();
    int sy = comp.getSelectionEnd();
    int len = comp.getDocument().getLength();

    if (comp instanceof JTextField) {
      //  JTextField では切り取り・貼り付けも可能
      miCut.setEnabled(sx < sy);
      miCopy.setEnabled(sx < sy);
      miPaste.setEnabled(true);
      miSelectAll.setEnabled(len > 0);
    } else {
      //  それ以外ではクリック位置が選択範囲内のときのみコピー可能
      int pos = comp.viewToModel(new Point(x, y));
      miCut.setEnabled(false);
      miCopy.setEnabled(sx < sy && sx <= pos && pos <= sy);
      miPaste.setEnabled(false);
      miSelectAll.setEnabled(true);
    }

    // pack sizes the menu so its preferred size can be measured for placement.
    popupMenu.pack();

    //  以下、screen上で完全に見える位置にポップアップ表示を調整するための処理

    Dimension d = popupMenu.getPreferredSize();
    Dimension sysd = Toolkit.getDefaultToolkit().getScreenSize();
    Point point = comp.getLocationOnScreen();

    int w;
    // If the menu's right edge on screen would pass the screen width, x shifts left by the
    // overflow. Example: screen width 1920, comp at screen x 1700, click x 150, menu width 200
    // gives w = 150+1700+200-1920 = 130, so x becomes 20.
    if ((w = x + point.x + d.width - sysd.width) > 0) {
      x -= w;
    }
    // This check uses twice the menu height, so the menu moves up once its bottom comes within one
    // menu height of the screen edge. Example: height 100, screen 1080, comp at y 900, click y 50
    // gives w = 50+900+200-1080 = 70, so y becomes -20, just above the component's top.
    if ((w = y + point.y + (d.height * 2) - sysd.height) > 0) {
      y -= w;
    }

    popupMenu.show(comp, x, y);
  }

  // scroll up
  void pageUp() {
    //  Viewport PAGE UP
    JViewport vp = getViewport();
    FontMetrics fm = getFontMetrics(vp.getFont());
    Rectangle r = vp.getViewRect();
    vp.setViewPosition(new Point(r.x, Math.max(0, r.y - r.height + (2 * fm.getHeight()))));
  }

  // scroll down
  void pageDown() {
    //  Viewport PAGE DOWN
    JViewport vp = getViewport();
    FontMetrics fm = getFontMetrics(vp.getFont());
    Rectangle r = vp.getViewRect();
    vp.setViewPosition(new Point(r.x, Math.max(0, Math.min(vp.getViewSize().height - r.height, r.y + r.height - (2 * fm.getHeight())))));
  }

  // scroll up
  void scrollUp(boolean isShiftDown) {
    JViewport vp = getViewport();
    FontMetrics fm = getFontMetrics(vp.getFont());
    // One step is the viewport font's line height, or three with Shift. JScrollBar clamps the new
    // value to its range.
    int h = fm.getHeight();

    JScrollBar jscrollbar = getVerticalScrollBar();

    jscrollbar.setValue(jscrollbar.getValue() - (isShiftDown ? h * 3 : h));
  }

  // scroll down
  void scrollDown(boolean isShiftDown) {
    JViewport vp = getViewport();
    FontMetrics fm = getFontMetrics(vp.getFont());
    int h = fm.getHeight();

    JScrollBar jscrollbar = getVerticalScrollBar();

    jscrollbar.setValue(jscrollbar.getValue() + (isShiftDown ? h * 3 : h));
  }

  // scroll left
  void scrollLeft(boolean isShiftDown) {
    JViewport vp = getViewport();
    FontMetrics fm = getFontMetrics(vp.getFont());
    // Horizontal steps are half a line height, using integer division: a 15-pixel line gives 7
    // pixels, or 21 with Shift.
    int hh = fm.getHeight() / 2;

    JScrollBar jscrollbar = getHorizontalScrollBar();

    jscrollbar.setValue(jscrollbar.getValue() - (isShiftDown ? hh * 3 : hh));
  }

  // scroll right
  void scrollRight(boolean isShiftDown) {
    JViewport vp = getViewport();
    FontMetrics fm = getFontMetrics(vp.getFont());
    int hh = fm.getHeight() / 2;

    JScrollBar jscrollbar = getHorizontalScrollBar();

    jscrollbar.setValue(jscrollbar.getValue() + (isShiftDown ? hh * 3 : hh));
  }

  /**
   * The three mouse-button bits, removed from modifiers so that popup comparisons look only at
   * keyboard modifiers.
   */
  public static final int BUTTON_MASK = InputEvent.BUTTON1_MASK | InputEvent.BUTTON2_MASK | InputEvent.BUTTON3_MASK;
  /**
   * Both fields start at -1 and are rewritten on each popup trigger.
   */
  private int popupTrigerId = -1;
  private int popupTrigerModifier = -1;

  private JPopupMenu popupMenu;

  /**
   * Any value other than ja, including null, selects the English labels. Menus already built keep
   * their labels, because showPopup reads these fields only when it builds a new menu.
   */
  public static void setLanguage(String lang) {
    if ("ja".equals(lang)) {
      cutM = cutMJa;
      copyM = copyMJa;
      pasteM = pasteMJa;
      selectAllM = selectAllMJa;
    } else {
      cutM = cutMEn;
      copyM = copyMEn;
      pasteM = pasteMEn;
      selectAllM = selectAllMEn;
    }
  }

  static String cutMJa = "切り取り(T)";
  static String copyMJa = "コピー(C)";
  static String pasteMJa = "貼り付け(P)";
  static String selectAllMJa = "すべて選択(A)";

  static String cutMEn = "Cut";
  static String copyMEn = "Copy";
  static String pasteMEn = "Paste";
  static String selectAllMEn = "Select all";

  static String cutM;
  static String copyM;
  static String pasteM;
  static String selectAllM;

  //  メニュー文字列の初期化（上の文字列の初期化後に行う）
  static {
    // When user.language is unset, getProperty returns null and the English labels are chosen.
    setLanguage(System.getProperty("user.language"));
  }
}
