/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.IGrapherEditPart (ILOG JViews
 * is not served, see README): an edit part whose children form a graph to lay out.
 */
package ilog.views.eclipse.graphlayout;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.GraphicalEditPart;

public interface IGrapherEditPart extends GraphicalEditPart {

	/** @return the figure that holds the children's figures */
	IFigure getContentPane();

	/** @return whether this is the top graph, not one nested in another */
	boolean isTopLevel();
}
