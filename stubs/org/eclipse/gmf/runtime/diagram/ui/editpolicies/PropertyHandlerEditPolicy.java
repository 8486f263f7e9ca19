/*
 * Stand-in for GMF's PropertyHandlerEditPolicy (the GMF runtime is not served, see
 * README): answers a property change with a command that sets the feature of that id
 * on the host's view, or on the view's style that has it, in the editing domain.
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.ChangePropertyValueRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.RequestConstants;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.emf.core.util.PackageUtil;
import org.eclipse.gmf.runtime.notation.View;

public class PropertyHandlerEditPolicy extends AbstractEditPolicy {

	@Override
	public Command getCommand(Request request) {
		final EObject owner = getOwner(request);
		if (owner == null) {
			return null;
		}
		final ChangePropertyValueRequest change = (ChangePropertyValueRequest) request;
		final EStructuralFeature feature = (EStructuralFeature) PackageUtil.getElement(change.getPropertyID());
		return new ICommandProxy(new AbstractTransactionalCommand(((IGraphicalEditPart) getHost()).getEditingDomain(),
			change.getPropertyName(), null) {

			@Override
			protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) {
				owner.eSet(feature, change.getValue());
				return CommandResult.newOKCommandResult();
			}
		});
	}

	@Override
	public EditPart getTargetEditPart(Request request) {
		return getOwner(request) != null ? getHost() : null;
	}

	/** @return what holds the requested property, or <code>null</code> */
	private EObject getOwner(Request request) {
		if (!RequestConstants.REQ_PROPERTY_CHANGE.equals(request.getType())) {
			return null;
		}
		Object element = PackageUtil.getElement(((ChangePropertyValueRequest) request).getPropertyID());
		if (!(element instanceof EStructuralFeature)) {
			return null;
		}
		View view = ((IGraphicalEditPart) getHost()).getNotationView();
		EStructuralFeature feature = (EStructuralFeature) element;
		return feature.getEContainingClass().isInstance(view) ? view : view.getStyle(feature.getEContainingClass());
	}
}
