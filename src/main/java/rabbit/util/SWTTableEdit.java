/*
 * Builds a modal dialog where the rows an SWTTableEditOwner supplies can be reordered, selected
 * and deleted in an SWTTableModel table, then hands the result back to the owner. The constructor
 * asks the owner for the parent shell, title, guidance, extra options, rows, columns and button
 * texts, and wires every listener. open() must be called afterwards to size and center the shell
 * and run the event loop until it is disposed. OK passes the model's rows to _execute, while
 * Cancel or a title-bar close calls _cancel unless OK already ran. Up, down and delete button
 * states are recomputed after each selection change, drop, move and delete. Holding an arrow
 * button starts a thread that repeats moves on the UI thread, coordinated with the button's own
 * click through shared flags and counters.
 */
package rabbit.util;

import java.awt.Dimension;
import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * (ミニ)テーブル編集ウィンドウ。行追加はまだ作成されていない。
 * <p>
 * <table border="0">
 * <tr><td>▲▼ボタン</td><td>選択行を移動する。長押しで連続。</td></tr>
 * <tr><td>全て選択</td><td>全て選択する。</td></tr>
 * <tr><td>削除</td><td>選択した行を削除する。</td></tr>
 * </table>
 * </p>
 */
public class SWTTableEdit {
  static String filePrintGuidanceText2 = "「確認」ボタンを押すと印刷設定ダイアログが表示されます。";
  /**
   * Shown on either side of the two arrow images on the guidance line.
   */
  static String filePrintGuidanceText3a = "行を選択して";
  static String filePrintGuidanceText3b = "ボタンを押すか、マウスでドラッグして下さい。";
  static String filePrintGuidanceText4 = "項目の見出しをクリックすると昇順／降順に並びます。";
  static String selectAllText = "全て選択";
  static String deleteText = "削除";

  private SWTTableEditOwner _owner;
  private SWTDraggOwner  _dragger;
  /**
   * True once OK has handed the rows to the owner; it keeps the close and cancel paths from also
   * calling _cancel.
   */
  private boolean _execute;
  /**
   * The owner's first column name, trimmed; _setColumn appends it after the row count.
   */
  private String  _unit;
  private SWTTableModel  _model;
  private Shell   _shell;
  private Button  _bUp;
  private Button  _bDown;
  
  /**
   * _bApplication is created only when this is true, and the edit and item listeners check this
   * flag before touching it.
   */
  private boolean _isApplication;
  private Button _bApplication;

  /**
   * Indexes into _repeatUpDown and _repearUpDownCount: slot 0 is the up button and slot 1 the down
   * button.
   */
  private static final int _I_REPEAT_UP = 0;
  private static final int _I_REPEAT_DOWN = 1;
  /**
   * Milliseconds a press must last before auto-repeat begins, and the pause before each repeated
   * move.
   */
  static final long   _AUTO_REPEAT_START = 400;
  static final long   _AUTO_REPEAT_INTERVAL = 200;
  /**
   * Set by mouseDown and cleared by mouseUp, or when a move reaches the table edge; the repeat
   * thread loops while its slot is true.
   */
  private boolean[]   _repeatUpDown;
  /**
   * Counts moves made by auto-repeat during the current press; the click handler moves once only
   * when its slot is still zero, then resets it.
   */
  private int[]   _repearUpDownCount;

  /**
   * コンストラクタ。
   * @param owner テーブル所有者
   */
  public
  SWTTableEdit(SWTTableEditOwner owner){
    // Opens without an apply button.
    this(owner, false, null);
  }

