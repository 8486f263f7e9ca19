/*
 * Stand-in for GEF's org.eclipse.gef.editparts.LayerManager (the GEF jar that is served
 * is too old for this plug-in, see README): the root part that holds a viewer's layers,
 * found in the viewer's registry under its ID.
 */
package org.eclipse.gef.editparts;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;

public interface LayerManager {

	Object ID = LayerManager.class;

	/** @return the layer of the key, or <code>null</code> */
	IFigure getLayer(Object key);

	/** finds the layer manager of a part */
	class Helper {

		public static LayerManager find(EditPart part) {
			return (LayerManager) part.getViewer().getEditPartRegistry().get(ID);
		}
	}
}
