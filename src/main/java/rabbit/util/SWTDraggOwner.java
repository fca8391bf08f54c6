/*
 * Reorders the selected items of an SWT List, or of the table behind an SWTTableModel, by dragging
 * them within the same control. setting attaches a DragSource and a DropTarget to the control.
 * dragStart records where the drag began and marks it internal, dragOver tracks the item under the
 * pointer, and drop moves the selection before that item and then calls the subclass's dropEnd.
 * Listeners share _dragged, _scrolled, bindex and _bitem. Leaving the control starts a Scroller
 * chain that scrolls one row at a time until a drag re-enters, drops or ends.
 */
package rabbit.util;

import java.util.ArrayList;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public abstract class SWTDraggOwner{
	/**
	 * Positions of the text and file transfers in _tr; getSupportedTransfer relies on this order.
	 */
	static final int TR_TEXT = 0;
	static final int TR_FILE = 1;
	/**
	 * The constructors set either _list or _table; branches test one of them for null to choose
	 * the list or table path.
	 */
	List _list;
	org.eclipse.swt.widgets.Table _table;
	SWTTableModel _ctable;

	public SWTDraggOwner(List list){
		_list = list;
		setting(list);
	}

	public SWTDraggOwner(SWTTableModel table){
		_ctable = table;
		setting(_table = table.getTable());
	}

	/**
	 * Called at the end of drop, after any move, unless the drop landed above the first item or a
	 * hook returned false.
	 */
	public abstract void dropEnd(org.eclipse.swt.dnd.DropTargetEvent evt);

	/**
	 * The do* hooks run after the transfer check in the matching drop-target callback; returning
	 * false skips the built-in handling after it, such as the move in drop or the scroll in
	 * dragLeave.
	 */
	public boolean doDragEnter(org.eclipse.swt.dnd.DropTargetEvent evt){
		return true;
	}

	public boolean doDragLeave(org.eclipse.swt.dnd.DropTargetEvent evt){
		return true;
	}

	public boolean doDragOperationChanged(org.eclipse.swt.dnd.DropTargetEvent evt){
		return true;
	}

	public boolean doDragOver(org.eclipse.swt.dnd.DropTargetEvent evt){
		return true;
	}

	public boolean doDrop(org.eclipse.swt.dnd.DropTargetEvent evt){
		return true;
	}

	public boolean doDropAccept(org.eclipse.swt.dnd.DropTargetEvent evt){
		return true;
	}

	/**
	 * One-element holder for the item under the pointer at the last dragOver; it is null above the
	 * first item or below the last.
	 */
	Object[] _bitem = new Object[1];
	org.eclipse.swt.dnd.DragSource _ds;

	org.eclipse.swt.dnd.Transfer[] _tr = {
		org.eclipse.swt.dnd.TextTransfer.getInstance(),
		org.eclipse.swt.dnd.FileTransfer.getInstance()
	};

	/**
	 * Set by dragStart when the selection is non-empty, cleared on mouse-up and dragFinished;
	 * while set, getSupportedTransfer returns the text transfer without checking the data type.
	 */
	boolean _dragged;
	/**
	 * Set by Scroller.execute; cleared by mouse-up, dragFinished, dragEnter and drop, which stops
	 * the scroll chain.
	 */
	boolean _scrolled;

	void setting(Control ctrl){
		// dragStart resets this to -1, dragOver stores the index under the pointer, and drop reads
		// it.
		final int[] bindex = new int[1];
		ctrl.addMouseListener(
				new MouseAdapter(){
					public void mouseUp(MouseEvent evt){
						_scrolled = false;
						_dragged = false;
					}
				}
			);
		DragSource ds = _ds = new DragSource(ctrl, DND.DROP_MOVE);
		ds.setTransfer(_tr);
		// bpos holds the pointer at drag start and cpos the pointer at the last dragOver, in
		// screen-based coordinates; dragLeave compares their y values to choose the scroll
		// direction.
		final Point bpos = new Point(0, 0);
		final Point cpos = new Point(0, 0);
		ds.addDragListener(
				new DragSourceListener(){
					public void dragStart(DragSourceEvent evt){
						Control ctrl = null;
						int len;
						if(_table == null){
							len = _list.getSelection().length;
							ctrl = _list;
						}else{
							len = _table.getSelection().length;
							ctrl = _table;
						}
						// With nothing selected, _dragged stays false, so no text transfer is
						// offered later.
						if(len > 0){
							bindex[0] = -1;
							Point mp = getOffset(ctrl, evt.x, evt.y);
							bpos.x = mp.x;
							bpos.y = mp.y;
							_dragged = true;
							evt.doit = true;
						}
					}

					public void dragSetData(DragSourceEvent evt){
						Transfer tr = getSupportedTransfer(evt);
						if(tr == null)
							return;
						int len, index;
						final int[] indices = _list == null
							? _table.getSelectionIndices()
							: _list.getSelectionIndices();
						// selected indices joined by ':'
						final StringBuffer sb = new StringBuffer();
						len = indices.length;
						for(index = 0; index < len;
								index++){
							if(index > 0)
								sb.append(':');
							sb.append(indices[index]);
						}
						// For selection [1,3] this is "1:3"; drop does not parse it but reads the
						// control's selection again.
						evt.data = sb.toString();
					}

					public void dragFinished(DragSourceEvent evt){
						_scrolled = false;
						_dragged = false;
					}
				}
			);
		DropTarget dt = new DropTarget(ctrl, DND.DROP_MOVE);
		dt.setTransfer(_tr);

		dt.addDropListener(
				new DropTargetListener(){
					public void dragEnter(DropTargetEvent evt){
						if(getSupportedTransfer(evt) == null)
							return;
						if(!doDragEnter(evt))
							return;
						_scrolled = false;
					}

					public void dragLeave(DropTargetEvent evt){
						if(getSupportedTransfer(evt) == null)
							return;
						if(!doDragLeave(evt))
							return;
						// Leaving above the drag's starting point scrolls up, otherwise down.
						new Scroller(cpos.y < bpos.y).execute();
					}

					public void dragOperationChanged(DropTargetEvent evt){
						if(getSupportedTransfer(evt) == null)
							return;
						if(!doDragOperationChanged(evt))
							return;
					}

					public void dragOver(DropTargetEvent evt){
						if(getSupportedTransfer(evt) == null)
							return;
						if(!doDragOver(evt))
							return;
						// The index may be -1 (above the items) or the item count (below the
						// last), and then _bitem is null.
						final int index = bindex[0] = getItemIndexOnScreen(evt.x, evt.y);
						if(_table == null){
							int count = _list.getItemCount();
							_bitem[0] = index >= 0 && index < count ? _list.getItem(index) : null;
						}else{
							int count = _table.getItemCount();
							_bitem[0] = index >= 0 && index < count ? _table.getItem(index) : null;
						}
						cpos.x = evt.x;
						cpos.y = evt.y;
					}

					public void drop(DropTargetEvent evt){
						Transfer tr = getSupportedTransfer(evt);
						if(tr == null)
							return;
						if(!doDrop(evt))
							return;
						_scrolled = false;
						int index = bindex[0];
						if(index < 0)
							return;
						if(_table == null){
							String titem = (String)_bitem[0];
							if(titem != null)
								index = _list.indexOf(titem);
							int count = _list.getItemCount();
							// Only the internal text drag moves items; a file drop goes straight
							// to dropEnd.
							if(tr instanceof TextTransfer){
								final int[] indices = _list.getSelectionIndices();
								final int slen = indices.length;
								int min;
								int max;
								int i;
								int cnt = 0;
								max = 0;
								min = count;
								for(i = 0; i < slen; i++){
									min = Math.min(min, indices[i]);
									max = Math.max(max, indices[i]);
									if(indices[i] < index)
										cnt++;
								}
								min = Math.min(min, index);
								// index may equal count when dropping below the last item, hence
								// the clamp to the last row.
								max = Math.max(max, Math.min(index, count - 1));
								ArrayList<String> litems = new ArrayList<String>();
								ArrayList<String> litems2 = new ArrayList<String>();
								for(i = 0; i < count; i++)
									litems.add(_list.getItem(i));
								// Removing from the highest index down keeps lower indices valid,
								// so indices must be ascending; litems2 ends up reversed, and
								// inserting each element at the same position restores the order.
								for(i = slen - 1; i >= 0; i--)
									litems2.add(litems.remove(indices[i]));
								final int[] is = new int[slen];
								for(i = 0; i < slen; i++){
									// Example: items A B C D E, selection [1,3], drop on index 4:
									// cnt is 2, litems becomes A C E, D and then B are inserted at
									// 2, giving A C B D E; rows 1..4 are rewritten and [2,3]
									// selected.
									litems.add(index - cnt, litems2.get(i));
									is[i] = index - cnt + i;
								}
								// only the range touched by the move needs rewriting
								for(i = min; i <= max; i++)
									_list.setItem(i, litems.get(i));
								_list.deselectAll();
								_list.select(is);
								_list.showSelection();
							}
						}else{
							TableItem titem = (TableItem)_bitem[0];
							if(titem != null)
								index = _table.indexOf(titem);
							if(tr instanceof TextTransfer)
								moveItems(index, _table.getSelectionIndices());
						}
						dropEnd(evt);
					}

					public void dropAccept(DropTargetEvent evt){
						if(getSupportedTransfer(evt) == null)
							return;
						if(!doDropAccept(evt))
							return;
					}

				}
			);
	}

	/**
	 * Moves the table rows at indices (non-empty, ascending) before the row at index, or to the
	 * end when index equals the count, then selects them.
	 */
	public void moveItems(int index, int[] indices){
		int count = _table.getItemCount();
		int slen = indices.length;
		int cnt;
		int min;
		int max;
		int i;
		cnt = 0;
		max = 0;
		min = count;
		for(i = 0; i < slen; i++){
			min = Math.min(min, indices[i]);
			max = Math.max(max, indices[i]);
			if(indices[i] < index)
				cnt++;
		}
		ArrayList<SWTTableRow> list = new ArrayList<SWTTableRow>();
		for(i = 0; i < slen; i++)
			list.add(_ctable.getRow(indices[i]));
		// delete contiguous runs of selected rows from the bottom up
		int bindex = indices[slen - 1];
		int eindex = bindex;
		// Example: indices [1,2,5] with index 7: row 5 is deleted alone, then rows 1-2 as one run
		// of two, and the rows are added at 7-3=4 and selected as 4,5,6.
		for(i = slen - 2; i >= 0; i--){
			if(indices[i] + 1 < bindex){
				 _ctable.deleteRows(bindex, eindex - bindex + 1);
				eindex = indices[i];
			}
			bindex = indices[i];
		}
		_ctable.deleteRows(bindex, eindex - bindex + 1);
		_ctable.addRows(list, index - cnt);
		final int[] is = new int[slen];
		for(i = 0; i < slen; i++)
			is[i] = index - cnt + i;
		_table.deselectAll();
		_table.select(is);
		_table.showSelection();
	}

	/**
	 * Returns the text transfer for an internal drag, else the file transfer if the event's data
	 * type matches it, else null, which makes every callback ignore the event.
	 */
	Transfer getSupportedTransfer(TypedEvent evt){
		Transfer[] tr;
		TransferData type;
		if(evt instanceof DragSourceEvent){
			final DragSourceEvent sevt = (DragSourceEvent)evt;
			type = sevt.dataType;
			tr = ((DragSource)sevt.widget).getTransfer();
		}else if(evt instanceof DropTargetEvent){
			final DropTargetEvent tevt = (DropTargetEvent)evt;
			type = tevt.currentDataType;
			tr = ((DropTarget)tevt.widget).getTransfer();
		}else return null;
		if(_dragged)
			return tr[0];
		if(tr[1].isSupportedType(type))
			return tr[1];
		return null;
	}

	/**
	 * Maps the point from ctrl's coordinates to the shell's, then adds the shell location and, on
	 * y, SWTRabbitConstants.SHELL_V_OFFSET.
	 */
	Point getOffset(Control ctrl, int x, int y){
		Shell shell = ctrl.getShell();
		Point sp = shell.getLocation();
		Point mp = shell.getDisplay().map(ctrl, shell, x, y);
		mp.x += sp.x;
		mp.y += sp.y + SWTRabbitConstants.SHELL_V_OFFSET;
		return mp;
	}

	/**
	 * Takes display coordinates from DropTargetEvent; calling getOffset with -x,-y and negating
	 * the result gives the point relative to the control, since the mapping only adds a fixed
	 * offset.
	 */
	public int getItemIndexOnScreen(int x, int y){
		Point mp;
		int tx, ty;
		if(_table == null){
			mp = getOffset(_list, -x, -y);
			tx = -mp.x;
			ty = -mp.y;
			Rectangle r = _list.getBounds();
			Rectangle sp = _list.getShell().getBounds();
			r.x += sp.x;
			r.y += sp.y;
			// Outside the list, a point above its top gives -1 and any other gives the item count.
			// Inside, top index 3, item height 16 and ty 40 give 3 + 40/16 = 5.
			if(!r.contains(x, y)){
				if(ty < 0)
					return -1;
				return _list.getItemCount();
			}
			// This assumes all rows have the same height; rows count from the top visible item,
			// and the empty area below the last item gives the item count.
			return Math.min(_list.getTopIndex() + -mp.y / _list.getItemHeight(), _list.getItemCount());
		}else{
			int hw = _table.getHeaderHeight();
			mp = getOffset(_table, -x, -y);
			tx = -mp.x;
			ty = -mp.y;
			// getItem(Point) takes control coordinates; null means no row there: above the
			// header's bottom gives -1, else the item count.
			TableItem item = _table.getItem(new Point(tx, ty));
			if(item == null){
				if(ty < hw)
					return -1;
				return _table.getItemCount();
			}
			return _table.indexOf(item);
		}
	}

	/**
	 * Each step scrolls the control one row and schedules the next about SLEEP_INTERVAL ms after
	 * its own time, while _scrolled stays true.
	 */
	class Scroller{
		final static long SLEEP_INTERVAL = 140;
		long time;
		boolean isUpper;

		Scroller(boolean isUpper){
			time = System.currentTimeMillis();
			this.isUpper = isUpper;
		}

		Scroller(long time, boolean isUpper){
			this.time = time;
			this.isUpper = isUpper;
		}

		void execute(){
			if(_table == null){
				List list = _list;
				int i = list.getTopIndex();
				if(isUpper){
					if(i > 0)
						list.setTopIndex(i - 1);
				}else if(i + 1 < list.getItemCount())
					list.setTopIndex(i + 1);
			}else{
				org.eclipse.swt.widgets.Table table = _table;
				int i = table.getTopIndex();
				if(isUpper){
					if(i > 0)
						table.setTopIndex(i - 1);
				}else if(i + 1 < table.getItemCount())
					table.setTopIndex(i + 1);
			}
			_scrolled = true;
			Thread thread = new Thread(){
				public void run(){
					try{
						long ctime = System.currentTimeMillis();
						// Sleeps what remains of the interval: if 30 ms have passed since time, it
						// sleeps 110, and never less than 0.
						Thread.sleep(Math.max(0, SLEEP_INTERVAL - (ctime - time)));
						Display.getDefault().asyncExec(
								new Runnable(){
									public void run(){
										if(_scrolled)
											new Scroller(System.currentTimeMillis(), isUpper).execute();
									}
								}
							);
					}catch(InterruptedException e){
						e.printStackTrace();
					}
				}
			};
			// The sleep runs on this Thread; only the next step goes back to the UI thread.
			thread.start();
		}
	}
}
