/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editparts.ConnectionEditPart
 * (the GMF runtime is not served, see README): the edit part of an edge, drawn on the
 * connection layer as a line between slidable anchors on its source's and target's
 * figures, through the inner points of the edge's bendpoints (kept relative to the centre
 * of the source figure), in the edge's line colour and width. Its children are the edge's
 * labels. A request to set all its bendpoints gives it the command that sets them.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.requests.SetAllBendpointRequest;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.gmf.runtime.gef.ui.figures.SlidableAnchor;
import org.eclipse.gmf.runtime.notation.Bendpoints;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.RelativeBendpoints;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.runtime.notation.datatype.RelativeBendpoint;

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
		return new ConnectionFigure();
	}

	/** sets the line's colour and width, and places the labels on it again */
	@Override
	protected void refreshVisuals() {
		Object color = getStructuralFeatureValue(NotationPackage.Literals.LINE_STYLE__LINE_COLOR);
		getFigure().setForegroundColor(FigureUtilities.integerToColor(color == null ? 0 : (Integer) color));
		Object width = getStructuralFeatureValue(NotationPackage.Literals.LINE_STYLE__LINE_WIDTH);
		getConnectionFigure().setLineWidth(width == null ? 1 : Math.max(1, (Integer) width));
		for (Object child : getChildren()) {
			((EditPart) child).refresh();
		}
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

	@Override
	protected void createDefaultEditPolicies() {
		super.createDefaultEditPolicies();
		installEditPolicy("Connection Bendpoint Policy", new AbstractEditPolicy() { //$NON-NLS-1$

			@Override
			public Command getCommand(Request request) {
				return request instanceof SetAllBendpointRequest ? getSetBendpointsCommand((SetAllBendpointRequest) request)
					: null;
			}
		});
	}

	/** @return the command that keeps the request's points relative to its reference points */
	private Command getSetBendpointsCommand(final SetAllBendpointRequest request) {
		final Edge edge = (Edge) getNotationView();
		return new ICommandProxy(new AbstractTransactionalCommand(getEditingDomain(), "", null) { //$NON-NLS-1$

			@Override
			protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) {
				List<RelativeBendpoint> points = new ArrayList<RelativeBendpoint>();
				for (int i = 0; i < request.getPoints().size(); i++) {
					Point point = request.getPoints().getPoint(i);
					points.add(new RelativeBendpoint(point.x - request.getSourceReference().x,
						point.y - request.getSourceReference().y, point.x - request.getTargetReference().x,
						point.y - request.getTargetReference().y));
				}
				RelativeBendpoints bendpoints = (RelativeBendpoints) NotationFactory.eINSTANCE
					.create(NotationPackage.Literals.RELATIVE_BENDPOINTS);
				bendpoints.setPoints(points);
				edge.setBendpoints(bendpoints);
				return CommandResult.newOKCommandResult();
			}
		});
	}

	/** the line from anchor to anchor, through the inner points of the edge's bendpoints */
	private class ConnectionFigure extends PolylineConnection {

		@Override
		public PointList getPoints() {
			List<Point> bends = new ArrayList<Point>();
			Bendpoints bendpoints = getNotationView() instanceof Edge ? ((Edge) getNotationView()).getBendpoints() : null;
			if (source instanceof GraphicalEditPart && bendpoints instanceof RelativeBendpoints
				&& ((RelativeBendpoints) bendpoints).getPoints() != null) {
				Point from = ((GraphicalEditPart) source).getFigure().getBounds().getCenter();
				List<?> relative = ((RelativeBendpoints) bendpoints).getPoints();
				for (int i = 1; i < relative.size() - 1; i++) {
					RelativeBendpoint bend = (RelativeBendpoint) relative.get(i);
					bends.add(new Point(from.x + bend.getSourceX(), from.y + bend.getSourceY()));
				}
			}
			if (bends.isEmpty() || getSourceAnchor() == null || getTargetAnchor() == null) {
				return super.getPoints();
			}
			PointList points = new PointList();
			points.addPoint(end(getSourceAnchor(), bends.get(0)));
			for (Point bend : bends) {
				points.addPoint(bend);
			}
			points.addPoint(end(getTargetAnchor(), bends.get(bends.size() - 1)));
			return points;
		}

		/** @return where the anchor ends the line from the bend, both in this figure's coordinates */
		private Point end(ConnectionAnchor anchor, Point bend) {
			Point reference = bend.getCopy();
			translateToAbsolute(reference);
			Point end = anchor.getLocation(reference);
			translateToRelative(end);
			return end;
		}
	}
}
