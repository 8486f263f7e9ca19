/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editparts.AbstractBorderedShapeEditPart
 * (the GMF runtime is not served, see README): a shape whose border item children are
 * located on its border.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.diagram.ui.figures.BorderItemLocator;
import org.eclipse.gmf.runtime.notation.View;

public abstract class AbstractBorderedShapeEditPart extends ShapeNodeEditPart {

	public AbstractBorderedShapeEditPart(View view) {
		super(view);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<EditPart> getChildren() {
		return super.getChildren();
	}

	@Override
	protected IFigure createFigure() {
		IFigure figure = super.createFigure();
		figure.setLayoutManager(new XYLayout());
		return figure;
	}

	@Override
	protected void addChildVisual(EditPart child, int index) {
		super.addChildVisual(child, index);
		// Only BorderedBorderItemEditPart children get a locator; GMF locates every border item.
		if (child instanceof BorderedBorderItemEditPart) {
			IFigure item = ((BorderedBorderItemEditPart) child).getFigure();
			getFigure().getLayoutManager().setConstraint(item, new BorderItemLocator(getFigure(), item));
		}
	}
}
