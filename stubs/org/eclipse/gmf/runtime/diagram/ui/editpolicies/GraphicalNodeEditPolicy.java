/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editpolicies.GraphicalNodeEditPolicy
 * (the GMF runtime is not served, see README): answers the requests for a new connector of
 * an element type with a command that adds an edge from the source's view to its host's in
 * the diagram, of the notation type's kind where it is one, with the relationship of its
 * type between the two views' elements where the source element's type can create it,
 * else of the view alone; and the requests to reconnect with a command that moves the
 * edge's end to its host's view.
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateConnectionViewRequest;
import org.eclipse.gmf.runtime.diagram.ui.util.INotationType;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.emf.type.core.ElementTypeRegistry;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateRelationshipRequest;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.View;

public class GraphicalNodeEditPolicy extends org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy {

	private View getHostView() {
		return ((IGraphicalEditPart) getHost()).getNotationView();
	}

	/** the command of a connector from the host to no target yet */
	@Override
	protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
		return createEdge(request, getHostView(), null);
	}

	@Override
	protected Command getConnectionCompleteCommand(CreateConnectionRequest request) {
		return request.getSourceEditPart() instanceof IGraphicalEditPart
			? createEdge(request, ((IGraphicalEditPart) request.getSourceEditPart()).getNotationView(), getHostView()) : null;
	}

	private Command createEdge(CreateConnectionRequest request, final View source, final View target) {
		if (!(request instanceof CreateConnectionViewRequest)) {
			return null;
		}
		final CreateConnectionViewRequest create = (CreateConnectionViewRequest) request;
		IGraphicalEditPart host = (IGraphicalEditPart) getHost();
		final IElementType type = create.getConnectionViewDescriptor().getElementType();
		IElementType sourceType = ElementTypeRegistry.getInstance().getElementType(source.getElement());
		ICommand command = type.getEClass() == null || sourceType == null || target == null ? null
			: sourceType.getEditCommand(
				new CreateRelationshipRequest(host.getEditingDomain(), source.getElement(), source.getElement(),
					target.getElement(), type, null));
		final ICommand relationship = command != null && command.canExecute() ? command : null;
		return new ICommandProxy(new AbstractTransactionalCommand(host.getEditingDomain(),
			"Create " + type.getDisplayName(), null) { //$NON-NLS-1$

			@Override
			protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
				Edge edge = (Edge) NotationFactory.eINSTANCE.create(NotationPackage.Literals.EDGE);
				edge.setType(type instanceof INotationType ? ((INotationType) type).getSemanticHint() : type.getId());
				if (relationship != null) {
					relationship.execute(monitor, info);
					edge.setElement((EObject) relationship.getCommandResult().getReturnValue());
				}
				source.getDiagram().getEdges().add(edge);
				edge.setSource(source);
				edge.setTarget(target);
				create.getConnectionViewDescriptor().setView(edge);
				return CommandResult.newOKCommandResult(edge);
			}
		});
	}

	@Override
	protected Command getReconnectSourceCommand(ReconnectRequest request) {
		return reconnect(request, true);
	}

	@Override
	protected Command getReconnectTargetCommand(ReconnectRequest request) {
		return reconnect(request, false);
	}

	private Command reconnect(ReconnectRequest request, final boolean source) {
		final Edge edge = (Edge) request.getConnectionEditPart().getModel();
		final View end = getHostView();
		return new ICommandProxy(new AbstractTransactionalCommand(((IGraphicalEditPart) getHost()).getEditingDomain(),
			"Reconnect", null) { //$NON-NLS-1$

			@Override
			protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) {
				if (source) {
					edge.setSource(end);
				} else {
					edge.setTarget(end);
				}
				return CommandResult.newOKCommandResult(edge);
			}
		});
	}
}
