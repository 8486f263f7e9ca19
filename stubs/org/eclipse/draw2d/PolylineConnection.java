/*
 * Stand-in for draw2d's org.eclipse.draw2d.PolylineConnection (the draw2d jar that is
 * served is too old for this plug-in, see README): a straight connection from where its
 * source anchor puts its start to where its target anchor puts its end, each anchor
 * aiming at the other's reference point; no routing. The anchors' points, in the
 * canvas's coordinates, are turned into the connection's.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;

public class PolylineConnection extends AbstractPointListShape implements Connection {

	private ConnectionAnchor sourceAnchor;

	private ConnectionAnchor targetAnchor;

	public ConnectionAnchor getSourceAnchor() {
		return sourceAnchor;
	}

	public ConnectionAnchor getTargetAnchor() {
		return targetAnchor;
	}

	public void setSourceAnchor(ConnectionAnchor anchor) {
		sourceAnchor = anchor;
		repaint();
	}

	public void setTargetAnchor(ConnectionAnchor anchor) {
		targetAnchor = anchor;
		repaint();
	}

	public PointList getPoints() {
		PointList points = new PointList();
		if (sourceAnchor != null && targetAnchor != null) {
			Point start = sourceAnchor.getLocation(targetAnchor.getReferencePoint());
			Point end = targetAnchor.getLocation(sourceAnchor.getReferencePoint());
			translateToRelative(start);
			translateToRelative(end);
			points.addPoint(start);
			points.addPoint(end);
		}
		return points;
	}
}
