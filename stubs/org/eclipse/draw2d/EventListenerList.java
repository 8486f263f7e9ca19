/*
 * Stand-in for draw2d's org.eclipse.draw2d.EventListenerList (the draw2d jar that is
 * served is too old for this plug-in, see README): listeners kept by their type.
 */
package org.eclipse.draw2d;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventListenerList {

	private final List<Object[]> listeners = new ArrayList<Object[]>();

	public void addListener(Class<?> type, Object listener) {
		listeners.add(new Object[] {type, listener});
	}

	public void removeListener(Class<?> type, Object listener) {
		for (Iterator<Object[]> it = listeners.iterator(); it.hasNext();) {
			Object[] entry = it.next();
			if (entry[0] == type && entry[1] == listener) {
				it.remove();
				return;
			}
		}
	}

	public boolean containsListener(Class<?> type) {
		for (Object[] entry : listeners) {
			if (entry[0] == type) {
				return true;
			}
		}
		return false;
	}

	/** @return the listeners of the type, in the order they were added, as they are now */
	@SuppressWarnings("rawtypes")
	public Iterator getListeners(Class<?> type) {
		List<Object> found = new ArrayList<Object>();
		for (Object[] entry : listeners) {
			if (entry[0] == type) {
				found.add(entry[1]);
			}
		}
		return found.iterator();
	}
}
