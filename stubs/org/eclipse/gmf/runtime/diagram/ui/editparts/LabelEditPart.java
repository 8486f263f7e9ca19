/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editparts.LabelEditPart (the GMF
 * runtime is not served, see README): the label of a connector, showing the name of the
 * connector's element (or its view's type) centred on the middle of the connector, moved
 * by the label's own bounds where it has them; it follows the connector as that moves.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

public class LabelEditPart extends GraphicalEditPart {

	public LabelEditPart(View view) {
		super(view);
	}

	@Override
	protected IFigure createFigure() {
		return new Figure() {

			@Override
			public Rectangle getBounds() {
				Dimension size = FigureUtilities.getStringExtents(getText(), Display.getDefault().getSystemFont());
				Point at = new Point();
				if (LabelEditPart.this.getParent() instanceof ConnectionEditPart) {
					PointList points = ((ConnectionEditPart) LabelEditPart.this.getParent()).getConnectionFigure().getPoints();
					if (points.size() > 1) {
						at = new Rectangle(points.getFirstPoint(), points.getLastPoint()).getCenter().translate(-size.width / 2, 0);
					}
				}
				if (getNotationView() instanceof Node && ((Node) getNotationView()).getLayoutConstraint() instanceof Bounds) {
					Bounds offset = (Bounds) ((Node) getNotationView()).getLayoutConstraint();
					at.translate(offset.getX(), offset.getY());
				}
				return new Rectangle(at.x, at.y, size.width, size.height);
			}

			@Override
			protected void paintFigure(Graphics graphics) {
				graphics.setForegroundColor(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
				graphics.setFont(Display.getCurrent().getSystemFont());
				graphics.drawText(getText(), getBounds().getLocation());
			}
		};
	}

	/** the name of the element of the label or its connector, else the label's type */
	private String getText() {
		EObject element = getNotationView().getElement();
		if (element == null && getNotationView().eContainer() instanceof View) {
			element = ((View) getNotationView().eContainer()).getElement();
		}
		EStructuralFeature name = element == null ? null : element.eClass().getEStructuralFeature("name"); //$NON-NLS-1$
		Object text = name != null ? element.eGet(name) : getNotationView().getType();
		return text == null ? "" : text.toString(); //$NON-NLS-1$
	}
}
