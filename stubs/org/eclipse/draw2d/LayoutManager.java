/*
 * Stand-in for draw2d's org.eclipse.draw2d.LayoutManager (the draw2d jar that is served
 * is too old for this plug-in, see README): places the children of a figure.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Dimension;

public interface LayoutManager {

	void setConstraint(IFigure child, Object constraint);

	/** @return the size the container's children need, with the container's insets */
	Dimension getPreferredSize(IFigure container, int wHint, int hHint);

	void layout(IFigure container);
}
