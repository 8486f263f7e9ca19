/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editparts.ConnectionEditPart
 * (the GMF runtime is not served, see README): the edit part of an edge, drawn as a
 * line between the centres of its source and target figures in the edge's line colour
 * and width.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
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
					graphics.drawLine(((GraphicalEditPart) source).getFigure().getBounds().getCenter(),
						((GraphicalEditPart) target).getFigure().getBounds().getCenter());
					color.dispose();
				}
			}
		};
	}

	@Override
	public void addNotify() {
		((GraphicalEditPart) getRoot()).getFigure().add(getFigure());
		super.addNotify();
	}

	@Override
	public void removeNotify() {
		super.removeNotify();
		((GraphicalEditPart) getRoot()).getFigure().remove(getFigure());
	}
}
