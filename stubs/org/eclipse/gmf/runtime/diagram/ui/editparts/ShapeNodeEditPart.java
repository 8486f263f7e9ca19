/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart
 * (the GMF runtime is not served, see README): a shape that can show rounded corners
 * where its view has a rounded-corners style, and a gradient where it has a fill style.
 * Its figure is the node figure it creates.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gmf.runtime.gef.ui.figures.NodeFigure;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.View;

public class ShapeNodeEditPart extends ShapeEditPart {

	public ShapeNodeEditPart(View view) {
		super(view);
	}

	public boolean supportsGradient() {
		return getNotationView().getStyle(NotationPackage.Literals.FILL_STYLE) != null;
	}

	public boolean supportsRoundedCorners() {
		return getNotationView().getStyle(NotationPackage.Literals.ROUNDED_CORNERS_STYLE) != null;
	}

	@Override
	protected IFigure createFigure() {
		return createNodeFigure();
	}

	protected NodeFigure createNodeFigure() {
		return (NodeFigure) super.createFigure();
	}
}
