/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter (the GMF runtime
 * is not served, see README): an adaptable that adapts to the model element it holds.
 */
package org.eclipse.gmf.runtime.emf.core.util;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;

public class EObjectAdapter implements IAdaptable {

	private final EObject element;

	public EObjectAdapter(EObject element) {
		this.element = element;
	}

	public <T> T getAdapter(Class<T> adapter) {
		return adapter.isInstance(element) ? adapter.cast(element) : null;
	}
}
