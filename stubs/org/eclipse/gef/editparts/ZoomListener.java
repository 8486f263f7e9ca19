/*
 * Stand-in for GEF's org.eclipse.gef.editparts.ZoomListener (the GEF jar that is served
 * is too old for this plug-in, see README): hears that a viewer's zoom changed.
 */
package org.eclipse.gef.editparts;

public interface ZoomListener {

	void zoomChanged(double zoom);
}
