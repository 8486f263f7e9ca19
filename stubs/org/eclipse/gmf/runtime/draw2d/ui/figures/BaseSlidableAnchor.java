/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.draw2d.ui.figures.BaseSlidableAnchor (the GMF
 * runtime is not served, see README): an anchor aimed at a point of its owner given
 * relative to the owner's bounds (0..1 each way), or at the owner's centre for the
 * default anchor; a connection ends where the line from that point towards the other end
 * leaves the owner's bounds.
 */
package org.eclipse.gmf.runtime.draw2d.ui.figures;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Rectangle;

public class BaseSlidableAnchor extends ChopboxAnchor {

	private final PrecisionPoint relativeReference;

	public BaseSlidableAnchor(IFigure owner) {
		this(owner, null);
	}

	public BaseSlidableAnchor(IFigure owner, PrecisionPoint relativeReference) {
		super(owner);
		this.relativeReference = relativeReference;
	}

	/** @return whether the anchor aims at its owner's centre */
	public boolean isDefaultAnchor() {
		return relativeReference == null;
	}

	@Override
	public Point getReferencePoint() {
		if (isDefaultAnchor()) {
			return super.getReferencePoint();
		}
		Rectangle box = getOwner().getBounds().getCopy();
		getOwner().translateToAbsolute(box);
		return new PrecisionPoint(box.x + relativeReference.preciseX() * box.width,
			box.y + relativeReference.preciseY() * box.height);
	}

	/** @return the point as fractions of the bounds' width and height from their top left */
	public static PrecisionPoint getAnchorRelativeLocation(Point point, Rectangle bounds) {
		PrecisionPoint precise = new PrecisionPoint(point);
		return new PrecisionPoint((precise.preciseX() - bounds.x) / bounds.width,
			(precise.preciseY() - bounds.y) / bounds.height);
	}
}
