/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.emf.type.core.MetamodelType (the GMF
 * runtime is not served, see README): the element type of the elements of one class,
 * which can destroy them.
 */
package org.eclipse.gmf.runtime.emf.type.core;

import java.net.URL;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.IEditCommandRequest;

import org.eclipse.emf.ecore.EClass;

public class MetamodelType implements IElementType {

	private final String id;

	private final String displayName;

	private final EClass eClass;

	public MetamodelType(String id, URL iconURL, String displayName, EClass eClass) {
		this.id = id;
		this.displayName = displayName;
		this.eClass = eClass;
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public EClass getEClass() {
		return eClass;
	}

	/** destroys the element of a destroy request, with the references to it; nothing else */
	public ICommand getEditCommand(IEditCommandRequest request) {
		if (!(request instanceof DestroyElementRequest)) {
			return null;
		}
		final EObject element = ((DestroyElementRequest) request).getElementToDestroy();
		return new AbstractTransactionalCommand(request.getEditingDomain(), "Destroy", null) { //$NON-NLS-1$

			@Override
			protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) {
				EcoreUtil.delete(element, true);
				return CommandResult.newOKCommandResult();
			}
		};
	}
}
