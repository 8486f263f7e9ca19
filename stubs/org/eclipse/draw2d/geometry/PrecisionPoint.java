/*
 * Stand-in for draw2d's org.eclipse.draw2d.geometry.PrecisionPoint (the draw2d jar that
 * is served is too old for this plug-in, see README): a point that keeps its place in
 * doubles while it is scaled and moved.
 */
package org.eclipse.draw2d.geometry;

public class PrecisionPoint extends Point {

	public double preciseX;

	public double preciseY;

	public PrecisionPoint(double x, double y) {
		preciseX = x;
		preciseY = y;
		updateInts();
	}

	public PrecisionPoint(Point point) {
		this(point.x, point.y);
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

	private void updateInts() {
		x = (int) Math.floor(preciseX + 0.000000001);
		y = (int) Math.floor(preciseY + 0.000000001);
	}
}
