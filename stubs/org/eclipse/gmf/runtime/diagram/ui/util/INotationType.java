/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.util.INotationType (the GMF
 * runtime is not served, see README): an element type of views with no model element.
 */
package org.eclipse.gmf.runtime.diagram.ui.util;

import org.eclipse.gmf.runtime.emf.type.core.IElementType;

public interface INotationType extends IElementType {

	/** @return the type of the views of this kind */
	String getSemanticHint();
}
