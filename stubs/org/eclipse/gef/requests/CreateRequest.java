/*
 * Stand-in for GEF's org.eclipse.gef.requests.CreateRequest (the GEF jar that is served is
 * too old for this plug-in, see README): a request to create a new object at a location.
 */
package org.eclipse.gef.requests;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;

public abstract class CreateRequest extends Request {

	private Point location;

	public CreateRequest() {
		super(RequestConstants.REQ_CREATE);
	}

	/** @return what the request created, once it has */
	public abstract Object getNewObject();

	public Point getLocation() {
		return location;
	}

	public void setLocation(Point location) {
		this.location = location;
	}
}
