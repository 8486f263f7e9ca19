/*
 * Stand-in for draw2d's org.eclipse.draw2d.AbstractConnectionAnchor (the draw2d jar that
 * is served is too old for this plug-in, see README): an anchor on an owner figure,
 * aimed at by the centre of the owner.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Point;

public abstract class AbstractConnectionAnchor implements ConnectionAnchor {

	private IFigure owner;

	public AbstractConnectionAnchor() {
	}

	public AbstractConnectionAnchor(IFigure owner) {
		this.owner = owner;
	}

	public IFigure getOwner() {
		return owner;
	}

	public Point getReferencePoint() {
		// A null owner throws here; draw2d returns null.
		Point center = owner.getBounds().getCenter();
		owner.translateToAbsolute(center);
		return center;
	}
}
