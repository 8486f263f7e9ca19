/*
 * Stand-in for GEF's org.eclipse.gef.GraphicalEditPart (the GEF jar that is served is
 * too old for this plug-in, see README): an edit part shown by a figure.
 */
package org.eclipse.gef;

import java.util.List;

import org.eclipse.draw2d.IFigure;

public interface GraphicalEditPart extends EditPart {

	IFigure getFigure();

	@SuppressWarnings("rawtypes")
	List getSourceConnections();

	@SuppressWarnings("rawtypes")
	List getTargetConnections();
}