  /**
   * コンストラクタ。
   * @param owner テーブル所有者
   * @param isApplication 適用ボタンを表示するか
   * @param application 適用ボタンの文字列
   */
  public
  SWTTableEdit(SWTTableEditOwner owner, boolean isApplication, String application){
    _owner = owner;

    // The dialog is application-modal over the shell the owner returns.
    Shell bshell = owner._getShell();
    Shell shell = _shell = new Shell(bshell, SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
    shell.addShellListener(new ShellListener(){
        public void shellActivated(ShellEvent evt){}
        // Runs for a title-bar close; after OK, _execute is true, so no cancel is reported.
        public void shellClosed(ShellEvent evt){
          if (!_execute){
            _owner._cancel();
          }
        }
        public void shellDeactivated(ShellEvent evt){}
        public void shellDeiconified(ShellEvent evt){}
        public void shellIconified(ShellEvent evt){}
      });
    shell.setText(owner._getTitle());
    shell.setLayout(new GridLayout(1, false));
    // The owner fills the shell with its own guidance before the dialog's labels and table are
    // added below it.
    owner._setGuidance(shell);
    _isApplication = isApplication;
    Composite comp = new Composite(shell, SWT.NONE);
    comp.setLayoutData(new GridData(4, 2, true, false));
    GridLayout gl = new GridLayout(1, false);
    gl.verticalSpacing = 2;
    comp.setLayout(gl);

    Composite comp2 = new Composite(comp, SWT.NONE);
    GridLayout gla = new GridLayout(1, false);
    gla.verticalSpacing = 0;
    gla.marginHeight = 0;
    comp2.setLayout(gla);
    Composite comp2b = new Composite(comp2, SWT.NONE);
    gla = new GridLayout(4, false);
    gla.verticalSpacing = 0;
    gla.marginHeight = 5;
    gla.marginWidth = 0;
    comp2b.setLayout(gla);
    Label label3a = new Label(comp2b, SWT.LEFT);
    label3a.setLayoutData(new GridData(1, 2, false, false));
    Label labela = new Label(comp2b, SWT.LEFT);
    labela.setLayoutData(new GridData(1, 2, false, false));
    Label labelb = new Label(comp2b, SWT.LEFT);
    labelb.setLayoutData(new GridData(1, 2, false, false));
    Label label3b = new Label(comp2b, SWT.LEFT);
    label3b.setLayoutData(new GridData(1, 2, false, false));
    Label label4 = new Label(comp2, SWT.LEFT);
    label4.setLayoutData(new GridData(1, 2, false, false));

    // Owner-specific controls go into comp, below the guidance labels.
    owner._setOption(comp);

    ArrayList<SWTTableRow> ldata = owner._getRows();
    String[] columns = owner._getColumns();
    // The first column name becomes the unit text, with null treated as empty.
    _unit = columns[0] == null ? "" : columns[0].trim();
    Composite compTable = new Composite(shell, SWT.BORDER);
    compTable.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
    GridLayout gl2 = new GridLayout(1, false);
    gl2.marginHeight = 2;
    gl2.marginWidth = 2;
    compTable.setLayout(gl2);
    SWTTableModel model = _model = new SWTTableModel(compTable,
                                                  SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL
                                                  | SWT.FULL_SELECTION | SWT.HIDE_SELECTION, ldata,
                                                  columns);
    // With an apply button, a finished cell edit or a change in row count makes it clickable
    // again.
    model.addCellEditorListener(new SWTCellEditorListener() {
        public void editingCanceled(SWTChangeEvent evt){
        }

        public void editingBegining(SWTChangeEvent evt){
        }

        public void editingStopped(SWTChangeEvent evt){
          if (_isApplication) {
            _bApplication.setEnabled(true);
          }
        }
      });
    model.addItemListener(new SWTItemListener() {
        public void itemCountChanged(SWTChangeEvent evt){
          if (_isApplication) {
            _bApplication.setEnabled(true);
          }
        }
      });
    // Replaces the first header with "count unit" before the width check below.
    _setColumn();
    Table table  = model.getTable();
    TableColumn col = table.getColumn(0);
    // Keeps the first column at least 50 pixels wide, whatever width its header produced.
    col.setWidth(Math.max(50, col.getWidth()));
    table.setLayoutData(new GridData( GridData.FILL_VERTICAL | GridData.FILL_HORIZONTAL));
    Composite comp3 = new Composite(compTable, SWT.NONE);
    comp3.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
    gl2 = new GridLayout(4, false);
    gl2.horizontalSpacing = 32;
    gl2.marginWidth = 8;
    comp3.setLayout(gl2);

    // Empty label that takes the spare width, so the arrow, select-all and delete buttons sit to
    // the right.
    Label comp3z = new Label(comp3, SWT.NONE);
    comp3z.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
    
    Composite comp3a = new Composite(comp3, SWT.NONE);
    comp3a.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING));
    comp3a.setLayout(new GridLayout(2, false));
    Button bUp = _bUp = new Button(comp3a, SWT.PUSH);
    bUp.setLayoutData(new GridData(1, 2, false, false));
    Button bDown = _bDown = new Button(comp3a, SWT.PUSH);
    bDown.setLayoutData(new GridData(1, 2, false, false));
    Button bSelectAll = new Button(comp3, SWT.PUSH);
    Button bDelete = new Button(comp3, SWT.PUSH);
    bSelectAll.setText(' ' + selectAllText + ' ');
    bDelete.setText(' ' + deleteText + ' ');
    GridData d = new GridData();
    // Fixes the delete button's width at its natural width plus 4 pixels.
    d.widthHint = bDelete.computeSize(SWT.DEFAULT, SWT.DEFAULT).x + 4;
    bDelete.setLayoutData(d);
    
