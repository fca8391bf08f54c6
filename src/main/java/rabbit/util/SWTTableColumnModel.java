/*
 * Keeps a Table's columns filling the table's width. Listeners on the table and on each column
 * call doAutoResize whenever either is resized. That method raises any column narrower than the
 * minimum to the minimum, then lets the last resizable column take up the difference between the
 * sum of column widths and the table width minus padding. main opens a demo dialog with a
 * three-column, ten-row table.
 */
package rabbit.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class SWTTableColumnModel
{
	public static void main(String[] pArgs)
	{
		final Shell shell = new Shell();
		// The anonymous SWTDialog builds the demo table in setWidgets, and any exception,
		// including the constructor's no-column error, is shown in an error message box.
		SWTDialog dialog = new SWTDialog(shell)
		{
			public void cancelClosed()
			{
			}

			public Object getResult()
			{
				return null;
			}

			public void setWidgets(Shell pShell)
			{
				try
				{
					pShell.setLayout(new GridLayout(1, false));
					Table table = new Table(pShell,
							SWT.BORDER|SWT.VIRTUAL);
					table.setLayoutData(new GridData(GridData.FILL_BOTH));
					table.setHeaderVisible(true);
					table.setLinesVisible(true);
					
					TableColumn tc = new TableColumn(table, SWT.LEFT);
					tc.setText("name");
					tc.setWidth(140);
					
					tc = new TableColumn(table, SWT.LEFT);
					tc.setText("type");
					tc.setWidth(100);
					
					tc = new TableColumn(table, SWT.LEFT);
					tc.setText("description");
					tc.setWidth(130);
					
					for(int i = 1; i <= 10; i++)
					{
						TableItem item = new TableItem(table, SWT.NONE);
						item.setText(new String[]{"name" + i, "type" + i, "desc" + i});
					}
					new SWTTableColumnModel(table);
				}
				catch (Exception e)
				{
					SWTMessageBox.errorMessage(shell, e.toString());
				}
			}};
		dialog.open();
	}
	
	
	int _autoResizeMode = AUTO_RESIZE_OFF;
	
	/**
	 * オートリサイズ機能なし。
	 */
	public static final int AUTO_RESIZE_OFF = 0;
	
	/**
	 * 次のカラムのみをリサイズします。
	 */
	public static final int AUTO_RESIZE_NEXT_COLUMN = 1;
	
	/**
	 * 選択されていないカラムの幅はそのまま残し、
	 * 選択されたカラム幅以降のカラムをリサイズします。
	 * リサイズされたカラムの間隔は保持されます。
	 */
	public static final int AUTO_RESIZE_SUBSEQUENT_COLUMNS = 2;
	
	/**
	 * 最後のカラムのみをリサイズします。
	 */
	public static final int AUTO_RESIZE_LAST_COLUMN = 3;
	
	/**
	 * リサイズされるカラムはtableに対する割合で表されます。
	 * すなわち、カラムの幅はテーブルのリサイズとともに変化し、
	 * カラムのリサイズはテーブルの外枠に依存します。
	 */
	public static final int AUTO_RESIZE_ALL_COLUMNS = 4;

	Table _table;
	static final int _PADW = 4;
	static final int _MINW = 32;
	
	
	/**
	 * Needs the columns to exist already: listeners are attached only to the columns present now,
	 * and a table without columns is rejected with an exception.
	 */
	public SWTTableColumnModel(Table pTable) throws Exception
	{
		_table = pTable;
		TableColumn[] cols = pTable.getColumns();
		int len;
		if((len = cols.length) == 0)
		{
			throw new Exception("TableColumn is not found!");
		}
		else
		{
			for(int i = 0; i < len; i++)
			{
				cols[i].addControlListener(new ControlListener()
				{
					public void controlResized(ControlEvent e)
					{
						doAutoResize();
					}
					public void controlMoved(ControlEvent e)
					{
					}
				});
			}
			pTable.addControlListener(new ControlListener()
			{
				public void controlResized(ControlEvent e)
				{
					doAutoResize();
				}
				public void controlMoved(ControlEvent e)
				{
				}
			});
		}
	}

	/**
	 * Example: a table 400 wide gives a target of 396. Columns of 140, 100 and 20 are first raised
	 * to 140, 100 and 32, which sum to 272. The last column, if resizable, becomes 32 + 124 = 156,
	 * so the three columns again add up to 396.
	 */
	void doAutoResize()
	{
		Table table = _table;
		TableColumn[] cols = table.getColumns();
		int len, cw, i;
		// 全体のカラム幅を求めます。（最小幅のチェック込みで）
		for(cw = 0, len = cols.length, i = 0; i < len; i++)
		{
			int w = cols[i].getWidth();
			if(w < _MINW)
			{
				cols[i].setWidth((w = _MINW));
			}
			cw += w;
		}
		int tw = table.getSize().x - _PADW;
		if(tw != cw)
		{
			// 最後のリサイズ可能なカラムで差分を吸収します。
			for(i = len - 1; i >= 0; i--)
			{
				if(cols[i].getResizable())
				{
					int w = cols[i].getWidth();
					int dw = w + (tw - cw);
					// When shrinking would take the column below the minimum, it is held at the
					// minimum, so the columns can end up wider than the table.
					if(dw < _MINW)
					{
						cols[i].setWidth(_MINW);
					}
					else
					{
						cols[i].setWidth(dw);
					}
					// Only the last resizable column is adjusted, and earlier columns keep their
					// widths; if no column is resizable, nothing is adjusted.
					return;
				}
			}
		}
	}
}
