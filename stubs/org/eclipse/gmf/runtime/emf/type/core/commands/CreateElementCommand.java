/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.emf.type.core.commands.CreateElementCommand
 * (the GMF runtime is not served, see README): creates an element of the request's type
 * in the containment the request names, or else in the first many-valued containment
 * that takes it of the request's container (its edit helper context) or, failing that, of the nearest of the
 * container's own containers; it can't run where none takes it.
 */
package org.eclipse.gmf.runtime.emf.type.core.commands;

import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;

public class CreateElementCommand extends AbstractTransactionalCommand {

	private final CreateElementRequest request;

	private EObject newElement;

	public CreateElementCommand(CreateElementRequest request) {
		super(request.getEditingDomain(), "Create " + request.getElementType().getDisplayName(), null); //$NON-NLS-1$
		this.request = request;
	}

	public EObject getNewElement() {
		return newElement;
	}

	@Override
	public boolean canExecute() {
		return getContainer() != null;
	}

	/** @return the element to hold the new one, or <code>null</code> */
	private EObject getContainer() {
		for (EObject container = (EObject) request.getEditHelperContext(); container != null; container = container.eContainer()) {
			if (getContainment(container) != null) {
				return container;
			}
		}
		return null;
	}

	private EReference getContainment(EObject container) {
		EClass eClass = request.getElementType().getEClass();
		if (eClass == null || eClass.isAbstract()) {
			return null;
		}
		for (EReference containment : container.eClass().getEAllContainments()) {
			if ((request.getContainmentFeature() == null ? containment.isMany() : containment == request.getContainmentFeature())
				&& containment.getEReferenceType().isSuperTypeOf(eClass)) {
				return containment;
			}
		}
		return null;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) {
		EObject container = getContainer();
		newElement = EcoreUtil.create(request.getElementType().getEClass());
		((List<EObject>) container.eGet(getContainment(container))).add(newElement);
		configure(newElement);
		request.setNewElement(newElement);
		return CommandResult.newOKCommandResult(newElement);
	}

	/** sets up the new element before it is handed on; nothing here */
	protected void configure(EObject element) {
	}
}
