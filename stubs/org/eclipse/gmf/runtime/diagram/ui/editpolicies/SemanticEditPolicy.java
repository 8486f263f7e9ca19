/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editpolicies.SemanticEditPolicy (the
 * GMF runtime is not served, see README): answers a wrapped request to destroy the host's
 * element with a command that destroys the element, through its element type, and the
 * host's view, detached from the views it joins where it is an edge.
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.EditCommandRequestWrapper;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.emf.type.core.ElementTypeRegistry;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.View;

public class SemanticEditPolicy extends AbstractEditPolicy {

	@Override
	public Command getCommand(Request request) {
		if (!(request instanceof EditCommandRequestWrapper)
			|| !(((EditCommandRequestWrapper) request).getEditCommandRequest() instanceof DestroyElementRequest)) {
			return null;
		}
		IGraphicalEditPart host = (IGraphicalEditPart) getHost();
		final View view = host.getNotationView();
		EObject element = host.resolveSemanticElement();
		final ICommand destroy = element == null ? null : ElementTypeRegistry.getInstance().getElementType(element)
			.getEditCommand(new DestroyElementRequest(host.getEditingDomain(), element, false));
		return new ICommandProxy(new AbstractTransactionalCommand(host.getEditingDomain(), "Destroy", null) { //$NON-NLS-1$

			@Override
			protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
				if (destroy != null) {
					destroy.execute(monitor, info);
				}
				if (view instanceof Edge) {
					((Edge) view).setSource(null);
					((Edge) view).setTarget(null);
				}
				ViewUtil.destroy(view);
				return CommandResult.newOKCommandResult();
			}
		});
	}
}
