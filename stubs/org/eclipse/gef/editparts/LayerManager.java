/*
 * Stand-in for GEF's org.eclipse.gef.editparts.LayerManager (the GEF jar that is served is
 * too old for this plug-in, see README): gives the layers of a viewer by key.
 */
package org.eclipse.gef.editparts;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;

public interface LayerManager {

	IFigure getLayer(Object key);

	/** finds the layer manager of an edit part */
	class Helper {

		private Helper() {
		}

		/** @return the root edit part of the part's viewer, where it manages layers */
		public static LayerManager find(EditPart part) {
			Object root = part.getViewer().getRootEditPart();
			return root instanceof LayerManager ? (LayerManager) root : null;
		}
	}
}
