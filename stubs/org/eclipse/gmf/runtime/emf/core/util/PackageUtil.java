/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.emf.core.util.PackageUtil (the GMF runtime
 * is not served, see README): a stable id for a feature, built from its package, class
 * and name, and the feature of an id it gave.
 */
package org.eclipse.gmf.runtime.emf.core.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public final class PackageUtil {

	private PackageUtil() {
	}

	/** the features that ids were given to, by their ids */
	private static final Map<String, EStructuralFeature> FEATURES = new ConcurrentHashMap<String, EStructuralFeature>();

	/** @return the feature that was given that id, or <code>null</code> */
	public static EObject getElement(String id) {
		return FEATURES.get(id);
	}

	public static String getID(EStructuralFeature feature) {
		EClass eClass = feature.getEContainingClass();
		String id = eClass.getEPackage().getName() + '.' + eClass.getName() + '.' + feature.getName();
		FEATURES.put(id, feature);
		return id;
	}

	/** @return the name to show for the element: its name, its words split at the capitals */
	public static String getDisplayName(org.eclipse.emf.ecore.ENamedElement element) {
		String name = element.getName();
		return name == null || name.isEmpty() ? "" : Character.toUpperCase(name.charAt(0)) + name.substring(1).replaceAll("([A-Z])", " $1"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
