package com.ibm.xtools.rmp.core;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Tests properties of model elements for the actions that work on them.
 */
public class EObjectPropertyTester {

	/**
	 * Tells whether the element comes from a foreign model: one in a resource that another
	 * host serves, whose URI names that host.
	 * 
	 * @param element
	 *            the element, or <code>null</code>
	 * @return <code>true</code> if the element's resource URI has an authority
	 */
	public static boolean isRemote(EObject element) {
		// A null element, or one outside any resource, is never remote.
		Resource resource = element == null ? null : element.eResource();
		URI uri = resource == null ? null : resource.getURI();
		// Only hierarchical URIs carry an authority, and an empty authority counts as local.
		return uri != null && uri.isHierarchical() && uri.authority() != null && uri.authority().length() > 0;
	}
}