    Composite comp4 = new Composite(shell, SWT.NONE);
    comp4.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
    GridLayout gl3 = new GridLayout(5, false);
    gl3.marginHeight = 8;
    gl3.marginWidth = 8;
    gl3.horizontalSpacing = 64;
    gl3.verticalSpacing = 0;
    comp4.setLayout(gl3);

    // comp4a and comp4b are hidden spacers that grab the spare width on both sides, which centers
    // the OK, Cancel and apply buttons in the row.
    Composite comp4a = new Composite(comp4, SWT.NONE);
    comp4a.setVisible(false);
    comp4a.setLayoutData(new GridData( GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING));
    
    // Index 0 is the OK text and index 1 the Cancel text.
    String[] okCancel = owner._getOkCancel();
    Button bOk = new Button(comp4, SWT.PUSH);
    Button bCancel = new Button(comp4, SWT.PUSH);
    bOk.setText(okCancel[0]);
    bCancel.setText(okCancel[1]);
    // OK, Cancel and apply share one GridData, so each gets the Cancel button's natural width plus
    // 4 pixels.
    int wCancel = bCancel.computeSize(SWT.DEFAULT, SWT.DEFAULT).x + 4;
    d = new GridData();
    d.widthHint = wCancel;
    bOk.setLayoutData(d);
    bCancel.setLayoutData(d);
    final Button bApplication;
    if(isApplication){
      bApplication = _bApplication = new Button(comp4,SWT.PUSH);
      bApplication.setText(application);
      bApplication.setLayoutData(d);
    } else bApplication = null;

    Composite comp4b = new Composite(comp4, SWT.NONE);
    comp4b.setVisible(false);
    comp4b.setLayoutData(new GridData( GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING));

    Class thisClass = SWTRabbitConstants.class;
    Image image = SWTRabbitConstants._createImage("images/arrow_up.png", -1, thisClass);
    Image image2 = SWTRabbitConstants._createImage("images/arrow_down.png", -1, thisClass);
    label3a.setText(filePrintGuidanceText3a);
    labela.setImage(image);
    labelb.setImage(image2);
    label3b.setText(filePrintGuidanceText3b);
    label4.setText(filePrintGuidanceText4);
    // The buttons get their own arrow images, made with a different second argument from the label
    // images.
    image = SWTRabbitConstants._createImage("images/arrow_up.png", 0xFFFFFF, thisClass);
    image2 = SWTRabbitConstants._createImage("images/arrow_down.png", 0xFFFFFF, thisClass);
    bUp.setImage(image);
    bDown.setImage(image2);
    // Nothing is selected yet, so moving and deleting start disabled.
    bUp.setEnabled(false);
    bDown.setEnabled(false);
    bDelete.setEnabled(false);

    _dragger = new SWTDraggOwner(model){
        // ドロップ後の選択状態に合わせてボタンの有効／無効を切り替える
        public void updateButtonStates(DropTargetEvent evt){
          // After a drop, up is enabled unless row 0 is selected and down unless the last row is
          // selected; delete needs at least the owner's minimum number of selected rows.
          _bUp.setEnabled(!table.isSelected(0));
          _bDown.setEnabled(!table.isSelected(table.getItemCount() - 1));
          bDelete.setEnabled(table.getSelectionCount() >= _owner._getMinRowCount());
        }

        @Override
        public void dropEnd(DropTargetEvent event) {
          updateButtonStates(event);
        }
      };

    table.addSelectionListener(new SelectionAdapter(){
        public void widgetSelected(SelectionEvent evt){
          int[] aindex = table.getSelectionIndices();
          int len = aindex.length;
          if (len == 0){
            _bUp.setEnabled(false);
            _bDown.setEnabled(false);
            bDelete.setEnabled(false);
          }
          else {
            // Up needs a row above the first selected row; down needs a row below the last. For
            // example, with 5 rows a last index of 3 gives 3 + 2 = 5 <= 5, which enables down,
            // while 4 gives 6 > 5, which disables it.
            _bUp.setEnabled(aindex[0] > 0);
            _bDown.setEnabled(aindex[len - 1] + 2 <= table.getItemCount());
            // Delete is allowed when the table holds at least the owner's minimum row count.
            bDelete.setEnabled(table.getItemCount() >= _owner._getMinRowCount());
          }
        }
      });

