/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.emf.type.core.IElementType (the GMF runtime
 * is not served, see README): a kind of model element, by id.
 */
package org.eclipse.gmf.runtime.emf.type.core;

import org.eclipse.emf.ecore.EClass;

public interface IElementType {

	String getId();

	String getDisplayName();

	/** @return the class of the elements of this type, or <code>null</code> for a notation-only type */
	EClass getEClass();
}
