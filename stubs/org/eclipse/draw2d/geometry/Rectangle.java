/*
 * Stand-in for draw2d's org.eclipse.draw2d.geometry.Rectangle (the draw2d jar that is
 * served is too old for this plug-in, see README).
 */
package org.eclipse.draw2d.geometry;

public class Rectangle {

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

	public Dimension getSize() {
		return new Dimension(width, height);
	}

	public Point getTopLeft() {
		return new Point(x, y);
	}
}
