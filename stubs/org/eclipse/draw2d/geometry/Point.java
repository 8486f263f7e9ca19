/*
 * Stand-in for draw2d's org.eclipse.draw2d.geometry.Point (the draw2d jar that is
 * served is too old for this plug-in, see README).
 */
package org.eclipse.draw2d.geometry;

public class Point implements Translatable {

	public int x;

	public int y;

	public Point() {
	}

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Point getCopy() {
		return new Point(x, y);
	}

	public Point translate(int dx, int dy) {
		x += dx;
		y += dy;
		return this;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Point && ((Point) other).x == x && ((Point) other).y == y;
	}

	@Override
	public int hashCode() {
		return x * 31 + y;
	}

	@Override
	public String toString() {
		return "Point(" + x + ", " + y + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** a point to use where one is only passed on and not kept */
	public static final Point SINGLETON = new Point();

	public void performScale(double factor) {
		x = (int) Math.floor(x * factor);
		y = (int) Math.floor(y * factor);
	}

	public void performTranslate(int dx, int dy) {
		translate(dx, dy);
	}

	/** the point nearest to the coordinates */
	public Point(double x, double y) {
		// This rounds where draw2d's Point truncates: 2.7 gives 3 here and 2 there.
		this((int) Math.round(x), (int) Math.round(y));
	}

	public double preciseX() {
		return x;
	}

	public double preciseY() {
		return y;
	}

	public Point setLocation(int newX, int newY) {
		x = newX;
		y = newY;
		return this;
	}

	public Point setLocation(Point point) {
		return setLocation(point.x, point.y);
	}

	public Point translate(Point delta) {
		return translate(delta.x, delta.y);
	}

	/** @return the offset from the point to this one */
	public Dimension getDifference(Point point) {
		return new Dimension(x - point.x, y - point.y);
	}
}
