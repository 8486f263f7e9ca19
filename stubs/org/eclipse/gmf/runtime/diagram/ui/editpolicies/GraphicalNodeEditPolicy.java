/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editpolicies.GraphicalNodeEditPolicy
 * (the GMF runtime is not served, see README): its host is where a new connector ends. It
 * answers the end of a request to create a connector with a command that makes an edge
 * from the source's view to the host's in the diagram, of the notation type's kind where
 * it is one, else with the relationship of its type between the two views' elements,
 * which the source element's type creates; it can't run where that type can't.
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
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

public class GraphicalNodeEditPolicy extends AbstractEditPolicy {

	@Override
	public Command getCommand(Request request) {
		if (!RequestConstants.REQ_CONNECTION_END.equals(request.getType())
			|| !(request instanceof CreateConnectionViewRequest)) {
			return null;
		}
		final CreateConnectionViewRequest create = (CreateConnectionViewRequest) request;
		IGraphicalEditPart host = (IGraphicalEditPart) getHost();
		final View source = ((IGraphicalEditPart) create.getSourceEditPart()).getNotationView();
		final View target = host.getNotationView();
		final IElementType type = create.getConnectionViewDescriptor().getElementType();
		IElementType sourceType = ElementTypeRegistry.getInstance().getElementType(source.getElement());
		final ICommand relationship = type.getEClass() == null || sourceType == null ? null
			: sourceType.getEditCommand(
				new CreateRelationshipRequest(host.getEditingDomain(), source.getElement(), source.getElement(),
					target.getElement(), type, null));
		if (type.getEClass() != null && (relationship == null || !relationship.canExecute())) {
			return UnexecutableCommand.INSTANCE;
		}
		return new ICommandProxy(new AbstractTransactionalCommand(host.getEditingDomain(), "Create connector", null) { //$NON-NLS-1$

			@Override
			protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
				Edge edge = (Edge) NotationFactory.eINSTANCE.create(NotationPackage.Literals.EDGE);
				if (type instanceof INotationType) {
					edge.setType(((INotationType) type).getSemanticHint());
				}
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
}
