/*
 * Stand-in for draw2d's org.eclipse.draw2d.ChopboxAnchor (the draw2d jar that is served is
 * too old for this plug-in, see README): ends a connection where the line from the
 * owner's centre towards the other end leaves the owner's bounds.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public class ChopboxAnchor extends AbstractConnectionAnchor {

	public ChopboxAnchor(IFigure owner) {
		super(owner);
	}

	public Point getLocation(Point reference) {
		Rectangle box = getOwner().getBounds().getCopy();
		getOwner().translateToAbsolute(box);
		return chop(box, getReferencePoint(), reference);
	}

	/** @return where the line from the point inside the box towards the other point leaves the box */
	protected static Point chop(Rectangle box, Point from, Point towards) {
		double dx = towards.x - from.x;
		double dy = towards.y - from.y;
		double scale = Double.MAX_VALUE;
		if (dx != 0) {
			scale = Math.min(scale, ((dx > 0 ? box.x + box.width : box.x) - from.x) / dx);
		}
		if (dy != 0) {
			scale = Math.min(scale, ((dy > 0 ? box.y + box.height : box.y) - from.y) / dy);
		}
		return scale == Double.MAX_VALUE ? from.getCopy() : new Point(from.x + dx * scale, from.y + dy * scale);
	}
}
