/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.emf.type.core.ISpecializationType (the GMF
 * runtime is not served, see README): an element type that specializes others.
 */
package org.eclipse.gmf.runtime.emf.type.core;

public interface ISpecializationType extends IElementType {

	/** @return the ids of the types this one specializes */
	String[] getSpecializedTypeIds();
}
