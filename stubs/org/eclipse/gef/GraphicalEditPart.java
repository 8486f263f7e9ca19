/*
 * Stand-in for GEF's org.eclipse.gef.GraphicalEditPart (the GEF jar that is served is
 * too old for this plug-in, see README): an edit part shown by a figure.
 */
package org.eclipse.gef;

import java.util.List;

import org.eclipse.draw2d.IFigure;

public interface GraphicalEditPart extends EditPart {

	IFigure getFigure();

	List<? extends ConnectionEditPart> getSourceConnections();

	List<? extends ConnectionEditPart> getTargetConnections();

	/** @return the figure that holds the children's figures */
	IFigure getContentPane();

	/** constrains the child's figure in its parent figure's layout */
	void setLayoutConstraint(EditPart child, IFigure childFigure, Object constraint);
}
