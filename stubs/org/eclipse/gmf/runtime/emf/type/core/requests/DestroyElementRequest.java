/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest
 * (the GMF runtime is not served, see README): a request to destroy a model element.
 */
package org.eclipse.gmf.runtime.emf.type.core.requests;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class DestroyElementRequest implements IEditCommandRequest {

	private final TransactionalEditingDomain editingDomain;

	private final EObject elementToDestroy;

	private final Map<String, Object> parameters = new HashMap<String, Object>();

	/**
	 * @param confirmationRequired
	 *            unused here: nothing asks the user
	 */
	public DestroyElementRequest(TransactionalEditingDomain editingDomain, EObject elementToDestroy,
			boolean confirmationRequired) {
		this.editingDomain = editingDomain;
		this.elementToDestroy = elementToDestroy;
	}

	public TransactionalEditingDomain getEditingDomain() {
		return editingDomain;
	}

	public EObject getElementToDestroy() {
		return elementToDestroy;
	}

	public Object getEditHelperContext() {
		return elementToDestroy;
	}

	public Object getParameter(String name) {
		return parameters.get(name);
	}

	public void setParameter(String name, Object value) {
		parameters.put(name, value);
	}

	/** a request whose element the edit part it goes to names */
	public DestroyElementRequest(TransactionalEditingDomain editingDomain, boolean confirmationRequired) {
		// The element stays null: unlike GMF's request, this stub has no setElementToDestroy.
		this(editingDomain, null, confirmationRequired);
	}
}
