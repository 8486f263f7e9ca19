/*
 * Keeps a list of header-change listeners and, when fireHeaderChanged is called, notifies each one
 * with the edit part given at construction; subclasses supply the header text.
 */
package com.ibm.xtools.rmp.ui.diagram.editparts;

import java.util.Iterator;

import org.eclipse.draw2d.EventListenerList;
import org.eclipse.gef.EditPart;

public abstract class HeaderItemSiblingImpl implements HeaderItemSibling {

	private EventListenerList eventListeners = new EventListenerList();

	/**
	 * Passed to every listener on each notification, not the sibling object itself.
	 */
	private EditPart siblingEditPart;

	public HeaderItemSiblingImpl(EditPart siblingEditPart) {
		super();
		this.siblingEditPart = siblingEditPart;
	}

	public abstract String getHeaderText();

	public void addHeaderListener(HeaderChangeListener listener) {
		eventListeners.addListener(HeaderChangeListener.class, listener);
	}

	public void removeHeaderListener(HeaderChangeListener listener) {
		eventListeners.removeListener(HeaderChangeListener.class, listener);
	}

	public void fireHeaderChanged() {
		// Returns early when nothing is registered, so no iterator is built.
		if (!eventListeners.containsListener(HeaderChangeListener.class)) {
			return;
		}
		Iterator it = eventListeners.getListeners(HeaderChangeListener.class);
		while (it.hasNext()) {
			((HeaderChangeListener) it.next()).headerChange(siblingEditPart);
		}
	}
}
