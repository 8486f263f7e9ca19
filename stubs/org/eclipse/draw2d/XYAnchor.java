/*
 * Stand-in for draw2d's org.eclipse.draw2d.XYAnchor (the draw2d jar that is served is too
 * old for this plug-in, see README): an anchor at a point, on no figure.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Point;

public class XYAnchor implements ConnectionAnchor {

	private final Point location;

	public XYAnchor(Point location) {
		this.location = location.getCopy();
	}

	public void setLocation(Point point) {
		location.setLocation(point);
	}

	public IFigure getOwner() {
		return null;
	}

	public Point getLocation(Point reference) {
		return location.getCopy();
	}

	public Point getReferencePoint() {
		return location.getCopy();
	}
}
