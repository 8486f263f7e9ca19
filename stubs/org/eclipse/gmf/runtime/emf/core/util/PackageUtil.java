/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.emf.core.util.PackageUtil (the GMF runtime
 * is not served, see README): a stable id for a feature, built from its package, class
 * and name.
 */
package org.eclipse.gmf.runtime.emf.core.util;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;

public final class PackageUtil {

	private PackageUtil() {
	}

	public static String getID(EStructuralFeature feature) {
		EClass eClass = feature.getEContainingClass();
		return eClass.getEPackage().getName() + '.' + eClass.getName() + '.' + feature.getName();
	}
}