    _repeatUpDown = new boolean[2];
    _repearUpDownCount = new int[2];
    bUp.addSelectionListener(new SelectionAdapter(){
        public void widgetSelected(SelectionEvent evt){
          // A short click moves once here. After a long press, the repeat thread has already moved
          // and counted, so this click only resets the counter for the next press.
          synchronized(_repearUpDownCount){
            if (_repearUpDownCount[_I_REPEAT_UP] == 0) doUp();
            _repearUpDownCount[_I_REPEAT_UP] = 0;
          };
        }
      });

    bDown.addSelectionListener(new SelectionAdapter(){
        public void widgetSelected(SelectionEvent evt){
          synchronized(_repearUpDownCount){
            if (_repearUpDownCount[_I_REPEAT_DOWN] == 0) doDown();
            _repearUpDownCount[_I_REPEAT_DOWN] = 0;
          };
        }
      });

    bUp.addMouseListener(new MouseListener(){
        public void mouseUp(MouseEvent evt){
          _repeatUpDown[_I_REPEAT_UP] = false;
        }
        public void mouseDown(MouseEvent evt){
          _repeatUpDown[_I_REPEAT_UP] = true;
          // Waits 400 ms, then keeps running steps on the UI thread until the button is released
          // or doUp reaches the top and clears the flag.
          Thread thread = new Thread(){
              public void run(){
                try {
                  Thread.sleep(_AUTO_REPEAT_START);
                } catch (InterruptedException e1) {
                  e1.printStackTrace();
                }
                _repearUpDownCount[_I_REPEAT_UP] = 0;
                while (_repeatUpDown[_I_REPEAT_UP]){
                  _shell.getDisplay().syncExec(new Runnable() {
                      public void run(){
                        try {
                          // The pause runs on the UI thread inside syncExec, so each step moves at
                          // most once per 200 ms.
                          Thread.sleep(_AUTO_REPEAT_INTERVAL);
                        } catch (InterruptedException e) {
                          e.printStackTrace();
                        }
                        synchronized(_repearUpDownCount){
                          // Checked again under the lock because mouseUp may have cleared the flag
                          // while this step waited.
                          if (_repeatUpDown[_I_REPEAT_UP]){
                            doUp();
                            _repearUpDownCount[_I_REPEAT_UP]++;
                          }
                        }
                      }
                    });
                }
              }
            };
          thread.start();
        }
        public void mouseDoubleClick(MouseEvent evt){
        }
        });
    bDown.addMouseListener(new MouseListener(){
        public void mouseUp(MouseEvent evt){
          _repeatUpDown[_I_REPEAT_DOWN] = false;
        }
        public void mouseDown(MouseEvent evt){
          // Same pattern as the up button, using slot 1 and doDown.
          _repeatUpDown[_I_REPEAT_DOWN] = true;
          Thread thread = new Thread(){
              public void run(){
                try {
                  Thread.sleep(_AUTO_REPEAT_START);
                } catch (InterruptedException e1) {
                  e1.printStackTrace();
                }
                _repearUpDownCount[_I_REPEAT_DOWN] = 0;
                while (_repeatUpDown[_I_REPEAT_DOWN]){
                  _shell.getDisplay().syncExec(new Runnable() {
                      public void run(){
                        try {
                          Thread.sleep(_AUTO_REPEAT_INTERVAL);
                        } catch (InterruptedException e) {
                          e.printStackTrace();
                        }
                        synchronized(_repearUpDownCount){
                          if (_repeatUpDown[_I_REPEAT_DOWN]){
                            doDown();
                            _repearUpDownCount[_I_REPEAT_DOWN]++;
                          }
                        }
                      }
                    });
                }
              }
            };
          thread.start();
        }
        public void mouseDoubleClick(MouseEvent evt){
        }
        });
    bSelectAll.addSelectionListener(new SelectionAdapter(){
        public void widgetSelected(SelectionEvent evt){
          // With every row selected no move is possible, so both arrows are disabled.
          table.selectAll();
          _bUp.setEnabled(false);
          _bDown.setEnabled(false);
          int cnt = table.getItemCount();
          // Delete stays off on an empty table and when the row count is below the owner's
          // minimum.
          bDelete.setEnabled(cnt > 0 && cnt >= _owner._getMinRowCount());
        }
      });
    bDelete.addSelectionListener(new SelectionAdapter(){
        public void widgetSelected(SelectionEvent evt){
          // Contiguous runs of selected rows are deleted from the bottom up, so the rows still to
          // be deleted keep their indexes. This relies on the selection arriving in ascending row
          // order.
          TableItem[] items = table.getSelection();
          int len = items.length;
          if (len > 0){
            int erow = table.indexOf(items[len - 1]);
            int brow = erow;
            for (int i = len - 2; i >= 0; i--){
              int row = table.indexOf(items[i]);
              // A gap closes the current run. For rows 1, 2 and 5, the loop first deletes row 5
              // alone, then the final call deletes rows 1 to 2 as one run of length 2.
              if (row + 1 < brow){
                _model.deleteRows(brow, erow - brow + 1);
                erow = row;
              }
              brow = row;
            }
            _model.deleteRows(brow, erow - brow + 1);
            _bUp.setEnabled(false);
            _bDown.setEnabled(false);
            bDelete.setEnabled(false);
            // Refreshes the row count in the first header after the deletion.
            _setColumn();
          }
        }
        });

