/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.emf.type.core.IElementType (the GMF runtime
 * is not served, see README): a kind of model element, by id.
 */
package org.eclipse.gmf.runtime.emf.type.core;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.IEditCommandRequest;

public interface IElementType {

	String getId();

	String getDisplayName();

	/** @return the class of the elements of this type, or <code>null</code> for a notation-only type */
	EClass getEClass();

	/** @return the command that does what the request asks of an element of this type, or <code>null</code> */
	ICommand getEditCommand(IEditCommandRequest request);
}
