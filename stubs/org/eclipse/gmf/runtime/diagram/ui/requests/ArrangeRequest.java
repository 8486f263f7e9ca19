/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.requests.ArrangeRequest (the GMF
 * runtime is not served, see README): asks a container to arrange its children.
 */
package org.eclipse.gmf.runtime.diagram.ui.requests;

import org.eclipse.gef.Request;

public class ArrangeRequest extends Request {

	public ArrangeRequest(String type) {
		super(type);
	}
}
