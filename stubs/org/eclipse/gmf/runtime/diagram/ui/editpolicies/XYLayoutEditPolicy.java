/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editpolicies.XYLayoutEditPolicy
 * (the GMF runtime is not served, see README): answers the moves and resizes of its host's
 * shapes with a command that sets their views' bounds, in the editing domain, to where
 * the request puts them, its deltas turned from the canvas's coordinates into the
 * diagram's.
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Node;

/**
 * Answers only move and resize requests on the host's children, with a command that writes their
 * new bounds into their notation views; GMF's policy builds on GEF's XY layout policy, which also
 * answers create and add requests.
 */
public class XYLayoutEditPolicy extends GraphicalEditPolicy {

	@Override
	public Command getCommand(Request request) {
		if (!REQ_MOVE_CHILDREN.equals(request.getType()) && !REQ_RESIZE_CHILDREN.equals(request.getType())) {
			return null;
		}
		ChangeBoundsRequest change = (ChangeBoundsRequest) request;
		final Map<Bounds, Rectangle> moves = new LinkedHashMap<Bounds, Rectangle>();
		Rectangle origin = getHostFigure().getBounds();
		for (Object part : change.getEditParts()) {
			IGraphicalEditPart child = (IGraphicalEditPart) part;
			if (child.getNotationView() instanceof Node && ((Node) child.getNotationView()).getLayoutConstraint() instanceof Bounds) {
				Rectangle bounds = child.getFigure().getBounds().getCopy();
				child.getFigure().translateToAbsolute(bounds);
				bounds = change.getTransformedRectangle(bounds);
				child.getFigure().translateToRelative(bounds);
				moves.put((Bounds) ((Node) child.getNotationView()).getLayoutConstraint(),
					bounds.translate(-origin.x, -origin.y));
			}
		}
		if (moves.isEmpty()) {
			return null;
		}
		return new ICommandProxy(new AbstractTransactionalCommand(((IGraphicalEditPart) getHost()).getEditingDomain(),
			"Set Bounds", null) { //$NON-NLS-1$

			@Override
			protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) {
				for (Map.Entry<Bounds, Rectangle> move : moves.entrySet()) {
					move.getKey().setX(move.getValue().x);
					move.getKey().setY(move.getValue().y);
					move.getKey().setWidth(move.getValue().width);
					move.getKey().setHeight(move.getValue().height);
				}
				return CommandResult.newOKCommandResult();
			}
		});
	}
}
