/*
 * Stand-in for draw2d's org.eclipse.draw2d.LayoutManager (the draw2d jar that is served
 * is too old for this plug-in, see README): keeps what says where each child figure of
 * a figure goes, and places the children.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Dimension;

public interface LayoutManager {

	Object getConstraint(IFigure child);

	void setConstraint(IFigure child, Object constraint);

	/** @return the size the container's children need, with the container's insets */
	Dimension getPreferredSize(IFigure container, int wHint, int hHint);

	void layout(IFigure container);
}
