/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.emf.type.core.MetamodelType (the GMF
 * runtime is not served, see README): the element type of the elements of one class,
 * which can destroy them (clearing their references, and, as GMF's diagram layer does,
 * destroying the notation views that show them), create elements and relationships in
 * them, and move the ends of relationships of its class.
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
import org.eclipse.gmf.runtime.emf.type.core.commands.CreateElementCommand;
import org.eclipse.gmf.runtime.emf.type.core.commands.CreateRelationshipCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateRelationshipRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.IEditCommandRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.ReorientRelationshipRequest;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.View;

public class MetamodelType implements IMetamodelType {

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

	/**
	 * destroys the element of a destroy request, with its references to other elements and
	 * theirs to it, and the views that show it
	 */
	public ICommand getEditCommand(IEditCommandRequest request) {
		if (request instanceof CreateElementRequest || request instanceof ReorientRelationshipRequest) {
			return getCreateOrReorientCommand(request);
		}
		if (!(request instanceof DestroyElementRequest)) {
			return null;
		}
		final EObject element = ((DestroyElementRequest) request).getElementToDestroy();
		return new AbstractTransactionalCommand(request.getEditingDomain(), "Destroy", null) { //$NON-NLS-1$

			@Override
			protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) {
				destroyViews(element);
				// the element lets go of what it refers to
				for (EReference reference : element.eClass().getEAllReferences()) {
					if (reference.isChangeable() && !reference.isDerived() && !reference.isContainment()
						&& !reference.isContainer()) {
						element.eUnset(reference);
					}
				}
				EcoreUtil.delete(element, true);
				return CommandResult.newOKCommandResult();
			}
		};
	}

	/**
	 * @return the command that creates the element or relationship of the request in the
	 *         container, or moves the end of the request's relationship to the new end
	 *         where that end holds the old one and takes the new one
	 */
	private ICommand getCreateOrReorientCommand(IEditCommandRequest request) {
		if (request instanceof CreateRelationshipRequest) {
			return new CreateRelationshipCommand((CreateRelationshipRequest) request);
		}
		if (request instanceof CreateElementRequest) {
			return new CreateElementCommand((CreateElementRequest) request);
		}
		final ReorientRelationshipRequest reorient = (ReorientRelationshipRequest) request;
		java.util.List<EReference> ends = CreateRelationshipCommand.getEnds(reorient.getRelationship().eClass());
		final EReference end = ends.size() < reorient.getDirection() ? null : ends.get(reorient.getDirection() - 1);
		return new AbstractTransactionalCommand(request.getEditingDomain(), "Reorient", null) { //$NON-NLS-1$

			@Override
			public boolean canExecute() {
				return end != null && reorient.getRelationship().eGet(end) == reorient.getOldRelationshipEnd()
					&& end.getEReferenceType().isInstance(reorient.getNewRelationshipEnd());
			}

			@Override
			protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) {
				reorient.getRelationship().eSet(end, reorient.getNewRelationshipEnd());
				return CommandResult.newOKCommandResult(reorient.getRelationship());
			}
		};
	}

	/** destroys the views in the element's resource set whose element it is */
	private static void destroyViews(EObject element) {
		Resource resource = element.eResource();
		java.util.Collection<EStructuralFeature.Setting> settings = resource == null || resource.getResourceSet() == null
			? EcoreUtil.UsageCrossReferencer.find(element, EcoreUtil.getRootContainer(element))
			: EcoreUtil.UsageCrossReferencer.find(element, resource.getResourceSet());
		for (EStructuralFeature.Setting setting : settings) {
			if (setting.getEStructuralFeature() == NotationPackage.Literals.VIEW__ELEMENT) {
				ViewUtil.destroy((View) setting.getEObject());
			}
		}
	}
}
