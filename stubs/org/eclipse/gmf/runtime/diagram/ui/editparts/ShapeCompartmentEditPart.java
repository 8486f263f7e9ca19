/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeCompartmentEditPart
 * (the GMF runtime is not served, see README): the edit part of a shape's compartment
 * that holds shapes, shown by a shape compartment figure.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gmf.runtime.diagram.ui.figures.ShapeCompartmentFigure;
import org.eclipse.gmf.runtime.notation.View;

public class ShapeCompartmentEditPart extends GraphicalEditPart {

	public ShapeCompartmentEditPart(View view) {
		super(view);
	}

	@Override
	protected IFigure createFigure() {
		return new ShapeCompartmentFigure();
	}

	public ShapeCompartmentFigure getShapeCompartmentFigure() {
		return (ShapeCompartmentFigure) getFigure();
	}
}
