/*
 * Stand-in for draw2d's org.eclipse.draw2d.geometry.Rectangle (the draw2d jar that is
 * served is too old for this plug-in, see README).
 */
package org.eclipse.draw2d.geometry;

public class Rectangle implements Translatable {

	public int x;

	public int y;

	public int width;

	public int height;

	public Rectangle() {
	}

	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Rectangle getCopy() {
		return new Rectangle(x, y, width, height);
	}

	public Point getTopRight() {
		return new Point(x + width, y);
	}

	public Point getCenter() {
		return new Point(x + width / 2, y + height / 2);
	}

	public boolean contains(int px, int py) {
		return px >= x && py >= y && px < x + width && py < y + height;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Rectangle && ((Rectangle) other).x == x && ((Rectangle) other).y == y
			&& ((Rectangle) other).width == width && ((Rectangle) other).height == height;
	}

	@Override
	public int hashCode() {
		return ((x * 31 + y) * 31 + width) * 31 + height;
	}

	@Override
	public String toString() {
		return "Rectangle(" + x + ", " + y + ", " + width + ", " + height + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}

	/** the smallest rectangle holding both points */
	public Rectangle(Point one, Point other) {
		this(Math.min(one.x, other.x), Math.min(one.y, other.y), Math.abs(one.x - other.x), Math.abs(one.y - other.y));
	}

	public Point getLocation() {
		return new Point(x, y);
	}

	public Rectangle(Rectangle rectangle) {
		this(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
	}

	public Point getTopLeft() {
		return new Point(x, y);
	}

	public Point getBottomLeft() {
		return new Point(x, y + height);
	}

	public Point getBottomRight() {
		return new Point(x + width, y + height);
	}

	/** @return this, grown to hold the other rectangle too */
	public Rectangle union(Rectangle other) {
		int right = Math.max(x + width, other.x + other.width);
		int bottom = Math.max(y + height, other.y + other.height);
		x = Math.min(x, other.x);
		y = Math.min(y, other.y);
		width = right - x;
		height = bottom - y;
		return this;
	}

	public void performScale(double factor) {
		int right = (int) Math.floor((x + width) * factor);
		int bottom = (int) Math.floor((y + height) * factor);
		x = (int) Math.floor(x * factor);
		y = (int) Math.floor(y * factor);
		width = right - x;
		height = bottom - y;
	}

	public void performTranslate(int dx, int dy) {
		translate(dx, dy);
	}

	public Dimension getSize() {
		return new Dimension(width, height);
	}

	public Rectangle translate(int dx, int dy) {
		x += dx;
		y += dy;
		return this;
	}

	public Rectangle translate(Point delta) {
		return translate(delta.x, delta.y);
	}

	/** grows the rectangle by the delta on the right and bottom */
	public Rectangle resize(Dimension delta) {
		width += delta.width;
		height += delta.height;
		return this;
	}

	/** grows the rectangle by h on the left and right and by v on the top and bottom */
	public Rectangle expand(int h, int v) {
		x -= h;
		y -= v;
		width += 2 * h;
		height += 2 * v;
		return this;
	}

	public Rectangle shrink(int h, int v) {
		return expand(-h, -v);
	}

	public boolean contains(Point point) {
		return contains(point.x, point.y);
	}

	public double preciseX() {
		return x;
	}

	public double preciseY() {
		return y;
	}

	public Rectangle(Point location, Dimension size) {
		this(location.x, location.y, size.width, size.height);
	}
}
