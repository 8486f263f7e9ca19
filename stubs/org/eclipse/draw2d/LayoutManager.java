/*
 * Stand-in for draw2d's org.eclipse.draw2d.LayoutManager (the draw2d jar that is served
 * is too old for this plug-in, see README): keeps what says where each child figure of
 * a figure goes.
 */
package org.eclipse.draw2d;

public interface LayoutManager {

	Object getConstraint(IFigure child);

	void setConstraint(IFigure child, Object constraint);
}
