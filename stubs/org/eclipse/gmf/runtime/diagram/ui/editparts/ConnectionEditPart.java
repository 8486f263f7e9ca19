/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editparts.ConnectionEditPart
 * (the GMF runtime is not served, see README): the edit part of an edge, drawn as a
 * line between the borders of its source and target figures, on the line between
 * their centres, in the edge's line colour and width.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public abstract class ConnectionEditPart extends org.eclipse.gmf.runtime.diagram.ui.editparts.GraphicalEditPart
		implements org.eclipse.gef.ConnectionEditPart {

	private EditPart source;

	private EditPart target;

	public ConnectionEditPart(View view) {
		super(view);
	}

	public EditPart getSource() {
		return source;
	}

	public EditPart getTarget() {
		return target;
	}

	public void setSource(EditPart source) {
		this.source = source;
		getFigure().repaint();
	}

	public void setTarget(EditPart target) {
		this.target = target;
		getFigure().repaint();
	}

	@Override
	protected IFigure createFigure() {
		return new Figure() {

			@Override
			protected void paintFigure(Graphics graphics) {
				if (source instanceof GraphicalEditPart && target instanceof GraphicalEditPart) {
					Object value = getStructuralFeatureValue(NotationPackage.Literals.LINE_STYLE__LINE_COLOR);
					int rgb = value == null ? 0 : (Integer) value;
					Object width = getStructuralFeatureValue(NotationPackage.Literals.LINE_STYLE__LINE_WIDTH);
					Color color = new Color(Display.getCurrent(), new RGB(rgb & 0xFF, (rgb >> 8) & 0xFF, (rgb >> 16) & 0xFF));
					graphics.setForegroundColor(color);
					graphics.setLineWidth(width == null ? 1 : Math.max(1, (Integer) width));
					Rectangle from = ((GraphicalEditPart) source).getFigure().getBounds();
					Rectangle to = ((GraphicalEditPart) target).getFigure().getBounds();
					graphics.drawLine(border(from, to.getCenter()), border(to, from.getCenter()));
					color.dispose();
				}
			}
		};
	}

	/** where the line from the box's centre towards the point leaves the box */
	private static Point border(Rectangle box, Point towards) {
		Point center = box.getCenter();
		double dx = towards.x - center.x;
		double dy = towards.y - center.y;
		double scale = Math.min(dx == 0 ? Double.MAX_VALUE : box.width / 2.0 / Math.abs(dx),
			dy == 0 ? Double.MAX_VALUE : box.height / 2.0 / Math.abs(dy));
		return scale >= 1 ? center : new Point(center.x + (int) (dx * scale), center.y + (int) (dy * scale));
	}

	@Override
	public void addNotify() {
		((GraphicalEditPart) getRoot()).getContentPane().add(getFigure());
		super.addNotify();
	}

	@Override
	public void removeNotify() {
		super.removeNotify();
		((GraphicalEditPart) getRoot()).getContentPane().remove(getFigure());
	}
}
