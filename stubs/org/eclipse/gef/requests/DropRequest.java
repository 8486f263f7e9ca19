/*
 * Stand-in for GEF's org.eclipse.gef.requests.DropRequest (the GEF jar that is served is
 * too old for this plug-in, see README): a request made at a point.
 */
package org.eclipse.gef.requests;

import org.eclipse.draw2d.geometry.Point;

public interface DropRequest {

	Point getLocation();
}
