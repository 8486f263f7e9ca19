/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editparts.LabelEditPart (the GMF
 * runtime is not served, see README): a label showing its view's type, placed at the
 * offset its view's bounds give from its reference point: the key point of its parent
 * connection (2 its source end, 3 its target end, else its middle, the default) or,
 * while it joins nothing yet or its parent is no connection, the top left of its
 * parent's figure.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.IMapMode;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;

public class LabelEditPart extends GraphicalEditPart {

	public LabelEditPart(View view) {
		super(view);
	}

	/** @return the identity: the diagram's logical units are pixels here */
	public IMapMode getMapMode() {
		return deviceUnit -> deviceUnit;
	}

	/** @return the key point of the parent connection the label is placed from: its middle */
	public int getKeyPoint() {
		return 4;
	}

	/** @return the point the label's offset is from */
	public Point getReferencePoint() {
		org.eclipse.gef.GraphicalEditPart parent = (org.eclipse.gef.GraphicalEditPart) getParent();
		PointList points = parent.getFigure() instanceof Connection ? ((Connection) parent.getFigure()).getPoints() : null;
		if (points != null && points.size() > 1) {
			if (getKeyPoint() == 2) {
				return points.getFirstPoint();
			}
			if (getKeyPoint() == 3) {
				return points.getLastPoint();
			}
			Point from = points.getPoint((points.size() - 1) / 2);
			Point to = points.getPoint((points.size() - 1) / 2 + 1);
			return new Point((from.x + to.x) / 2, (from.y + to.y) / 2);
		}
		Rectangle bounds = parent.getFigure().getBounds();
		return new Point(bounds.x, bounds.y);
	}

	@Override
	protected IFigure createFigure() {
		return new Figure() {

			@Override
			protected void paintFigure(Graphics graphics) {
				String type = getNotationView().getType();
				graphics.drawText(type == null ? "" : type, new Point(getBounds().x, getBounds().y)); //$NON-NLS-1$
			}
		};
	}

	@Override
	protected void refreshVisuals() {
		Rectangle bounds = new Rectangle(0, 0, 60, 16);
		if (getNotationView() instanceof Node && ((Node) getNotationView()).getLayoutConstraint() instanceof Bounds) {
			Bounds constraint = (Bounds) ((Node) getNotationView()).getLayoutConstraint();
			bounds.x = constraint.getX();
			bounds.y = constraint.getY();
			bounds.width = constraint.getWidth() < 0 ? bounds.width : constraint.getWidth();
			bounds.height = constraint.getHeight() < 0 ? bounds.height : constraint.getHeight();
		}
		Point reference = getReferencePoint();
		getFigure().setBounds(new Rectangle(reference.x + bounds.x, reference.y + bounds.y, bounds.width, bounds.height));
	}
}
