/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest
 * (the GMF runtime is not served, see README): a request to create an element of a type
 * in a container (a view standing for its element), which keeps the new element once it
 * is made.
 */
package org.eclipse.gmf.runtime.emf.type.core.requests;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.notation.View;

public class CreateElementRequest implements IEditCommandRequest {

	private final TransactionalEditingDomain editingDomain;

	private final EObject container;

	private final IElementType elementType;

	private final EReference containmentFeature;

	private final Map<String, Object> parameters = new HashMap<String, Object>();

	private EObject newElement;

	/** a request in the editing domain of the container */
	public CreateElementRequest(EObject container, IElementType elementType) {
		this(TransactionUtil.getEditingDomain(container), container, elementType, null);
	}

	/**
	 * @param containmentFeature
	 *            the containment to put the new element in, or <code>null</code> for the
	 *            first that takes it
	 */
	public CreateElementRequest(TransactionalEditingDomain editingDomain, EObject container, IElementType elementType,
			EReference containmentFeature) {
		this.editingDomain = editingDomain;
		this.container = container;
		this.elementType = elementType;
		this.containmentFeature = containmentFeature;
	}

	public TransactionalEditingDomain getEditingDomain() {
		return editingDomain;
	}

	public EObject getContainer() {
		return container;
	}

	public IElementType getElementType() {
		return elementType;
	}

	public EReference getContainmentFeature() {
		return containmentFeature;
	}

	/** @return the element made for the request, once it is */
	public EObject getNewElement() {
		return newElement;
	}

	public void setNewElement(EObject newElement) {
		this.newElement = newElement;
	}

	/** @return the container, or the element of a view container: its element type makes the new element */
	public Object getEditHelperContext() {
		return container instanceof View ? ((View) container).getElement() : container;
	}

	public Object getParameter(String name) {
		return parameters.get(name);
	}

	public void setParameter(String name, Object value) {
		parameters.put(name, value);
	}

	@SuppressWarnings("unchecked")
	public void addParameters(@SuppressWarnings("rawtypes") Map newParameters) {
		parameters.putAll(newParameters);
	}
}
