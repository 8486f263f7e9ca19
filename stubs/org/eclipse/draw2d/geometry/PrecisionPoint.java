/*
 * Stand-in for draw2d's org.eclipse.draw2d.geometry.PrecisionPoint (the draw2d jar that is
 * served is too old for this plug-in, see README): a point that also keeps fractions,
 * also while it is scaled and moved; updateInts rounds them into the int coordinates.
 */
package org.eclipse.draw2d.geometry;

public class PrecisionPoint extends Point {

	public double preciseX;

	public double preciseY;

	public PrecisionPoint() {
	}

	public PrecisionPoint(Point point) {
		super(point.x, point.y);
		preciseX = point.preciseX();
		preciseY = point.preciseY();
	}

	public PrecisionPoint(double x, double y) {
		preciseX = x;
		preciseY = y;
		updateInts();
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

	@Override
	public void performTranslate(int dx, int dy) {
		preciseX += dx;
		preciseY += dy;
		updateInts();
	}

	public void updateInts() {
		x = (int) Math.round(preciseX);
		y = (int) Math.round(preciseY);
	}
}
