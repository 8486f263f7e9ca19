/*
 * Stand-in for GEF's org.eclipse.gef.editparts.LayerManager (the GEF jar that is served
 * is too old for this plug-in, see README): what holds a viewer's layers by key.
 */
package org.eclipse.gef.editparts;

import org.eclipse.draw2d.IFigure;

public interface LayerManager {

	/** @return the layer of the key, or <code>null</code> */
	IFigure getLayer(Object key);
}
