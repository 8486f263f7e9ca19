/*
 * Stand-in for GEF's org.eclipse.gef.Handle (the GEF jar that is served is too old for
 * this plug-in, see README): a figure that starts a drag tracker when pressed.
 */
package org.eclipse.gef;

public interface Handle {

	/** @return the tracker of a drag begun on the handle, or <code>null</code> */
	DragTracker getDragTracker();
}
