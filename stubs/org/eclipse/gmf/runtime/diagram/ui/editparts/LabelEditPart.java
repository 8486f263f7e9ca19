/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editparts.LabelEditPart (the GMF
 * runtime is not served, see README): a label showing the name of its element or its
 * parent view's (else its view's type), of the size of that text unless its view's bounds
 * give one, placed at the offset its view's bounds give from its reference point: the key
 * point of its parent connection (2 its source end, 3 its target end, else its middle,
 * the default, on which it is centred) or, while it joins nothing yet or its parent is no
 * connection, the top left of its parent's figure. It follows its parent as that moves.
 * Its text takes the font colour of its view or, where its view has no font style, of its
 * parent's view.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.draw2d.Connection;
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
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.IMapMode;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.MapModeUtil;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.swt.widgets.Display;

public class LabelEditPart extends GraphicalEditPart {

	public LabelEditPart(View view) {
		super(view);
	}

	public IMapMode getMapMode() {
		return MapModeUtil.getMapMode(getFigure());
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
			public Rectangle getBounds() {
				Dimension size = FigureUtilities.getStringExtents(getText(), Display.getDefault().getSystemFont());
				EditPart parent = LabelEditPart.this.getParent();
				Point at = parent == null ? new Point() : getReferencePoint();
				if (parent != null && ((org.eclipse.gef.GraphicalEditPart) parent).getFigure() instanceof Connection
					&& getKeyPoint() != 2 && getKeyPoint() != 3) {
					at.translate(-size.width / 2, 0);
				}
				if (getNotationView() instanceof Node && ((Node) getNotationView()).getLayoutConstraint() instanceof Bounds) {
					Bounds offset = (Bounds) ((Node) getNotationView()).getLayoutConstraint();
					at.translate(offset.getX(), offset.getY());
					size.width = offset.getWidth() < 0 ? size.width : offset.getWidth();
					size.height = offset.getHeight() < 0 ? size.height : offset.getHeight();
				}
				return new Rectangle(at.x, at.y, size.width, size.height);
			}

			@Override
			protected void paintFigure(Graphics graphics) {
				graphics.setForegroundColor(color(NotationPackage.Literals.FONT_STYLE__FONT_COLOR, 0));
				graphics.setFont(Display.getCurrent().getSystemFont());
				graphics.drawText(getText(), getBounds().getLocation());
			}
		};
	}

	/** the name of the element of the label or its parent view, else the label's type */
	private String getText() {
		EObject element = getNotationView().getElement();
		if (element == null && getNotationView().eContainer() instanceof View) {
			element = ((View) getNotationView().eContainer()).getElement();
		}
		EStructuralFeature name = element == null ? null : element.eClass().getEStructuralFeature("name"); //$NON-NLS-1$
		Object text = name != null ? element.eGet(name) : getNotationView().getType();
		return text == null ? "" : text.toString(); //$NON-NLS-1$
	}

	/** the label is placed afresh each time it is measured: this repaints it there */
	@Override
	protected void refreshVisuals() {
		getFigure().repaint();
	}
}
