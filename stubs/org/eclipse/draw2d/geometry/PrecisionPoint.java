/*
 * Stand-in for draw2d's org.eclipse.draw2d.geometry.PrecisionPoint (the draw2d jar that is
 * served is too old for this plug-in, see README): a point that also keeps fractions,
 * also while it is scaled and moved, its integer coordinates rounded from them;
 * updateInts rounds them again after the fractions are set directly.
 */
package org.eclipse.draw2d.geometry;

public class PrecisionPoint extends Point {

	public double preciseX;

	public double preciseY;

	public PrecisionPoint() {
	}

	public PrecisionPoint(double x, double y) {
		super(x, y);
		preciseX = x;
		preciseY = y;
	}

	public PrecisionPoint(Point point) {
		super(point.x, point.y);
		preciseX = point.preciseX();
		preciseY = point.preciseY();
	}

	@Override
	public double preciseX() {
		return preciseX;
	}

	@Override
	public double preciseY() {
		return preciseY;
	}

	@Override
	public Point translate(int dx, int dy) {
		preciseX += dx;
		preciseY += dy;
		return super.translate(dx, dy);
	}

	@Override
	public Point setLocation(int newX, int newY) {
		preciseX = newX;
		preciseY = newY;
		return super.setLocation(newX, newY);
	}

	@Override
	public void performScale(double factor) {
		preciseX *= factor;
		preciseY *= factor;
		updateInts();
	}

	public void updateInts() {
		x = (int) Math.round(preciseX);
		y = (int) Math.round(preciseY);
	}
}
