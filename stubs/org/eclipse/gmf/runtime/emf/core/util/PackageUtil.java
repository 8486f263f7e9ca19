/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.emf.core.util.PackageUtil (the GMF runtime
 * is not served, see README): a stable id for a feature, built from its package, class
 * and name, and the feature of an id.
 */
package org.eclipse.gmf.runtime.emf.core.util;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EStructuralFeature;

public final class PackageUtil {

	private PackageUtil() {
	}

	/** @return the feature of that id, in a registered package, or <code>null</code> */
	public static EObject getElement(String id) {
		String[] parts = id.split("\\."); //$NON-NLS-1$
		if (parts.length != 3) {
			return null;
		}
		for (Object registered : EPackage.Registry.INSTANCE.values().toArray()) {
			if (registered instanceof EPackage && parts[0].equals(((EPackage) registered).getName())) {
				EClassifier eClass = ((EPackage) registered).getEClassifier(parts[1]);
				if (eClass instanceof EClass) {
					return ((EClass) eClass).getEStructuralFeature(parts[2]);
				}
			}
		}
		return null;
	}

	public static String getID(EStructuralFeature feature) {
		EClass eClass = feature.getEContainingClass();
		return eClass.getEPackage().getName() + '.' + eClass.getName() + '.' + feature.getName();
	}

	/** @return the name to show for the feature: its name */
	public static String getDisplayName(EStructuralFeature feature) {
		return feature.getName();
	}
}
