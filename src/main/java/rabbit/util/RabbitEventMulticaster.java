/*
 * Chains CellEditorListener instances the way AWTEventMulticaster chains AWT listeners. add builds
 * a binary tree of multicaster nodes, and each node forwards every editing event to its a branch
 * and then its b branch. remove rebuilds the tree without the given listener. Callers keep the
 * returned value as their single listener reference, and it is null once the chain is empty.
 */
package rabbit.util;

import java.awt.AWTEventMulticaster;
import java.util.EventListener;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

public class RabbitEventMulticaster extends AWTEventMulticaster implements CellEditorListener {

	/**
	 * The listener protection class for firing protection.
	 *
	 * @param listener listener-a
	 * @param nlistener listener-b
	 */
	protected RabbitEventMulticaster(EventListener listener, EventListener nlistener) {
		super(listener, nlistener);
	}

	/**
	 * Both branches must be CellEditorListeners; add only ever combines listeners of that type.
	 */
	public void editingCanceled(ChangeEvent evt) {
		((CellEditorListener) a).editingCanceled(evt);
		((CellEditorListener) b).editingCanceled(evt);
	}

	public void editingStopped(ChangeEvent evt) {
		((CellEditorListener) a).editingStopped(evt);
		((CellEditorListener) b).editingStopped(evt);
	}

	public static CellEditorListener add(CellEditorListener listener, CellEditorListener nlistener) {
		return (CellEditorListener) addInternal(listener, nlistener);
	}

	public static CellEditorListener remove(CellEditorListener listener,
			CellEditorListener nlistener) {
		return (CellEditorListener) removeInternal(listener, nlistener);
	}

	protected static EventListener addInternal(EventListener first, EventListener second) {
		// If either side is null, the other is returned unchanged, so adding to an empty chain
		// yields the listener itself with no wrapper node.
		if (first == null)
			return second;
		if (second == null)
			return first;
		return new RabbitEventMulticaster(first, second);
	}

	protected static EventListener removeInternal(EventListener listener, EventListener oldListener) {
		// Matching is by identity. Because the recursion visits every leaf, a listener added twice
		// loses both copies in one call.
		if (listener == oldListener || listener == null) {
			return null;
		} else if (listener instanceof RabbitEventMulticaster) {
			// Rebuilds the tree without oldListener from RabbitEventMulticaster nodes.
			RabbitEventMulticaster m = (RabbitEventMulticaster) listener;
			return addInternal(removeInternal(m.a, oldListener), removeInternal(m.b, oldListener));
		} else {
			return listener; // it's not here
		}
	}

}
