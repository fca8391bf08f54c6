/*
 * Combines listeners into an immutable binary tree, so that a field holding one listener can pass
 * each event on to many. Each node keeps two children. The typed add overloads go through
 * addInternal, which returns the other argument when one is null and otherwise wraps the pair in a
 * new node. The typed remove overloads go through removeInternal and remove, which rebuild only
 * the nodes above the removed leaf and reuse every unchanged subtree. Each event method hands the
 * same event object to the first child and then to the second, so a chain built as add(current,
 * next) is visited depth-first in the order its listeners were added. getListeners flattens the
 * tree by counting matches first and then filling a typed array, and save and saveInternal write
 * each Serializable leaf as a key-listener pair.
 */
package rabbit.util;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.EventListener;

import org.eclipse.swt.accessibility.AccessibleControlEvent;
import org.eclipse.swt.accessibility.AccessibleControlListener;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.accessibility.AccessibleListener;
import org.eclipse.swt.accessibility.AccessibleTextEvent;
import org.eclipse.swt.accessibility.AccessibleTextListener;
import org.eclipse.swt.browser.CloseWindowListener;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.browser.OpenWindowListener;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.browser.StatusTextEvent;
import org.eclipse.swt.browser.StatusTextListener;
import org.eclipse.swt.browser.TitleEvent;
import org.eclipse.swt.browser.TitleListener;
import org.eclipse.swt.browser.VisibilityWindowListener;
import org.eclipse.swt.browser.WindowEvent;
import org.eclipse.swt.custom.BidiSegmentEvent;
import org.eclipse.swt.custom.BidiSegmentListener;
import org.eclipse.swt.custom.CTabFolder2Listener;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.custom.CTabFolderListener;
import org.eclipse.swt.custom.ExtendedModifyEvent;
import org.eclipse.swt.custom.ExtendedModifyListener;
import org.eclipse.swt.custom.LineBackgroundEvent;
import org.eclipse.swt.custom.LineBackgroundListener;
import org.eclipse.swt.custom.LineStyleEvent;
import org.eclipse.swt.custom.LineStyleListener;
import org.eclipse.swt.custom.MovementEvent;
import org.eclipse.swt.custom.MovementListener;
import org.eclipse.swt.custom.PaintObjectEvent;
import org.eclipse.swt.custom.PaintObjectListener;
import org.eclipse.swt.custom.TextChangeListener;
import org.eclipse.swt.custom.TextChangedEvent;
import org.eclipse.swt.custom.TextChangingEvent;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.events.ArmEvent;
import org.eclipse.swt.events.ArmListener;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.DragDetectEvent;
import org.eclipse.swt.events.DragDetectListener;
import org.eclipse.swt.events.ExpandEvent;
import org.eclipse.swt.events.ExpandListener;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.MouseWheelListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.ImageLoaderEvent;
import org.eclipse.swt.graphics.ImageLoaderListener;

/**
 * A class immitating AWTEventMulticaster. If the swt widgets had 
 * addXXXListener for both SWTEventListener and EventListener, this
 * would be unnecessary fluff. But that is not the case.
 */
