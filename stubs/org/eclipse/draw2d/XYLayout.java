/*
 * Stand-in for draw2d's org.eclipse.draw2d.XYLayout (the draw2d jar that is served is too
 * old for this plug-in, see README): keeps a constraint for each child figure; the
 * figures here are placed by their edit parts, in the canvas's coordinates.
 */
package org.eclipse.draw2d;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.geometry.Dimension;

public class XYLayout implements LayoutManager {

	private final Map<IFigure, Object> constraints = new HashMap<IFigure, Object>();

	public Object getConstraint(IFigure child) {
		return constraints.get(child);
	}

	public void setConstraint(IFigure child, Object constraint) {
		constraints.put(child, constraint);
	}

	/** @return the container's present size: its children are placed by their edit parts */
	public Dimension getPreferredSize(IFigure container, int wHint, int hHint) {
		// draw2d instead unions the children's constraints and adds the insets.
		return container.getSize();
	}

	/** places nothing: the children are placed by their edit parts */
	public void layout(IFigure container) {
	}
}
