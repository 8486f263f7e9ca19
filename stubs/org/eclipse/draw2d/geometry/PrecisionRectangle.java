/*
 * Stand-in for draw2d's org.eclipse.draw2d.geometry.PrecisionRectangle (the draw2d jar that
 * is served is too old for this plug-in, see README): a rectangle that also keeps
 * fractions; updateInts rounds them into the int coordinates.
 */
package org.eclipse.draw2d.geometry;

public class PrecisionRectangle extends Rectangle {

	public double preciseX;

	public double preciseY;

	public double preciseWidth;

	public double preciseHeight;

	public PrecisionRectangle(Rectangle rectangle) {
		super(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
		preciseX = rectangle.preciseX();
		preciseY = rectangle.preciseY();
		preciseWidth = rectangle.width;
		preciseHeight = rectangle.height;
	}

	@Override
	public double preciseX() {
		return preciseX;
	}

	@Override
	public double preciseY() {
		return preciseY;
	}

	public void updateInts() {
		x = (int) Math.round(preciseX);
		y = (int) Math.round(preciseY);
		width = (int) Math.round(preciseWidth);
		height = (int) Math.round(preciseHeight);
	}
}
