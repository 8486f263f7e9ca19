/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editpolicies.CreationEditPolicy (the
 * GMF runtime is not served, see README): answers a create view request with a command
 * that makes, for each view descriptor, the element of its type in the host's element
 * (in the first containment that takes it) and a shape of it at the request's location
 * in the host's view, of the notation type's kind where it is one.
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewRequest;
import org.eclipse.gmf.runtime.diagram.ui.util.INotationType;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.Shape;
import org.eclipse.gmf.runtime.notation.View;

public class CreationEditPolicy extends AbstractEditPolicy {

	@Override
	public EditPart getTargetEditPart(Request request) {
		return RequestConstants.REQ_CREATE.equals(request.getType()) ? getHost() : null;
	}

	@Override
	public Command getCommand(Request request) {
		if (!(request instanceof CreateViewRequest)) {
			return null;
		}
		final CreateViewRequest create = (CreateViewRequest) request;
		final IGraphicalEditPart host = (IGraphicalEditPart) getHost();
		return new ICommandProxy(new AbstractTransactionalCommand(host.getEditingDomain(), "Create", null) { //$NON-NLS-1$

			@Override
			protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) {
				View container = host.getNotationView();
				for (CreateViewRequest.ViewDescriptor descriptor : create.getViewDescriptors()) {
					Shape shape = (Shape) NotationFactory.eINSTANCE.create(NotationPackage.Literals.SHAPE);
					if (descriptor.getElementType() instanceof INotationType) {
						shape.setType(((INotationType) descriptor.getElementType()).getSemanticHint());
					}
					if (descriptor.getElementType().getEClass() != null) {
						EObject element = EcoreUtil.create(descriptor.getElementType().getEClass());
						contain(container.getElement(), element);
						shape.setElement(element);
					}
					Bounds bounds = NotationFactory.eINSTANCE.createBounds();
					if (create.getLocation() != null) {
						bounds.setX(create.getLocation().x);
						bounds.setY(create.getLocation().y);
					}
					shape.setLayoutConstraint(bounds);
					container.getChildren().add(shape);
					descriptor.setView(shape);
				}
				return CommandResult.newOKCommandResult(create.getNewObject());
			}
		});
	}

	@SuppressWarnings("unchecked")
	private static void contain(EObject container, EObject element) {
		for (EReference containment : container == null ? java.util.Collections.<EReference> emptyList()
			: container.eClass().getEAllContainments()) {
			if (containment.isMany() && containment.getEReferenceType().isInstance(element)) {
				((java.util.List<EObject>) container.eGet(containment)).add(element);
				return;
			}
		}
	}
}
