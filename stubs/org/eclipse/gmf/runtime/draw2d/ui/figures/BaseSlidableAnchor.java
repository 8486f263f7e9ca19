/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.draw2d.ui.figures.BaseSlidableAnchor (the
 * GMF runtime is not served, see README): an anchor at a point of its owner given
 * relative to the owner's bounds (0 to 1 across and down); without one, the centre,
 * which makes it the default anchor.
 */
package org.eclipse.gmf.runtime.draw2d.ui.figures;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Rectangle;

public class BaseSlidableAnchor implements ConnectionAnchor {

	private final IFigure owner;

	private final PrecisionPoint relativeReference;

	public BaseSlidableAnchor(IFigure owner, PrecisionPoint relativeReference) {
		this.owner = owner;
		this.relativeReference = relativeReference;
	}

	public boolean isDefaultAnchor() {
		return relativeReference == null;
	}

	public Point getReferencePoint() {
		Rectangle bounds = owner.getBounds();
		double across = isDefaultAnchor() ? 0.5 : relativeReference.preciseX;
		double down = isDefaultAnchor() ? 0.5 : relativeReference.preciseY;
		PrecisionPoint reference = new PrecisionPoint(bounds.x + bounds.width * across, bounds.y + bounds.height * down);
		owner.translateToAbsolute(reference);
		return reference;
	}

	/** @return where the point lies in the bounds, 0 to 1 across and down */
	public static PrecisionPoint getAnchorRelativeLocation(Point point, Rectangle bounds) {
		return new PrecisionPoint((point.x - bounds.x) / (double) bounds.width,
			(point.y - bounds.y) / (double) bounds.height);
	}
}
