/*
 * Stand-in for GEF's org.eclipse.gef.DragTracker (the GEF jar that is served is too old
 * for this plug-in, see README): a tool that runs for one drag that began on a part or
 * handle.
 */
package org.eclipse.gef;

public interface DragTracker extends Tool {
}
