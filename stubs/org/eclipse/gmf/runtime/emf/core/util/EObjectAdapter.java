/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter (the GMF runtime
 * is not served, see README): adapts to the object it holds.
 */
package org.eclipse.gmf.runtime.emf.core.util;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;

public class EObjectAdapter implements IAdaptable {

	private final EObject eObject;

	public EObjectAdapter(EObject eObject) {
		this.eObject = eObject;
	}

	public <T> T getAdapter(Class<T> adapter) {
		return adapter.isInstance(eObject) ? adapter.cast(eObject) : null;
	}
}
