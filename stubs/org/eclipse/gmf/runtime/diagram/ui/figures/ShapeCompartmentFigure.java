/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.figures.ShapeCompartmentFigure (the
 * GMF runtime is not served, see README): a compartment of a shape, expanded or collapsed,
 * that scrolls the shapes it holds.
 */
package org.eclipse.gmf.runtime.diagram.ui.figures;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.ScrollPane;

public class ShapeCompartmentFigure extends Figure {

	private final ScrollPane scrollPane = new ScrollPane();

	private boolean expanded = true;

	public ShapeCompartmentFigure() {
		add(scrollPane);
	}

	public ScrollPane getScrollPane() {
		return scrollPane;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setCollapsed() {
		expanded = false;
	}
}
