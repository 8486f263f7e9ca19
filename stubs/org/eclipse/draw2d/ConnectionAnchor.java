/*
 * Stand-in for draw2d's org.eclipse.draw2d.ConnectionAnchor (the draw2d jar that is
 * served is too old for this plug-in, see README): where a connection's end holds on.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Point;

public interface ConnectionAnchor {

	/** @return the point the connection aims at, in the canvas's coordinates */
	Point getReferencePoint();
}
