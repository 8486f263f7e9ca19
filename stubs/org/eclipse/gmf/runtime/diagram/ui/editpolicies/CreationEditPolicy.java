/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editpolicies.CreationEditPolicy (the
 * GMF runtime is not served, see README): its host is the target of requests to create
 * shapes, which it answers with a command that makes, for each view descriptor, the
 * element of its type in the host's element (in the first containment that takes it,
 * where the type has a class) and a shape view of the type in the host's view, by the view
 * service, where the request says and of its size, or of the default size, of the notation
 * type's kind where it is one.
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewRequest;
import org.eclipse.gmf.runtime.diagram.ui.util.INotationType;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.Shape;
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
		if (!(request instanceof CreateViewRequest) || !understandsRequest(request)) {
			return null;
		}
		final CreateViewRequest create = (CreateViewRequest) request;
		final IGraphicalEditPart host = (IGraphicalEditPart) getHost();
		final View container = host.getNotationView();
		final Point at = new Point();
		if (create.getLocation() != null) {
			at.setLocation(create.getLocation());
			host.getFigure().translateToRelative(at);
			at.translate(-host.getFigure().getBounds().x, -host.getFigure().getBounds().y);
		}
		final Dimension size = create.getSize() == null ? new Dimension(-1, -1) : create.getSize();
		IElementType first = create.getViewDescriptors().get(0).getElementType();
		return new ICommandProxy(new AbstractTransactionalCommand(host.getEditingDomain(), "Create " + first.getDisplayName(), //$NON-NLS-1$
			null) {

			@Override
			protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) {
				for (CreateViewRequest.ViewDescriptor descriptor : create.getViewDescriptors()) {
					IElementType type = descriptor.getElementType();
					EObject element = null;
					if (type.getEClass() != null) {
						element = EcoreUtil.create(type.getEClass());
						contain(container.getElement(), element);
					}
					Shape shape = (Shape) ViewService.getInstance().createView(Node.class, new EObjectAdapter(element), container,
						type instanceof INotationType ? ((INotationType) type).getSemanticHint() : type.getId(), -1, true,
						descriptor.getPreferencesHint());
					Bounds bounds = (Bounds) shape.getLayoutConstraint();
					bounds.setX(at.x);
					bounds.setY(at.y);
					bounds.setWidth(size.width);
					bounds.setHeight(size.height);
					descriptor.setView(shape);
				}
				return CommandResult.newOKCommandResult(create.getNewObject());
			}
		});
	}

	@SuppressWarnings("unchecked")
	private static void contain(EObject container, EObject element) {
		for (EReference containment : container == null ? Collections.<EReference> emptyList()
			: container.eClass().getEAllContainments()) {
			if (containment.isMany() && containment.getEReferenceType().isInstance(element)) {
				((List<EObject>) container.eGet(containment)).add(element);
				return;
			}
		}
	}
}
