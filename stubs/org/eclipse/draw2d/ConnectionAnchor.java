/*
 * Stand-in for draw2d's org.eclipse.draw2d.ConnectionAnchor (the draw2d jar that is
 * served is too old for this plug-in, see README): where a connection ends on a figure.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Point;

public interface ConnectionAnchor {

	/** @return the figure the anchor is on, or <code>null</code> */
	IFigure getOwner();

	/** @return where a connection coming from the reference point ends, in the canvas's coordinates */
	Point getLocation(Point reference);

	/** @return the point the other end of a connection aims at, in the canvas's coordinates */
	Point getReferencePoint();
}
