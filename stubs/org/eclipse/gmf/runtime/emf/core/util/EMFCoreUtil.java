/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.emf.core.util.EMFCoreUtil (the GMF runtime is
 * not served, see README).
 */
package org.eclipse.gmf.runtime.emf.core.util;

import org.eclipse.emf.ecore.EObject;

public final class EMFCoreUtil {

	private EMFCoreUtil() {
	}

	/** @return the id of the element within its resource, its URI fragment, or <code>null</code> outside one */
	public static String getProxyID(EObject element) {
		return element.eResource() == null ? null : element.eResource().getURIFragment(element);
	}

	/**
	 * @param formatted
	 *            unused here: the names are the elements' own
	 * @return the names of the element's containers and of the element, outermost first,
	 *         joined by "::": each its "name" where it has one, else its class's
	 */
	public static String getQualifiedName(EObject element, boolean formatted) {
		StringBuilder name = new StringBuilder();
		for (EObject next = element; next != null; next = next.eContainer()) {
			org.eclipse.emf.ecore.EStructuralFeature feature = next.eClass().getEStructuralFeature("name"); //$NON-NLS-1$
			Object own = feature == null ? null : next.eGet(feature);
			name.insert(0, (own == null ? next.eClass().getName() : own) + (next == element ? "" : "::")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return name.toString();
	}
}
