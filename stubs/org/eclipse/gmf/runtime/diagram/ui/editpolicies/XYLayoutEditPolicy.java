/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editpolicies.XYLayoutEditPolicy
 * (the GMF runtime is not served, see README): answers a request to move children with
 * a command that moves the bounds of each child's node, in the editing domain, by the
 * request's delta turned from the canvas's coordinates into the diagram's.
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Node;

public class XYLayoutEditPolicy extends AbstractEditPolicy {

	@Override
	public Command getCommand(Request request) {
		if (!RequestConstants.REQ_MOVE_CHILDREN.equals(request.getType())) {
			return null;
		}
		ChangeBoundsRequest move = (ChangeBoundsRequest) request;
		CompoundCommand command = new CompoundCommand();
		for (EditPart child : move.getEditParts()) {
			if (child instanceof IGraphicalEditPart && ((IGraphicalEditPart) child).getNotationView() instanceof Node
				&& ((Node) ((IGraphicalEditPart) child).getNotationView()).getLayoutConstraint() instanceof Bounds) {
				command.add(getMoveCommand((IGraphicalEditPart) child, move));
			}
		}
		return command.isEmpty() ? null : command.size() == 1 ? command.getCommands().get(0) : command;
	}

	private Command getMoveCommand(IGraphicalEditPart child, ChangeBoundsRequest move) {
		IFigure figure = child.getFigure();
		PrecisionRectangle moved = new PrecisionRectangle(figure.getBounds());
		figure.translateToAbsolute(moved);
		moved.performTranslate(move.getMoveDelta().x, move.getMoveDelta().y);
		figure.translateToRelative(moved);
		final int dx = moved.x - figure.getBounds().x;
		final int dy = moved.y - figure.getBounds().y;
		final Bounds bounds = (Bounds) ((Node) child.getNotationView()).getLayoutConstraint();
		return new ICommandProxy(new AbstractTransactionalCommand(child.getEditingDomain(), "Move", null) { //$NON-NLS-1$

			@Override
			protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) {
				bounds.setX(bounds.getX() + dx);
				bounds.setY(bounds.getY() + dy);
				return CommandResult.newOKCommandResult();
			}
		});
	}
}
