/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editparts.ConnectionEditPart
 * (the GMF runtime is not served, see README): the edit part of an edge, drawn on the
 * connection layer as a straight line between slidable anchors on its source's and
 * target's figures, in the edge's line colour and width. Its children are the edge's
 * labels.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.gmf.runtime.gef.ui.figures.SlidableAnchor;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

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
		getConnectionFigure().setSourceAnchor(source instanceof GraphicalEditPart
			? new SlidableAnchor(((GraphicalEditPart) source).getFigure()) : null);
	}

	public void setTarget(EditPart target) {
		this.target = target;
		getConnectionFigure().setTargetAnchor(target instanceof GraphicalEditPart
			? new SlidableAnchor(((GraphicalEditPart) target).getFigure()) : null);
	}

	public PolylineConnection getConnectionFigure() {
		return (PolylineConnection) getFigure();
	}

	@Override
	protected IFigure createFigure() {
		return new PolylineConnection();
	}

	@Override
	protected void refreshVisuals() {
		Object color = getStructuralFeatureValue(NotationPackage.Literals.LINE_STYLE__LINE_COLOR);
		int rgb = color == null ? 0 : (Integer) color;
		getFigure().setForegroundColor(new Color(new RGB(rgb & 0xFF, (rgb >> 8) & 0xFF, (rgb >> 16) & 0xFF)));
		Object width = getStructuralFeatureValue(NotationPackage.Literals.LINE_STYLE__LINE_WIDTH);
		getConnectionFigure().setLineWidth(width == null ? 1 : Math.max(1, (Integer) width));
	}

	@Override
	public void addNotify() {
		layer().add(getFigure());
		super.addNotify();
	}

	@Override
	public void removeNotify() {
		super.removeNotify();
		layer().remove(getFigure());
	}

	private IFigure layer() {
		return getRoot() instanceof LayerManager ? ((LayerManager) getRoot()).getLayer(LayerConstants.CONNECTION_LAYER)
			: ((GraphicalEditPart) getRoot()).getFigure();
	}
}
