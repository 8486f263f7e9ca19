/*
 * Stand-in for draw2d's org.eclipse.draw2d.geometry.PrecisionPoint (the draw2d jar that
 * is served is too old for this plug-in, see README): a point that keeps fractions,
 * its integer coordinates rounded from them.
 */
package org.eclipse.draw2d.geometry;

public class PrecisionPoint extends Point {

	private double preciseX;

	private double preciseY;

	public PrecisionPoint(double x, double y) {
		super(x, y);
		preciseX = x;
		preciseY = y;
	}

	public PrecisionPoint(Point point) {
		this(point instanceof PrecisionPoint ? ((PrecisionPoint) point).preciseX : point.x,
			point instanceof PrecisionPoint ? ((PrecisionPoint) point).preciseY : point.y);
	}

	public double preciseX() {
		return preciseX;
	}

	public double preciseY() {
		return preciseY;
	}

	@Override
	public Point translate(int dx, int dy) {
		preciseX += dx;
		preciseY += dy;
		return super.translate(dx, dy);
	}
}