public class SWTEventMulticaster implements SWTCellEditorListener,
		AccessibleControlListener, AccessibleListener, AccessibleTextListener,
		ArmListener, BidiSegmentListener, CloseWindowListener,
		ControlListener, CTabFolder2Listener, CTabFolderListener,
		DisposeListener, DragDetectListener, DragSourceListener,
		DropTargetListener, ExpandListener, ExtendedModifyListener,
		FocusListener, HelpListener, ImageLoaderListener,
		KeyListener, LineBackgroundListener, LineStyleListener,
		LocationListener, MenuDetectListener, MenuListener,
		ModifyListener, MouseListener, MouseMoveListener, MouseTrackListener,
		MouseWheelListener, MovementListener, OpenWindowListener,
		PaintListener, PaintObjectListener, ProgressListener,
		SelectionListener, ShellListener, 
		StatusTextListener, TextChangeListener, TitleListener,
		TraverseListener, TreeListener, VerifyKeyListener, VerifyListener,
		VisibilityWindowListener, SWTItemListener, SWTTimerListener{
	
	/** The first listener. */
	protected final EventListener first;
	
	/** The second listener. */
	protected final EventListener second;
	
	/**
	 * Creates an instance of SWTEventMulticaster.
	 * 
	 * @param first The first listener.
	 * @param second The second listener.
	 */
	protected SWTEventMulticaster(EventListener first, EventListener second){
		// There is no null check here. The event methods cast and call both children, so a node
		// needs two non-null children. addInternal provides this because it never builds a node
		// when either side is null.
		this.first = first;
		this.second = second;
	}
	
	/**
	 * Removes a listener from this SWTEventMulticaster and returns the 
	 * result. 
	 * <p>
	 * If the given listener is one of the two listeners of this 
	 * SWTEventMulticaster, the other one is returned.
	 * <p>
	 * If the given listener is not found, this SWTEventMulticaster is returned.
	 * 
	 * @param oldListener The listener to remove.
	 * @return The resulting EventListener.
	 */
	protected EventListener remove(EventListener oldListener){
		// Children are compared by identity, not by equals. Writing M(x, y) for a node: when
		// oldListener is a direct child, the other child is returned unchanged, so only that one
		// reference goes. For example, in M(a, M(a, b)), removing a returns M(a, b), which still
		// holds a.
		if(oldListener == first)
			return second;
		if(oldListener == second)
			return first;
		// oldListener is not a direct child, so both subtrees are tried. For a subtree that does
		// not contain oldListener, removeInternal returns the same reference, and the identity
		// test below relies on that.
		EventListener newFirst = removeInternal(first, oldListener);
		EventListener newSecond = removeInternal(second, oldListener);
		// Neither side changed, so the existing node itself is returned. A caller can compare the
		// result with its old value by identity to tell whether anything was removed.
		if(newFirst == first && newSecond == second)
			return this;
		// Builds a new node from the new children and reuses the side that did not change.
		// Example: for M(M(a, b), c) and oldListener b, the left side becomes a, the right side
		// stays c, and the result is the new node M(a, c).
		return addInternal(newFirst, newSecond);
	}
	
	/**
	 * Adds the given listeners.
	 * <p>
	 * If one of the provided arguments is null, the other is returned.
	 * 
	 * @param first The first listener.
	 * @param second The second listener.
	 * @return The resulting EventListener.
	 */
	protected static EventListener addInternal(EventListener first, EventListener second){
		// A null on either side means there is nothing to combine, so adding to an empty slot
		// yields the new listener itself and creates no node. Example: add(null, a) returns a,
		// add(a, b) returns M(a, b), add(M(a, b), c) returns M(M(a, b), c), and both null gives
		// null.
		if(first == null)
			return second;
		if(second == null)
			return first;
		// Neither argument is checked further. Passing the same listener twice gives a node that
		// holds it twice, and that listener then receives each event twice.
		return new SWTEventMulticaster(first, second);
	}
	
	/**
	 * Removes an oldListener from listener and returns the result.
	 * <p>
	 * If listener is null or equal to oldListener, this method returns null.
	 * If listener is not a SWTEventMulticaster, then listener is returned.
	 * <p>
	 * If listener is a SWTEventMulticaster it will use its remove method
	 * to eventually remove oldListener from listener.
	 * 
	 * @param listener The listener to remove oldListener from.
	 * @param oldListener The listener to remove.
	 * @return The resulting EventListener.
	 */
	protected static EventListener removeInternal(EventListener listener, EventListener oldListener){
		// An identity match on a bare listener empties the slot, and an empty slot stays empty.
		// Example: removeInternal(a, a) is null, while removeInternal(a, b) falls through to the
		// end and returns a.
		if(listener == oldListener || listener == null)
			return null;
		// A node hands the work to its own remove, which recurses downward until a direct child
		// matches or the leaves are reached.
		if(listener instanceof SWTEventMulticaster)
			return ((SWTEventMulticaster)listener).remove(oldListener);
		return listener;
	}
	
	/**
	 * Serializes the listeners if they are Serializable. If listener is a
	 * SWTEventMulticaster, it recursively saves its listeners.
	 * 
	 * @param stream ObjectOutputStream to write to.
	 * @param key The key representing the listener.
	 * @throws IOException
	 */
	protected void saveInternal(ObjectOutputStream stream, String key) throws IOException {
		// The left subtree is written first, then the right, so pairs come out in the same
		// depth-first order in which events are delivered. A leaf that is not Serializable is
		// skipped without writing anything, its key included.
		if (first instanceof SWTEventMulticaster)
			((SWTEventMulticaster) first).saveInternal(stream, key);
		else if (first instanceof Serializable) {
			// The key is written before each listener, not once per tree, so a tree with three
			// Serializable leaves produces three key-listener pairs under the same key.
			stream.writeObject(key);
			stream.writeObject(first);
		}

		// The right child is handled the same way, and a nested node recurses with the same key.
		if (second instanceof SWTEventMulticaster)
			((SWTEventMulticaster) second).saveInternal(stream, key);
		else if (second instanceof Serializable) {
			stream.writeObject(key);
			stream.writeObject(second);
		}
	}
	
	/**
	 * Serializes listener if it is an instanceof 
	 * Serializable. The listener is serialized as:
	 * <p><code>
	 * <br>stream.writeObject(key);
	 * <br>stream.writeObject(listener);
	 * </code>
	 * 
	 * @param stream The ObjectOutputStream to write to.
	 * @param key The key representing this listener.
	 * @throws IOException
	 */
	protected static void save(ObjectOutputStream stream, String key, EventListener listener) throws IOException {
		// A null listener writes nothing at all, not even the key.
		if(listener == null)
			return;
		// A node is never written as an object itself. Each of its Serializable leaves becomes one
		// pair through saveInternal.
		if(listener instanceof SWTEventMulticaster)
			((SWTEventMulticaster)listener).saveInternal(stream, key);
		else if(listener instanceof Serializable){
			// A single bare listener produces exactly one key-listener pair.
			stream.writeObject(key);
			stream.writeObject(listener);
		}
		
	}
	
	/**
	 * Gets the number of listeners of the given type 
	 * listenerType.
	 * @param listener The listener or multicaster to count in.
	 * @param listenerType The class of the listener type.
	 * @return The number of matching listeners.
	 */
	private static int getListenerCount(EventListener listener, Class listenerType) {
		// The node test must come before isInstance. A node implements every listener interface
		// itself, so otherwise it would be counted as one match instead of being descended into.
		if (listener instanceof SWTEventMulticaster) {
			SWTEventMulticaster mc = (SWTEventMulticaster) listener;
			return getListenerCount(mc.first, listenerType) + getListenerCount(mc.second, listenerType);
		}
		// isInstance returns false for null, so an empty slot counts as zero. Example: for M(M(a,
		// b), c) where only a and c match, the count is 1 + 0 + 1 = 2.
		return listenerType.isInstance(listener) ? 1 : 0;
	}
	
	/**
	 * Populates listeners of the same class of those in array into the 
	 * given array.
	 * 
	 * @param array The array to fill.
	 * @param listener The listener or multicaster to take listeners from.
	 * @param index The index in the array where the listener will be placed.
	 * @return The next index that can be used.
	 */
	private static int populateListenerArray(EventListener[] array, EventListener listener, int index) {
		
		// Walks the tree in the same left-then-right order as getListenerCount, so the number of
		// writes equals the count that sized the array.
		if (listener instanceof SWTEventMulticaster) {
			SWTEventMulticaster mc = (SWTEventMulticaster) listener;
			// The left subtree returns the next free index, and the right subtree continues from
			// it.
			int lhs = populateListenerArray(array, mc.first, index);
			return populateListenerArray(array, mc.second, lhs);
		}
		// Filters on the array's runtime component type instead of a class parameter. getListeners
		// creates the array with listenerType, so the two are the same. Example: with M(M(a, b),
		// c) and only a and c matching, a goes to index 0, b is skipped, c goes to index 1, and 2
		// is returned.
		if(array.getClass().getComponentType().isInstance(listener)){
			array[index] = listener;
			return index + 1;
		}
		// For a leaf that does not match, or for null, the index is passed on unchanged.
		return index;
	}
	
	/**
	 * Gets all the EventListeners registered to listener of the given type listenerType.
	 * <p>
	 * If listener is of the listenerType then an array with a size of 1 and containing this
	 * listener will be returned.
	 * <p>
	 * if listener is null then an array with a size of 0 will be returned.
	 * @param listener The EventListener.
	 * @param listenerType The class of the listener type.
	 * @return an array of the EventListeners.
	 */
	public static<T extends EventListener> T[] getListeners(EventListener listener, Class<T> listenerType){
        // Checked first because both the count and Array.newInstance need the type. A null
        // listener, by contrast, is allowed and yields an empty array.
        if (listenerType == null)
            throw new NullPointerException("Listener type should not be null");
        
        // Counting first lets the array be allocated at its exact size, so it ends with no unused
        // null slots.
        int n  = getListenerCount(listener, listenerType) ;
        
        // Array.newInstance builds an array whose runtime type is listenerType[], so the final
        // cast to T[] holds at run time. An array created as new EventListener[n] would not pass
        // that cast.
        EventListener[] result = (EventListener[])Array.newInstance(listenerType, n);
        
        // The returned index is not needed here, because after a full walk it equals n.
        populateListenerArray(result, listener, 0) ;
        
        return (T[])result;
	}
	
	/**
	 * Each event method below follows one pattern: cast both children to the interface that
	 * declares the method, then call the first before the second. Every leaf of a tree used for
	 * this event must therefore implement VisibilityWindowListener. That holds when the tree is
	 * built only with the add overload for that interface.
	 */
	@Override
	public void hide(WindowEvent evt) {
		((VisibilityWindowListener) first).hide(evt);
		((VisibilityWindowListener) second).hide(evt);
	}
	
	/**
	 * There is no try block around either call, so an exception thrown by the first child ends the
	 * call before the second child is reached.
	 */
	@Override
	public void show(WindowEvent evt) {
		((VisibilityWindowListener) first).show(evt);
		((VisibilityWindowListener) second).show(evt);
	}

	/**
	 * Both children get the same VerifyEvent object. Any field the first child changes on it, such
	 * as text or doit, is what the second child sees.
	 */
	@Override
	public void verifyText(VerifyEvent evt) {
		((VerifyListener) first).verifyText(evt);
		((VerifyListener) second).verifyText(evt);
	}

	/**
	 * The second child runs even if the first has already set doit to false. No field of the event
	 * is checked between the two calls.
	 */
	@Override
	public void verifyKey(VerifyEvent evt) {
		((VerifyKeyListener) first).verifyKey(evt);
		((VerifyKeyListener) second).verifyKey(evt);
	}

	/**
	 * Collapse and expand notices go to both children in tree order. A subtree that is itself a
	 * node forwards in turn to its own leaves.
	 */
	@Override
	public void treeCollapsed(TreeEvent evt) {
		((TreeListener) first).treeCollapsed(evt);
		((TreeListener) second).treeCollapsed(evt);
	}

	@Override
	public void treeExpanded(TreeEvent evt) {
		((TreeListener) first).treeExpanded(evt);
		((TreeListener) second).treeExpanded(evt);
	}

	/**
	 * If both children assign the same TraverseEvent field, such as detail or doit, the second
	 * child's value is the one left on the event.
	 */
	@Override
	public void keyTraversed(TraverseEvent evt) {
		((TraverseListener) first).keyTraversed(evt);
		((TraverseListener) second).keyTraversed(evt);
	}

	/**
	 * changed is overloaded by event type: here, and for StatusTextEvent, ProgressEvent and
	 * LocationEvent below. The compile-time type of the event picks the method, and each one casts
	 * to its own interface.
	 */
	@Override
	public void changed(TitleEvent evt) {
		((TitleListener) first).changed(evt);
		((TitleListener) second).changed(evt);
	}

	/**
	 * TextChangeListener has three methods. Each must be forwarded, because one node stands in for
	 * a single listener across all its methods.
	 */
	@Override
	public void textChanged(TextChangedEvent evt) {
		((TextChangeListener) first).textChanged(evt);
		((TextChangeListener) second).textChanged(evt);
	}
	
	/**
	 * The same tree receives textChanging and then, in a separate call, textChanged or textSet,
	 * each time first child before second.
	 */
	@Override
	public void textChanging(TextChangingEvent evt) {
		((TextChangeListener) first).textChanging(evt);
		((TextChangeListener) second).textChanging(evt);
	}

	@Override
	public void textSet(TextChangedEvent evt) {
		((TextChangeListener) first).textSet(evt);
		((TextChangeListener) second).textSet(evt);
	}

	/**
	 * This overload handles StatusTextEvent and casts to StatusTextListener, so a tree passed here
	 * needs StatusTextListener leaves.
	 */
	@Override
	public void changed(StatusTextEvent evt) {
		((StatusTextListener) first).changed(evt);
		((StatusTextListener) second).changed(evt);
	}

	/**
	 * Shell events follow the same pattern. Each of the five ShellListener methods is forwarded
	 * separately below.
	 */
	@Override
	public void shellActivated(ShellEvent evt) {
		((ShellListener) first).shellActivated(evt);
		((ShellListener) second).shellActivated(evt);
	}
	
	/**
	 * Setting doit on the ShellEvent in the first child does not stop the second child from being
	 * called.
	 */
	@Override
	public void shellClosed(ShellEvent evt) {
		((ShellListener) first).shellClosed(evt);
		((ShellListener) second).shellClosed(evt);
	}

	@Override
	public void shellDeactivated(ShellEvent evt) {
		((ShellListener) first).shellDeactivated(evt);
		((ShellListener) second).shellDeactivated(evt);
	}

	@Override
	public void shellDeiconified(ShellEvent evt) {
		((ShellListener) first).shellDeiconified(evt);
		((ShellListener) second).shellDeiconified(evt);
	}

	@Override
	public void shellIconified(ShellEvent evt) {
		((ShellListener) first).shellIconified(evt);
		((ShellListener) second).shellIconified(evt);
	}

	/**
	 * SelectionListener has two methods, and both are forwarded so that a node can replace a
	 * single selection listener completely.
	 */
	@Override
	public void widgetDefaultSelected(SelectionEvent evt) {
		((SelectionListener) first).widgetDefaultSelected(evt);
		((SelectionListener) second).widgetDefaultSelected(evt);
	}

	@Override
	public void widgetSelected(SelectionEvent evt) {
		((SelectionListener) first).widgetSelected(evt);
		((SelectionListener) second).widgetSelected(evt);
	}
	
	/**
	 * This changed is chosen by its ProgressEvent parameter and is distinct from the title, status
	 * and location overloads.
	 */
	@Override
	public void changed(ProgressEvent evt) {
		((ProgressListener) first).changed(evt);
		((ProgressListener) second).changed(evt);
	}

	@Override
	public void completed(ProgressEvent evt) {
		((ProgressListener) first).completed(evt);
		((ProgressListener) second).completed(evt);
	}

	@Override
	public void paintObject(PaintObjectEvent evt) {
		((PaintObjectListener) first).paintObject(evt);
		((PaintObjectListener) second).paintObject(evt);
	}

	@Override
	public void paintControl(PaintEvent evt) {
		((PaintListener) first).paintControl(evt);
		((PaintListener) second).paintControl(evt);
	}

	/**
	 * OpenWindowListener, VisibilityWindowListener and CloseWindowListener all take WindowEvent.
	 * Each method name here casts to the interface that declares it.
	 */
	@Override
	public void open(WindowEvent evt) {
		((OpenWindowListener) first).open(evt);
		((OpenWindowListener) second).open(evt);
	}

	/**
	 * Both children see the same MovementEvent. An offset the second child assigns replaces one
	 * set by the first.
	 */
	@Override
	public void getNextOffset(MovementEvent evt) {
		((MovementListener) first).getNextOffset(evt);
		((MovementListener) second).getNextOffset(evt);
	}

	@Override
	public void getPreviousOffset(MovementEvent evt) {
		((MovementListener) first).getPreviousOffset(evt);
		((MovementListener) second).getPreviousOffset(evt);
	}

	/**
	 * Mouse callbacks are spread over four SWT interfaces, and each method casts to the one that
	 * declares it. A tree built from MouseListener leaves only is meant for mouseDown, mouseUp and
	 * mouseDoubleClick, not for move, track or wheel events.
	 */
	@Override
	public void mouseScrolled(MouseEvent evt) {
		((MouseWheelListener) first).mouseScrolled(evt);
		((MouseWheelListener) second).mouseScrolled(evt);
	}

	/**
	 * The three MouseTrackListener methods follow, each forwarded on its own.
	 */
	@Override
	public void mouseEnter(MouseEvent evt) {
		((MouseTrackListener) first).mouseEnter(evt);
		((MouseTrackListener) second).mouseEnter(evt);
	}
	
	@Override
	public void mouseExit(MouseEvent evt) {
		((MouseTrackListener) first).mouseExit(evt);
		((MouseTrackListener) second).mouseExit(evt);
	}
	
	@Override
	public void mouseHover(MouseEvent evt) {
		((MouseTrackListener) first).mouseHover(evt);
		((MouseTrackListener) second).mouseHover(evt);
	}
	
	@Override
	public void mouseMove(MouseEvent evt) {
		((MouseMoveListener) first).mouseMove(evt);
		((MouseMoveListener) second).mouseMove(evt);
	}
	
	@Override
	public void mouseDoubleClick(MouseEvent evt) {
		((MouseListener) first).mouseDoubleClick(evt);
		((MouseListener) second).mouseDoubleClick(evt);
	}
	
	@Override
	public void mouseDown(MouseEvent evt) {
		((MouseListener) first).mouseDown(evt);
		((MouseListener) second).mouseDown(evt);
	}
	
	@Override
	public void mouseUp(MouseEvent evt) {
		((MouseListener) first).mouseUp(evt);
		((MouseListener) second).mouseUp(evt);
	}
	
	/**
	 * Overloaded with modifyText(ExtendedModifyEvent) further down. The event type selects between
	 * ModifyListener and ExtendedModifyListener.
	 */
	@Override
	public void modifyText(ModifyEvent evt) {
		((ModifyListener) first).modifyText(evt);
		((ModifyListener) second).modifyText(evt);
	}
	
	@Override
	public void menuHidden(MenuEvent evt) {
		((MenuListener) first).menuHidden(evt);
		((MenuListener) second).menuHidden(evt);
	}
	
	@Override
	public void menuShown(MenuEvent evt) {
		((MenuListener) first).menuShown(evt);
		((MenuListener) second).menuShown(evt);
	}
	
	/**
	 * Both children receive the same MenuDetectEvent. If both set its location or doit, the second
	 * child's assignment is the one that remains.
	 */
	@Override
	public void menuDetected(MenuDetectEvent evt) {
		((MenuDetectListener) first).menuDetected(evt);
		((MenuDetectListener) second).menuDetected(evt);
	}

	/**
	 * LocationEvent reaches both changed and changing. Each casts to LocationListener, so the same
	 * tree serves both.
	 */
	@Override
	public void changed(LocationEvent evt) {
		((LocationListener) first).changed(evt);
		((LocationListener) second).changed(evt);
	}
	
	/**
	 * A doit set to false by the first child is not checked before the second child is called.
	 */
	@Override
	public void changing(LocationEvent evt) {
		((LocationListener) first).changing(evt);
		((LocationListener) second).changing(evt);
	}
	
	/**
	 * The same LineStyleEvent reaches both children. If both assign its styles field, the second
	 * assignment replaces the first rather than merging with it.
	 */
	@Override
	public void lineGetStyle(LineStyleEvent evt) {
		((LineStyleListener) first).lineGetStyle(evt);
		((LineStyleListener) second).lineGetStyle(evt);
	}
	
	/**
	 * As with styles, a lineBackground colour set by the first child is replaced if the second
	 * child also sets it.
	 */
	@Override
	public void lineGetBackground(LineBackgroundEvent evt) {
		((LineBackgroundListener) first).lineGetBackground(evt);
		((LineBackgroundListener) second).lineGetBackground(evt);
	}
	
	/**
	 * KeyListener and KeyEvent here come from java.awt.event, not SWT, as the imports show. The
	 * FocusListener methods below are AWT types as well.
	 */
	@Override
	public void keyTyped(KeyEvent evt) {
		((KeyListener) first).keyTyped(evt);
		((KeyListener) second).keyTyped(evt);
	}
	
	@Override
	public void keyPressed(KeyEvent evt) {
		((KeyListener) first).keyPressed(evt);
		((KeyListener) second).keyPressed(evt);
	}
	
	@Override
	public void keyReleased(KeyEvent evt) {
		((KeyListener) first).keyReleased(evt);
		((KeyListener) second).keyReleased(evt);
	}
	
	/**
	 * Every ImageLoaderEvent is passed to both children in turn, with no check of the event
	 * between them.
	 */
	@Override
	public void imageDataLoaded(ImageLoaderEvent evt) {
		((ImageLoaderListener) first).imageDataLoaded(evt);
		((ImageLoaderListener) second).imageDataLoaded(evt);
	}
	
	@Override
	public void helpRequested(HelpEvent evt) {
		((HelpListener) first).helpRequested(evt);
		((HelpListener) second).helpRequested(evt);
	}
	
	/**
	 * This FocusEvent is the AWT event. The add and remove overloads for FocusListener likewise
	 * take the AWT interface.
	 */
	@Override
	public void focusGained(FocusEvent evt) {
		((FocusListener) first).focusGained(evt);
		((FocusListener) second).focusGained(evt);
	}
	
	@Override
	public void focusLost(FocusEvent evt) {
		((FocusListener) first).focusLost(evt);
		((FocusListener) second).focusLost(evt);
	}
	
	/**
	 * Shares its name with the ModifyEvent version above; only the parameter type tells the two
	 * apart.
	 */
	@Override
	public void modifyText(ExtendedModifyEvent evt) {
		((ExtendedModifyListener) first).modifyText(evt);
		((ExtendedModifyListener) second).modifyText(evt);
	}

	/**
	 * ExpandListener's two methods are forwarded separately, both in first-then-second order.
	 */
	@Override
	public void itemCollapsed(ExpandEvent evt) {
		((ExpandListener) first).itemCollapsed(evt);
		((ExpandListener) second).itemCollapsed(evt);
	}

	@Override
	public void itemExpanded(ExpandEvent evt) {
		((ExpandListener) first).itemExpanded(evt);
		((ExpandListener) second).itemExpanded(evt);
	}

	/**
	 * DropTargetListener has six methods, and all are forwarded so that a node can stand in for
	 * one drop target listener throughout a drag.
	 */
	@Override
	public void dragEnter(DropTargetEvent evt) {
		((DropTargetListener) first).dragEnter(evt);
		((DropTargetListener) second).dragEnter(evt);
	}

	@Override
	public void dragLeave(DropTargetEvent evt) {
		((DropTargetListener) first).dragLeave(evt);
		((DropTargetListener) second).dragLeave(evt);
	}

	@Override
	public void dragOperationChanged(DropTargetEvent evt) {
		((DropTargetListener) first).dragOperationChanged(evt);
		((DropTargetListener) second).dragOperationChanged(evt);
	}

	@Override
	public void dragOver(DropTargetEvent evt) {
		((DropTargetListener) first).dragOver(evt);
		((DropTargetListener) second).dragOver(evt);
	}

	/**
	 * Both children see the same DropTargetEvent. A detail value changed by the first child is
	 * what the second child reads.
	 */
	@Override
	public void drop(DropTargetEvent evt) {
		((DropTargetListener) first).drop(evt);
		((DropTargetListener) second).drop(evt);
	}

	@Override
	public void dropAccept(DropTargetEvent evt) {
		((DropTargetListener) first).dropAccept(evt);
		((DropTargetListener) second).dropAccept(evt);
	}

	/**
	 * DragSourceListener's three methods each go to both children.
	 */
	@Override
	public void dragFinished(DragSourceEvent evt) {
		((DragSourceListener) first).dragFinished(evt);
		((DragSourceListener) second).dragFinished(evt);
	}

	/**
	 * Both children may fill the event's data field. Whatever the second child assigns is what
	 * remains on the event.
	 */
	@Override
	public void dragSetData(DragSourceEvent evt) {
		((DragSourceListener) first).dragSetData(evt);
		((DragSourceListener) second).dragSetData(evt);
	}

	/**
	 * A doit set to false by the first child does not prevent the call to the second child.
	 */
	@Override
	public void dragStart(DragSourceEvent evt) {
		((DragSourceListener) first).dragStart(evt);
		((DragSourceListener) second).dragStart(evt);
	}
	
	@Override
	public void dragDetected(DragDetectEvent evt) {
		((DragDetectListener) first).dragDetected(evt);
		((DragDetectListener) second).dragDetected(evt);
	}

	@Override
	public void widgetDisposed(DisposeEvent evt) {
		((DisposeListener) first).widgetDisposed(evt);
		((DisposeListener) second).widgetDisposed(evt);
	}

	/**
	 * Forwards the single method of CTabFolderListener. The CTabFolder2Listener methods that
	 * follow use the same CTabFolderEvent type.
	 */
	@Override
	public void itemClosed(CTabFolderEvent evt) {
		((CTabFolderListener) first).itemClosed(evt);
		((CTabFolderListener) second).itemClosed(evt);
	}

	/**
	 * Overloaded with close(WindowEvent) for CloseWindowListener further down. The event type
	 * decides which interface the children are cast to.
	 */
	@Override
	public void close(CTabFolderEvent evt) {
		((CTabFolder2Listener) first).close(evt);
		((CTabFolder2Listener) second).close(evt);
	}

	@Override
	public void maximize(CTabFolderEvent evt) {
		((CTabFolder2Listener) first).maximize(evt);
		((CTabFolder2Listener) second).maximize(evt);
	}

	@Override
	public void minimize(CTabFolderEvent evt) {
		((CTabFolder2Listener) first).minimize(evt);
		((CTabFolder2Listener) second).minimize(evt);
	}

	@Override
	public void restore(CTabFolderEvent evt) {
		((CTabFolder2Listener) first).restore(evt);
		((CTabFolder2Listener) second).restore(evt);
	}

	@Override
	public void showList(CTabFolderEvent evt) {
		((CTabFolder2Listener) first).showList(evt);
		((CTabFolder2Listener) second).showList(evt);
	}

	/**
	 * ControlListener's move and resize notices are forwarded separately, in the same order.
	 */
	@Override
	public void controlMoved(ControlEvent evt) {
		((ControlListener) first).controlMoved(evt);
		((ControlListener) second).controlMoved(evt);
	}

	@Override
	public void controlResized(ControlEvent evt) {
		((ControlListener) first).controlResized(evt);
		((ControlListener) second).controlResized(evt);
	}

	/**
	 * The CloseWindowListener counterpart of close(CTabFolderEvent) above.
	 */
	@Override
	public void close(WindowEvent evt) {
		((CloseWindowListener) first).close(evt);
		((CloseWindowListener) second).close(evt);
	}

	/**
	 * Both children see one BidiSegmentEvent. A segments array assigned by the second child
	 * replaces one from the first.
	 */
	@Override
	public void lineGetSegments(BidiSegmentEvent evt) {
		((BidiSegmentListener) first).lineGetSegments(evt);
		((BidiSegmentListener) second).lineGetSegments(evt);
	}

	/**
	 * The single ArmListener method, forwarded in tree order.
	 */
	@Override
	public void widgetArmed(ArmEvent evt) {
		((ArmListener) first).widgetArmed(evt);
		((ArmListener) second).widgetArmed(evt);
	}

	/**
	 * Accessibility queries answer by writing into the event. With two children, the value left on
	 * the event after the second call is the answer, unless the second child leaves the field
	 * alone.
	 */
	@Override
	public void getCaretOffset(AccessibleTextEvent evt) {
		((AccessibleTextListener) first).getCaretOffset(evt);
		((AccessibleTextListener) second).getCaretOffset(evt);
	}

	@Override
	public void getSelectionRange(AccessibleTextEvent evt) {
		((AccessibleTextListener) first).getSelectionRange(evt);
		((AccessibleTextListener) second).getSelectionRange(evt);
	}

	/**
	 * The same rule applies to AccessibleEvent: its result field holds the last value written,
	 * whether by the first or the second child.
	 */
	@Override
	public void getDescription(AccessibleEvent evt) {
		((AccessibleListener) first).getDescription(evt);
		((AccessibleListener) second).getDescription(evt);
	}

	@Override
	public void getHelp(AccessibleEvent evt) {
		((AccessibleListener) first).getHelp(evt);
		((AccessibleListener) second).getHelp(evt);
	}

	@Override
	public void getKeyboardShortcut(AccessibleEvent evt) {
		((AccessibleListener) first).getKeyboardShortcut(evt);
		((AccessibleListener) second).getKeyboardShortcut(evt);
	}

	@Override
	public void getName(AccessibleEvent evt) {
		((AccessibleListener) first).getName(evt);
		((AccessibleListener) second).getName(evt);
	}

	/**
	 * AccessibleControlListener has eleven methods, all forwarded below in the same
	 * first-then-second order.
	 */
	@Override
	public void getChild(AccessibleControlEvent evt) {
		((AccessibleControlListener) first).getChild(evt);
		((AccessibleControlListener) second).getChild(evt);
	}

	@Override
	public void getChildAtPoint(AccessibleControlEvent evt) {
		((AccessibleControlListener) first).getChildAtPoint(evt);
		((AccessibleControlListener) second).getChildAtPoint(evt);
	}

	@Override
	public void getChildCount(AccessibleControlEvent evt) {
		((AccessibleControlListener) first).getChildCount(evt);
		((AccessibleControlListener) second).getChildCount(evt);
	}

	@Override
	public void getChildren(AccessibleControlEvent evt) {
		((AccessibleControlListener) first).getChildren(evt);
		((AccessibleControlListener) second).getChildren(evt);
	}

	@Override
	public void getDefaultAction(AccessibleControlEvent evt) {
		((AccessibleControlListener) first).getDefaultAction(evt);
		((AccessibleControlListener) second).getDefaultAction(evt);
	}

	@Override
	public void getFocus(AccessibleControlEvent evt) {
		((AccessibleControlListener) first).getFocus(evt);
		((AccessibleControlListener) second).getFocus(evt);
	}

	@Override
	public void getLocation(AccessibleControlEvent evt) {
		((AccessibleControlListener) first).getLocation(evt);
		((AccessibleControlListener) second).getLocation(evt);
	}

	@Override
	public void getRole(AccessibleControlEvent evt) {
		((AccessibleControlListener) first).getRole(evt);
		((AccessibleControlListener) second).getRole(evt);
	}

	@Override
	public void getSelection(AccessibleControlEvent evt) {
		((AccessibleControlListener) first).getSelection(evt);
		((AccessibleControlListener) second).getSelection(evt);
	}

	@Override
	public void getState(AccessibleControlEvent evt) {
		((AccessibleControlListener) first).getState(evt);
		((AccessibleControlListener) second).getState(evt);
	}

	@Override
	public void getValue(AccessibleControlEvent evt) {
		((AccessibleControlListener) first).getValue(evt);
		((AccessibleControlListener) second).getValue(evt);
	}

	/* Add-methods for all listener interfaces that 
	 * all call addInternal. */
	public static AccessibleControlListener add(AccessibleControlListener first, AccessibleControlListener second){
		// Each typed add goes through addInternal and casts back. The cast holds because the
		// result is one of the two arguments or a new node, and a node implements every listener
		// interface. Typical use is field = SWTEventMulticaster.add(field, listener), which puts
		// the new listener last in delivery order.
		return (AccessibleControlListener)addInternal(first, second);
	}
	
	/**
	 * The overload is chosen from the declared types of the arguments. A variable whose type
	 * implements more than one of these interfaces needs a cast to pick one.
	 */
	public static AccessibleListener add(AccessibleListener first, AccessibleListener second){
		return (AccessibleListener)addInternal(first, second);
	}
	
	public static AccessibleTextListener add(AccessibleTextListener first, AccessibleTextListener second){
		return (AccessibleTextListener)addInternal(first, second);
	}
	
	public static ArmListener add(ArmListener first, ArmListener second){
		return (ArmListener)addInternal(first, second);
	}
	
	public static BidiSegmentListener add(BidiSegmentListener first, BidiSegmentListener second){
		return (BidiSegmentListener)addInternal(first, second);
	}
	
	public static CloseWindowListener add(CloseWindowListener first, CloseWindowListener second){
		return (CloseWindowListener)addInternal(first, second);
	}
	
	public static ControlListener add(ControlListener first, ControlListener second){
		return (ControlListener)addInternal(first, second);
	}
	
	public static CTabFolder2Listener add(CTabFolder2Listener first, CTabFolder2Listener second){
		return (CTabFolder2Listener)addInternal(first, second);
	}
	
	public static CTabFolderListener add(CTabFolderListener first, CTabFolderListener second){
		return (CTabFolderListener)addInternal(first, second);
	}
	
	public static DisposeListener add(DisposeListener first, DisposeListener second){
		return (DisposeListener)addInternal(first, second);
	}
	
	public static DragDetectListener add(DragDetectListener first, DragDetectListener second){
		return (DragDetectListener)addInternal(first, second);
	}
	
	public static DragSourceListener add(DragSourceListener first, DragSourceListener second){
		return (DragSourceListener)addInternal(first, second);
	}
	
	public static DropTargetListener add(DropTargetListener first, DropTargetListener second){
		return (DropTargetListener)addInternal(first, second);
	}
	
	public static ExpandListener add(ExpandListener first, ExpandListener second){
		return (ExpandListener)addInternal(first, second);
	}
	
	public static ExtendedModifyListener add(ExtendedModifyListener first, ExtendedModifyListener second){
		return (ExtendedModifyListener)addInternal(first, second);
	}
	
	/**
	 * Takes the AWT FocusListener imported above, not an SWT focus interface.
	 */
	public static FocusListener add(FocusListener first, FocusListener second){
		return (FocusListener)addInternal(first, second);
	}
	
	public static HelpListener add(HelpListener first, HelpListener second){
		return (HelpListener)addInternal(first, second);
	}
	
	public static ImageLoaderListener add(ImageLoaderListener first, ImageLoaderListener second){
		return (ImageLoaderListener)addInternal(first, second);
	}
	
	/**
	 * The AWT KeyListener again; SWT key events are not routed through this overload.
	 */
	public static KeyListener add(KeyListener first, KeyListener second){
		return (KeyListener)addInternal(first, second);
	}
	
	public static LineBackgroundListener add(LineBackgroundListener first, LineBackgroundListener second){
		return (LineBackgroundListener)addInternal(first, second);
	}
	
	public static LineStyleListener add(LineStyleListener first, LineStyleListener second){
		return (LineStyleListener)addInternal(first, second);
	}
	
	public static LocationListener add(LocationListener first, LocationListener second){
		return (LocationListener)addInternal(first, second);
	}
	
	public static MenuDetectListener add(MenuDetectListener first, MenuDetectListener second){
		return (MenuDetectListener)addInternal(first, second);
	}
	
	public static MenuListener add(MenuListener first, MenuListener second){
		return (MenuListener)addInternal(first, second);
	}
	
	public static ModifyListener add(ModifyListener first, ModifyListener second){
		return (ModifyListener)addInternal(first, second);
	}
	
	public static MouseListener add(MouseListener first, MouseListener second){
		return (MouseListener)addInternal(first, second);
	}
	
	public static MouseMoveListener add(MouseMoveListener first, MouseMoveListener second){
		return (MouseMoveListener)addInternal(first, second);
	}
	
	public static MouseTrackListener add(MouseTrackListener first, MouseTrackListener second){
		return (MouseTrackListener)addInternal(first, second);
	}
	
	public static MouseWheelListener add(MouseWheelListener first, MouseWheelListener second){
		return (MouseWheelListener)addInternal(first, second);
	}
	
	public static MovementListener add(MovementListener first, MovementListener second){
		return (MovementListener)addInternal(first, second);
	}
	
	public static OpenWindowListener add(OpenWindowListener first, OpenWindowListener second){
		return (OpenWindowListener)addInternal(first, second);
	}
	
	public static PaintListener add(PaintListener first, PaintListener second){
		return (PaintListener)addInternal(first, second);
	}
	
	public static PaintObjectListener add(PaintObjectListener first, PaintObjectListener second){
		return (PaintObjectListener)addInternal(first, second);
	}
	
	public static ProgressListener add(ProgressListener first, ProgressListener second){
		return (ProgressListener)addInternal(first, second);
	}
	
	public static SelectionListener add(SelectionListener first, SelectionListener second){
		return (SelectionListener)addInternal(first, second);
	}
	
	public static ShellListener add(ShellListener first, ShellListener second){
		return (ShellListener)addInternal(first, second);
	}
	
	public static StatusTextListener add(StatusTextListener first, StatusTextListener second){
		return (StatusTextListener)addInternal(first, second);
	}
	
	public static TextChangeListener add(TextChangeListener first, TextChangeListener second){
		return (TextChangeListener)addInternal(first, second);
	}
	
	public static TitleListener add(TitleListener first, TitleListener second){
		return (TitleListener)addInternal(first, second);
	}
	
	public static TraverseListener add(TraverseListener first, TraverseListener second){
		return (TraverseListener)addInternal(first, second);
	}
	
	public static TreeListener add(TreeListener first, TreeListener second){
		return (TreeListener)addInternal(first, second);
	}
	
	/**
	 * VerifyKeyListener comes from the custom package, while VerifyListener below comes from the
	 * events package. Each has its own overload.
	 */
	public static VerifyKeyListener add(VerifyKeyListener first, VerifyKeyListener second){
		return (VerifyKeyListener)addInternal(first, second);
	}
	
	public static VerifyListener add(VerifyListener first, VerifyListener second){
		return (VerifyListener)addInternal(first, second);
	}
	
	public static VisibilityWindowListener add(VisibilityWindowListener first, VisibilityWindowListener second){
		return (VisibilityWindowListener)addInternal(first, second);
	}
	
	/* Remove-methods for all listener interfaces that 
	 * all call removeInternal. */
	
	public static AccessibleControlListener remove(AccessibleControlListener listener, AccessibleControlListener oldListener){
		// Each typed remove goes through removeInternal. The cast holds because the result is
		// null, an unchanged listener, or a node. Typical use is field =
		// SWTEventMulticaster.remove(field, listener). When the last listener is removed, the
		// field becomes null.
		return (AccessibleControlListener)removeInternal(listener, oldListener);
	}
	
	/**
	 * Removing a listener that was never added returns the first argument itself, so the field
	 * keeps the same reference.
	 */
	public static AccessibleListener remove(AccessibleListener listener, AccessibleListener oldListener){
		return (AccessibleListener)removeInternal(listener, oldListener);
	}
	
	public static AccessibleTextListener remove(AccessibleTextListener listener, AccessibleTextListener oldListener){
		return (AccessibleTextListener)removeInternal(listener, oldListener);
	}
	
	public static ArmListener remove(ArmListener listener, ArmListener oldListener){
		return (ArmListener)removeInternal(listener, oldListener);
	}
	
	public static BidiSegmentListener remove(BidiSegmentListener listener, BidiSegmentListener oldListener){
		return (BidiSegmentListener)removeInternal(listener, oldListener);
	}
	
	public static CloseWindowListener remove(CloseWindowListener listener, CloseWindowListener oldListener){
		return (CloseWindowListener)removeInternal(listener, oldListener);
	}
	
	public static ControlListener remove(ControlListener listener, ControlListener oldListener){
		return (ControlListener)removeInternal(listener, oldListener);
	}
	
	public static CTabFolder2Listener remove(CTabFolder2Listener listener, CTabFolder2Listener oldListener){
		return (CTabFolder2Listener)removeInternal(listener, oldListener);
	}
	
	public static CTabFolderListener remove(CTabFolderListener listener, CTabFolderListener oldListener){
		return (CTabFolderListener)removeInternal(listener, oldListener);
	}
	
	public static DisposeListener remove(DisposeListener listener, DisposeListener oldListener){
		return (DisposeListener)removeInternal(listener, oldListener);
	}
	
	public static DragDetectListener remove(DragDetectListener listener, DragDetectListener oldListener){
		return (DragDetectListener)removeInternal(listener, oldListener);
	}
	
	public static DragSourceListener remove(DragSourceListener listener, DragSourceListener oldListener){
		return (DragSourceListener)removeInternal(listener, oldListener);
	}
	
	public static DropTargetListener remove(DropTargetListener listener, DropTargetListener oldListener){
		return (DropTargetListener)removeInternal(listener, oldListener);
	}
	
	public static ExpandListener remove(ExpandListener listener, ExpandListener oldListener){
		return (ExpandListener)removeInternal(listener, oldListener);
	}
	
	public static ExtendedModifyListener remove(ExtendedModifyListener listener, ExtendedModifyListener oldListener){
		return (ExtendedModifyListener)removeInternal(listener, oldListener);
	}
	
	/**
	 * The AWT FocusListener counterpart of the add overload above.
	 */
	public static FocusListener remove(FocusListener listener, FocusListener oldListener){
		return (FocusListener)removeInternal(listener, oldListener);
	}
	
	public static HelpListener remove(HelpListener listener, HelpListener oldListener){
		return (HelpListener)removeInternal(listener, oldListener);
	}
	
	public static ImageLoaderListener remove(ImageLoaderListener listener, ImageLoaderListener oldListener){
		return (ImageLoaderListener)removeInternal(listener, oldListener);
	}
	
	public static KeyListener remove(KeyListener listener, KeyListener oldListener){
		return (KeyListener)removeInternal(listener, oldListener);
	}
	
	public static LineBackgroundListener remove(LineBackgroundListener listener, LineBackgroundListener oldListener){
		return (LineBackgroundListener)removeInternal(listener, oldListener);
	}
	
	public static LineStyleListener remove(LineStyleListener listener, LineStyleListener oldListener){
		return (LineStyleListener)removeInternal(listener, oldListener);
	}
	
	public static LocationListener remove(LocationListener listener, LocationListener oldListener){
		return (LocationListener)removeInternal(listener, oldListener);
	}
	
	public static MenuDetectListener remove(MenuDetectListener listener, MenuDetectListener oldListener){
		return (MenuDetectListener)removeInternal(listener, oldListener);
	}
	
	public static MenuListener remove(MenuListener listener, MenuListener oldListener){
		return (MenuListener)removeInternal(listener, oldListener);
	}
	
	public static ModifyListener remove(ModifyListener listener, ModifyListener oldListener){
		return (ModifyListener)removeInternal(listener, oldListener);
	}
	
	public static MouseListener remove(MouseListener listener, MouseListener oldListener){
		return (MouseListener)removeInternal(listener, oldListener);
	}
	
	public static MouseMoveListener remove(MouseMoveListener listener, MouseMoveListener oldListener){
		return (MouseMoveListener)removeInternal(listener, oldListener);
	}
	
	public static MouseTrackListener remove(MouseTrackListener listener, MouseTrackListener oldListener){
		return (MouseTrackListener)removeInternal(listener, oldListener);
	}
	
	public static MouseWheelListener remove(MouseWheelListener listener, MouseWheelListener oldListener){
		return (MouseWheelListener)removeInternal(listener, oldListener);
	}
	
	public static MovementListener remove(MovementListener listener, MovementListener oldListener){
		return (MovementListener)removeInternal(listener, oldListener);
	}
	
	public static OpenWindowListener remove(OpenWindowListener listener, OpenWindowListener oldListener){
		return (OpenWindowListener)removeInternal(listener, oldListener);
	}
	
	public static PaintListener remove(PaintListener listener, PaintListener oldListener){
		return (PaintListener)removeInternal(listener, oldListener);
	}
	
	public static PaintObjectListener remove(PaintObjectListener listener, PaintObjectListener oldListener){
		return (PaintObjectListener)removeInternal(listener, oldListener);
	}
	
	public static ProgressListener remove(ProgressListener listener, ProgressListener oldListener){
		return (ProgressListener)removeInternal(listener, oldListener);
	}
	
	public static SelectionListener remove(SelectionListener listener, SelectionListener oldListener){
		return (SelectionListener)removeInternal(listener, oldListener);
	}
	
	public static ShellListener remove(ShellListener listener, ShellListener oldListener){
		return (ShellListener)removeInternal(listener, oldListener);
	}
	
	public static StatusTextListener remove(StatusTextListener listener, StatusTextListener oldListener){
		return (StatusTextListener)removeInternal(listener, oldListener);
	}
	
	public static TextChangeListener remove(TextChangeListener listener, TextChangeListener oldListener){
		return (TextChangeListener)removeInternal(listener, oldListener);
	}
	
	public static TitleListener remove(TitleListener listener, TitleListener oldListener){
		return (TitleListener)removeInternal(listener, oldListener);
	}
	
	public static TraverseListener remove(TraverseListener listener, TraverseListener oldListener){
		return (TraverseListener)removeInternal(listener, oldListener);
	}
	
	public static TreeListener remove(TreeListener listener, TreeListener oldListener){
		return (TreeListener)removeInternal(listener, oldListener);
	}
	
	public static VerifyKeyListener remove(VerifyKeyListener listener, VerifyKeyListener oldListener){
		return (VerifyKeyListener)removeInternal(listener, oldListener);
	}
	
	public static VerifyListener remove(VerifyListener listener, VerifyListener oldListener){
		return (VerifyListener)removeInternal(listener, oldListener);
	}
	
	public static VisibilityWindowListener remove(VisibilityWindowListener listener, VisibilityWindowListener oldListener){
		return (VisibilityWindowListener)removeInternal(listener, oldListener);
	}
	
	/**
	 * The three SWTCellEditorListener methods take SWTChangeEvent and are forwarded like the SWT
	 * ones, first child then second.
	 */
	@Override
	public void editingBegining(SWTChangeEvent evt) {
		((SWTCellEditorListener)first).editingBegining(evt);
		((SWTCellEditorListener)second).editingBegining(evt);
	}

	@Override
	public void editingCanceled(SWTChangeEvent evt) {
		((SWTCellEditorListener)first).editingCanceled(evt);
		((SWTCellEditorListener)second).editingCanceled(evt);
	}

	@Override
	public void editingStopped(SWTChangeEvent evt) {
		((SWTCellEditorListener)first).editingStopped(evt);
		((SWTCellEditorListener)second).editingStopped(evt);
	}
	
	/**
	 * The add and remove overloads for SWTCellEditorListener sit next to its event methods but
	 * work exactly like the ones above.
	 */
	public static SWTCellEditorListener add(SWTCellEditorListener first, SWTCellEditorListener second){
		return (SWTCellEditorListener)addInternal(first, second);
	}
	
	/**
	 * A null listener slot yields null, and an identity match on a bare listener also yields null.
	 */
	public static SWTCellEditorListener remove(SWTCellEditorListener listener, SWTCellEditorListener oldListener){
		return (SWTCellEditorListener)removeInternal(listener, oldListener);
	}
	
	/**
	 * SWTItemListener also takes SWTChangeEvent. Its leaves must implement SWTItemListener for the
	 * casts here to hold.
	 */
	@Override
	public void itemCountChanged(SWTChangeEvent evt) {
		((SWTItemListener)first).itemCountChanged(evt);
		((SWTItemListener)second).itemCountChanged(evt);
	}

	/**
	 * Combines two SWTItemListener values through addInternal. A null argument returns the other
	 * one unchanged.
	 */
	public static SWTItemListener add(SWTItemListener first, SWTItemListener second){
		return (SWTItemListener)addInternal(first, second);
	}
	
	public static SWTItemListener remove(SWTItemListener listener, SWTItemListener oldListener){
		return (SWTItemListener)removeInternal(listener, oldListener);
	}

	/**
	 * SWTTimerListener has one method here, and the same SWTTimerEvent is passed to both children.
	 */
	@Override
	public void eventHappened(SWTTimerEvent evt) {
		((SWTTimerListener)first).eventHappened(evt);
		((SWTTimerListener)second).eventHappened(evt);
	}
	
	/**
	 * Combines two SWTTimerListener values through addInternal, the same way as the SWT overloads.
	 */
	public static SWTTimerListener add(SWTTimerListener first, SWTTimerListener second){
		return (SWTTimerListener)addInternal(first, second);
	}
	
	/**
	 * Like the other typed removes, this matches by identity, so a distinct instance that is only
	 * equal by equals stays registered.
	 */
	public static SWTTimerListener remove(SWTTimerListener listener, SWTTimerListener oldListener){
		return (SWTTimerListener)removeInternal(listener, oldListener);
	}
}
