/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editparts.ConnectionEditPart
 * (the GMF runtime is not served, see README): the edit part of an edge, drawn as a
 * line between the borders of its source and target figures, through the inner points
 * of the edge's bendpoints (kept relative to the centre of the source figure), in the
 * edge's line colour and width. A request to set all its bendpoints gives it the
 * command that sets them.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.requests.SetAllBendpointRequest;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.notation.Bendpoints;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.RelativeBendpoints;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.runtime.notation.datatype.RelativeBendpoint;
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
		return new ConnectionFigure();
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

	/** the figure of the connection, through its points */
	private class ConnectionFigure extends Figure implements Connection {

		/** where its ends hold on: the line is drawn between the borders of the source and target here */
		private ConnectionAnchor sourceAnchor;

		private ConnectionAnchor targetAnchor;

		public ConnectionAnchor getSourceAnchor() {
			return sourceAnchor;
		}

		public ConnectionAnchor getTargetAnchor() {
			return targetAnchor;
		}

		public void setSourceAnchor(ConnectionAnchor anchor) {
			sourceAnchor = anchor;
		}

		public void setTargetAnchor(ConnectionAnchor anchor) {
			targetAnchor = anchor;
		}

		public PointList getPoints() {
			PointList points = new PointList();
			if (!(source instanceof GraphicalEditPart) || !(target instanceof GraphicalEditPart)) {
				return points;
			}
			Rectangle from = ((GraphicalEditPart) source).getFigure().getBounds();
			Rectangle to = ((GraphicalEditPart) target).getFigure().getBounds();
			List<Point> bends = new ArrayList<Point>();
			Bendpoints bendpoints = getNotationView() instanceof Edge ? ((Edge) getNotationView()).getBendpoints() : null;
			if (bendpoints instanceof RelativeBendpoints && ((RelativeBendpoints) bendpoints).getPoints() != null) {
				List<?> relative = ((RelativeBendpoints) bendpoints).getPoints();
				for (int i = 1; i < relative.size() - 1; i++) {
					RelativeBendpoint bend = (RelativeBendpoint) relative.get(i);
					bends.add(new Point(from.getCenter().x + bend.getSourceX(), from.getCenter().y + bend.getSourceY()));
				}
			}
			points.addPoint(border(from, bends.isEmpty() ? to.getCenter() : bends.get(0)));
			for (Point bend : bends) {
				points.addPoint(bend);
			}
			points.addPoint(border(to, bends.isEmpty() ? from.getCenter() : bends.get(bends.size() - 1)));
			return points;
		}

		@Override
		protected void paintFigure(Graphics graphics) {
			PointList points = getPoints();
			if (points.size() > 1) {
				Object value = getStructuralFeatureValue(NotationPackage.Literals.LINE_STYLE__LINE_COLOR);
				int rgb = value == null ? 0 : (Integer) value;
				Object width = getStructuralFeatureValue(NotationPackage.Literals.LINE_STYLE__LINE_WIDTH);
				Color color = new Color(Display.getCurrent(), new RGB(rgb & 0xFF, (rgb >> 8) & 0xFF, (rgb >> 16) & 0xFF));
				graphics.setForegroundColor(color);
				graphics.setLineWidth(width == null ? 1 : Math.max(1, (Integer) width));
				for (int i = 1; i < points.size(); i++) {
					graphics.drawLine(points.getPoint(i - 1), points.getPoint(i));
				}
				color.dispose();
			}
		}
	}

	/** repaints the line, and places the labels on it again */
	@Override
	protected void refreshVisuals() {
		getFigure().repaint();
		for (Object child : getChildren()) {
			((EditPart) child).refresh();
		}
	}
}
