/*
 * Stand-in for GEF's org.eclipse.gef.requests.CreateRequest (the GEF jar that is served is
 * too old for this plug-in, see README): asks a part to create a new object at a point,
 * of a size or of its own size.
 */
package org.eclipse.gef.requests;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.RequestConstants;

public abstract class CreateRequest extends LocationRequest {

	private Dimension size;

	public CreateRequest() {
		super(RequestConstants.REQ_CREATE);
	}

	/** @return what the request created, once it has */
	public abstract Object getNewObject();

	/** @return the size, or <code>null</code> for the new element's own */
	public Dimension getSize() {
		return size;
	}

	public void setSize(Dimension size) {
		this.size = size;
	}
}
