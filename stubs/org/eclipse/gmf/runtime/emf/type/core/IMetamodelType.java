/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.emf.type.core.IMetamodelType (the GMF
 * runtime is not served, see README): the element type of the elements of one class.
 */
package org.eclipse.gmf.runtime.emf.type.core;

public interface IMetamodelType extends IElementType {
}
