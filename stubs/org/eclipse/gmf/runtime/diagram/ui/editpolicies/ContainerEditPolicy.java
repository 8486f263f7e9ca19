/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editpolicies.ContainerEditPolicy
 * (the GMF runtime is not served, see README): answers an arrange request with a command
 * that puts the host's shapes in a row, left to right in their order, 20 pixels apart.
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.commands.SetBoundsCommand;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.ArrangeRequest;
import org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter;
import org.eclipse.gmf.runtime.notation.Node;

public class ContainerEditPolicy extends AbstractEditPolicy {

	@Override
	public Command getCommand(Request request) {
		return request instanceof ArrangeRequest ? getArrangeCommand((ArrangeRequest) request) : null;
	}

	protected Command getArrangeCommand(ArrangeRequest request) {
		CompoundCommand command = new CompoundCommand();
		int x = 20;
		for (Object child : getHost().getChildren()) {
			if (child instanceof IGraphicalEditPart && ((IGraphicalEditPart) child).getNotationView() instanceof Node) {
				IGraphicalEditPart shape = (IGraphicalEditPart) child;
				command.add(new ICommandProxy(new SetBoundsCommand(shape.getEditingDomain(), "", //$NON-NLS-1$
					new EObjectAdapter(shape.getNotationView()), new Point(x, 20))));
				x += shape.getFigure().getBounds().width + 20;
			}
		}
		return command;
	}
}
