/*
 * Stand-in for draw2d's org.eclipse.draw2d.FreeformLayer (the draw2d jar that is served
 * is too old for this plug-in, see README): a layer without bounds of its own, as large
 * as its children.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Rectangle;

public class FreeformLayer extends Figure {

	/** @return the union of the children's bounds (of the children's extents, for layers), in the parent's coordinates */
	public Rectangle getFreeformExtent() {
		Rectangle extent = null;
		for (IFigure child : getChildren()) {
			Rectangle bounds = child instanceof FreeformLayer ? ((FreeformLayer) child).getFreeformExtent()
				: child.getBounds().getCopy();
			extent = extent == null ? bounds : extent.union(bounds);
		}
		if (extent == null) {
			extent = new Rectangle();
		}
		translateToParent(extent);
		return extent;
	}
}
