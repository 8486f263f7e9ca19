/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeCompartmentEditPart
 * (the GMF runtime is not served, see README): the compartment of a shape that holds
 * shapes: it fills its parent shape below a title band of 20 pixels, and its shapes'
 * bounds are relative to it. Its figure is a shape compartment figure.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.figures.ShapeCompartmentFigure;
import org.eclipse.gmf.runtime.notation.View;

public class ShapeCompartmentEditPart extends org.eclipse.gmf.runtime.diagram.ui.editparts.GraphicalEditPart {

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

	@Override
	protected void refreshVisuals() {
		if (getParent() instanceof GraphicalEditPart) {
			Rectangle parent = ((GraphicalEditPart) getParent()).getFigure().getBounds();
			getFigure().setBounds(new Rectangle(parent.x, parent.y + 20, parent.width, Math.max(0, parent.height - 20)));
		}
		for (Object child : getChildren()) {
			((EditPart) child).refresh();
		}
	}
}
