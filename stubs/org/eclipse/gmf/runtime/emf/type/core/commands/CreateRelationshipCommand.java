/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.emf.type.core.commands.CreateRelationshipCommand
 * (the GMF runtime is not served, see README): creates a relationship as an element and
 * joins it to the request's source and target through its ends: the first two
 * single-valued, changeable, non-containment references of its class, which must take
 * them.
 */
package org.eclipse.gmf.runtime.emf.type.core.commands;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateRelationshipRequest;

public class CreateRelationshipCommand extends CreateElementCommand {

	private final CreateRelationshipRequest request;

	public CreateRelationshipCommand(CreateRelationshipRequest request) {
		super(request);
		this.request = request;
	}

	@Override
	public boolean canExecute() {
		List<EReference> ends = getEnds(request.getElementType().getEClass());
		return super.canExecute() && ends.size() == 2 && ends.get(0).getEReferenceType().isInstance(request.getSource())
			&& ends.get(1).getEReferenceType().isInstance(request.getTarget());
	}

	@Override
	protected void configure(EObject relationship) {
		List<EReference> ends = getEnds(relationship.eClass());
		relationship.eSet(ends.get(0), request.getSource());
		relationship.eSet(ends.get(1), request.getTarget());
	}

	/** @return the source and target references of the relationship class, or fewer where it has not two */
	public static List<EReference> getEnds(EClass relationship) {
		List<EReference> ends = new ArrayList<EReference>(2);
		for (EReference reference : relationship == null ? new ArrayList<EReference>() : relationship.getEAllReferences()) {
			if (!reference.isMany() && !reference.isContainment() && !reference.isContainer() && reference.isChangeable()
				&& !reference.isDerived() && ends.size() < 2) {
				ends.add(reference);
			}
		}
		return ends;
	}
}
