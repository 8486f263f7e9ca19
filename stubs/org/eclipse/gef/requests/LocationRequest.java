/*
 * Stand-in for GEF's org.eclipse.gef.requests.LocationRequest (the GEF jar that is served
 * is too old for this plug-in, see README): a request at a point of the canvas.
 */
package org.eclipse.gef.requests;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.Request;

public class LocationRequest extends Request implements DropRequest {

	private Point location;

	public LocationRequest() {
	}

	public LocationRequest(Object type) {
		super(type);
	}

	public Point getLocation() {
		return location;
	}

	public void setLocation(Point location) {
		this.location = location;
	}
}
