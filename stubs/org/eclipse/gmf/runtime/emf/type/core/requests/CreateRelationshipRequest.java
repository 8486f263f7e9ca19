/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.emf.type.core.requests.CreateRelationshipRequest
 * (the GMF runtime is not served, see README): a request to create a relationship of a
 * type between a source and a target, in a container.
 */
package org.eclipse.gmf.runtime.emf.type.core.requests;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;

public class CreateRelationshipRequest extends CreateElementRequest {

	private final EObject source;

	private final EObject target;

	public CreateRelationshipRequest(TransactionalEditingDomain editingDomain, EObject container, EObject source,
			EObject target, IElementType elementType, EReference containmentFeature) {
		super(editingDomain, container, elementType, containmentFeature);
		this.source = source;
		this.target = target;
	}

	public EObject getSource() {
		return source;
	}

	public EObject getTarget() {
		return target;
	}
}
