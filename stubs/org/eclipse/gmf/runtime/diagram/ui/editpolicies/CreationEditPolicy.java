/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editpolicies.CreationEditPolicy
 * (the GMF runtime is not served, see README): its host is the target of requests to
 * create a shape, which it answers with a command that adds a shape view of the element
 * type (the view, not an element) to the host's view, where the request says and of its
 * size, or of the default size.
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewAndElementRequest;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.View;

public class CreationEditPolicy extends AbstractEditPolicy {

	@Override
	public boolean understandsRequest(Request request) {
		return REQ_CREATE.equals(request.getType());
	}

	@Override
	public EditPart getTargetEditPart(Request request) {
		return understandsRequest(request) ? getHost() : null;
	}

	@Override
	public Command getCommand(Request request) {
		if (!(request instanceof CreateViewAndElementRequest) || !understandsRequest(request)) {
			return null;
		}
		CreateViewAndElementRequest create = (CreateViewAndElementRequest) request;
		final IElementType type = (IElementType) create.getViewAndElementDescriptor().getElementAdapter()
			.getAdapter(IElementType.class);
		IGraphicalEditPart host = (IGraphicalEditPart) getHost();
		final View container = host.getNotationView();
		final Point at = create.getLocation().getCopy().translate(-host.getFigure().getBounds().x,
			-host.getFigure().getBounds().y);
		final Dimension size = create.getSize() == null ? new Dimension(-1, -1) : create.getSize();
		return new ICommandProxy(new AbstractTransactionalCommand(host.getEditingDomain(), "Create " + type.getDisplayName(), //$NON-NLS-1$
			null) {

			@Override
			@SuppressWarnings("unchecked")
			protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) {
				Node node = (Node) NotationFactory.eINSTANCE.create(NotationPackage.Literals.SHAPE);
				node.setType(type.getId());
				Bounds bounds = NotationFactory.eINSTANCE.createBounds();
				bounds.setX(at.x);
				bounds.setY(at.y);
				bounds.setWidth(size.width);
				bounds.setHeight(size.height);
				node.setLayoutConstraint(bounds);
				container.getChildren().add(node);
				return CommandResult.newOKCommandResult(node);
			}
		});
	}
}
