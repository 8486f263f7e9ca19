/*
 * Decides whether a shape compartment should get content UI: yes when collapsed, or when expanded
 * but its contents overflow the visible viewport. Any other edit part gets no.
 */
package com.ibm.xtools.rmp.ui.diagram.util;

import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeCompartmentEditPart;
import org.eclipse.gmf.runtime.diagram.ui.figures.ShapeCompartmentFigure;

public class CompartmentContentUIEnablement implements EditPartViewer.Conditional {
	
	/**
	 * A single shared stateless instance serves every viewer.
	 */
	public static final CompartmentContentUIEnablement INSTANCE = new CompartmentContentUIEnablement();

	public boolean evaluate(EditPart editpart) {
		if (editpart instanceof ShapeCompartmentEditPart) {
			ShapeCompartmentFigure shapeCompFig = ((ShapeCompartmentEditPart)editpart).getShapeCompartmentFigure();
			Viewport viewport = shapeCompFig.getScrollPane().getViewport();
			Dimension clientAreaSize = viewport.getClientArea().getSize();
			Dimension contentSize = viewport.getContents().getSize();
			// For example, a 100x50 client area with 80x60 contents overflows in height, so the
			// result is true.
			if ((shapeCompFig.isExpanded() && 
					(clientAreaSize.width < contentSize.width || clientAreaSize.height < contentSize.height))
						|| (!shapeCompFig.isExpanded())) {
				return true;
			}
		}
		return false;
	}

}
