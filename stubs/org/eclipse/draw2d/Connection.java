/*
 * Stand-in for draw2d's org.eclipse.draw2d.Connection (the draw2d jar that is served is
 * too old for this plug-in, see README): a figure that goes through points, between two
 * anchors.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.PointList;

public interface Connection extends IFigure {

	ConnectionAnchor getSourceAnchor();

	ConnectionAnchor getTargetAnchor();

	void setSourceAnchor(ConnectionAnchor anchor);

	void setTargetAnchor(ConnectionAnchor anchor);

	/** @return the points the connection passes through, from source to target */
	PointList getPoints();
}