    bOk.addSelectionListener(new SelectionAdapter(){
        public void widgetSelected(SelectionEvent evt){
          // The owner receives the model's current rows before the shell is disposed.
          _owner._execute(_model.getRows());
          // Records that OK ran, which keeps the close listener and Cancel from calling _cancel.
          _execute = true;
          _shell.setVisible(false);
          _shell.dispose();
        }
      });

    bCancel.addSelectionListener(new SelectionAdapter() {
        public void widgetSelected(SelectionEvent evt) {
          _shell.setVisible(false);
          // Cancel reports to the owner only if OK has not already run.
          if (!_execute) _owner._cancel();
          _shell.dispose();
        }
      });

    shell.pack();
  }

  /**
   * 適用ボタンの有無を返す。常にfalseを返す。
   *
   * @return false
   */
  public boolean application(){
    return false;
  }

  /**
   * 位置を移動する。
   */
  void doUp(){
    Table table = _model.getTable();
    int[] aindex = table.getSelectionIndices();
    // Expects at least one selected row, and does nothing when the first selected row is already
    // row 0. The selection moves to start one row higher and down is re-enabled; reaching the top
    // disables up and stops any auto-repeat.
    if (aindex[0] > 0){
      _dragger.moveItems(aindex[0] - 1, aindex);
      _bDown.setEnabled(true);
      aindex = table.getSelectionIndices();
      if (aindex[0] <= 0){
        _bUp.setEnabled(false);
        _repeatUpDown[_I_REPEAT_UP] = false;
      }
    }
  }

  /**
   * 位置を移動する。
   */
  void doDown(){
    Table table = _model.getTable();
    int[] aindex = table.getSelectionIndices();
    // A row must exist below the last selected one. The target is the last selected index plus 2,
    // so rows 2 and 3 of 6 give moveItems(5, ...).
    if (aindex[aindex.length - 1] + 2 <= table.getItemCount()){
      _dragger.moveItems(aindex[aindex.length - 1] + 2, aindex);
      aindex = table.getSelectionIndices();
      _bUp.setEnabled(true);
      // Once the last selected row is at the bottom, down is disabled and auto-repeat stops.
      if (aindex[aindex.length - 1] + 2 > table.getItemCount()){
        _bDown.setEnabled(false);
        _repeatUpDown[_I_REPEAT_DOWN] = false;
      }
    }
  }

  /**
   * ウィンドウ開く。
   */
  public void open(){
    Shell shell = _shell;
    Display display = shell.getDisplay();
    // The natural size is capped at 80% of the screen width and 90% of its height. For example,
    // 2000 by 500 on a 1920 by 1080 screen becomes 1536 by 500, and setSize is called only when a
    // cap applied.
    Point sp = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
    Dimension sysd = RabbitConstants.getScreenSize(null);
    int x = Math.min(sp.x, Math.round(sysd.width * 0.8f));
    int y = Math.min(sp.y, Math.round(sysd.height * 0.9f));
    if (sp.x != x || sp.y != y)
      shell.setSize(x, y);
    SWTMoveWindow.toCenter(shell);
    shell.open();
    // Blocks the caller until the shell is disposed by OK, Cancel or a close. Exceptions thrown
    // while dispatching are caught and ignored, so the loop continues.
    while (!shell.isDisposed()){
      try {
        if (!display.readAndDispatch())
          display.sleep();
      }
      catch (Exception e){
      }
    }
  }

  /**
   * モデルを返す。
   *
   * @return モデル
   */
  public SWTTableModel getTableModel(){
    return _model;
  }

  /**
   * 先頭カラムの見出しに行数と単位を設定する。
   */
  void _setColumn(){
    // For example, 12 rows with unit "x" give the header "12 x"; with an empty unit the text ends
    // in a space.
    int cnt = _model.getTable().getItemCount();
    _model.setColumnValue(0, new StringBuffer().append(cnt).append(' ').append(_unit).toString());
  }
}
