/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.emf.type.core.requests.IEditCommandRequest
 * (the GMF runtime is not served, see README): a request for a command that edits the
 * model, in an editing domain.
 */
package org.eclipse.gmf.runtime.emf.type.core.requests;

import org.eclipse.emf.transaction.TransactionalEditingDomain;

public interface IEditCommandRequest {

	TransactionalEditingDomain getEditingDomain();

	/** @return the element whose element type gives the command */
	Object getEditHelperContext();

	Object getParameter(String name);

	void setParameter(String name, Object value);
}
