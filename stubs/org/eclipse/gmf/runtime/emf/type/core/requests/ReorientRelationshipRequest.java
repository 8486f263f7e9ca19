/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.emf.type.core.requests.ReorientRelationshipRequest
 * (the GMF runtime is not served, see README): a request to move the source or the
 * target end of a relationship from one element to another.
 */
package org.eclipse.gmf.runtime.emf.type.core.requests;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class ReorientRelationshipRequest implements IEditCommandRequest {

	public static final int REORIENT_SOURCE = 1;

	public static final int REORIENT_TARGET = 2;

	private final TransactionalEditingDomain editingDomain;

	private final EObject relationship;

	private final EObject newRelationshipEnd;

	private final EObject oldRelationshipEnd;

	private final int direction;

	private final Map<String, Object> parameters = new HashMap<String, Object>();

	public ReorientRelationshipRequest(TransactionalEditingDomain editingDomain, EObject relationship,
			EObject newRelationshipEnd, EObject oldRelationshipEnd, int direction) {
		this.editingDomain = editingDomain;
		this.relationship = relationship;
		this.newRelationshipEnd = newRelationshipEnd;
		this.oldRelationshipEnd = oldRelationshipEnd;
		this.direction = direction;
	}

	public TransactionalEditingDomain getEditingDomain() {
		return editingDomain;
	}

	public EObject getRelationship() {
		return relationship;
	}

	public EObject getNewRelationshipEnd() {
		return newRelationshipEnd;
	}

	public EObject getOldRelationshipEnd() {
		return oldRelationshipEnd;
	}

	/** @return {@link #REORIENT_SOURCE} or {@link #REORIENT_TARGET} */
	public int getDirection() {
		return direction;
	}

	/** @return the relationship, whose element type moves its end */
	public Object getEditHelperContext() {
		return relationship;
	}

	public Object getParameter(String name) {
		return parameters.get(name);
	}

	public void setParameter(String name, Object value) {
		parameters.put(name, value);
	}
}
