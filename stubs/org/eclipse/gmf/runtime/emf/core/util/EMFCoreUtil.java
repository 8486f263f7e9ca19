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
}
