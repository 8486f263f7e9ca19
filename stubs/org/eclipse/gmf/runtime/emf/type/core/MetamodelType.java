/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.emf.type.core.MetamodelType (the GMF
 * runtime is not served, see README): the element type of the elements of one class.
 */
package org.eclipse.gmf.runtime.emf.type.core;

import java.net.URL;

import org.eclipse.emf.ecore.EClass;

public class MetamodelType implements IElementType {

	private final String id;

	private final String displayName;

	private final EClass eClass;

	public MetamodelType(String id, URL iconURL, String displayName, EClass eClass) {
		this.id = id;
		this.displayName = displayName;
		this.eClass = eClass;
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public EClass getEClass() {
		return eClass;
	}
}
