/*
 * Stand-in for draw2d's org.eclipse.draw2d.geometry.PrecisionRectangle (the draw2d jar that
 * is served is too old for this plug-in, see README): a rectangle that also keeps
 * fractions, also while it is scaled and moved; updateInts rounds them into the int
 * coordinates.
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
		preciseWidth = rectangle instanceof PrecisionRectangle ? ((PrecisionRectangle) rectangle).preciseWidth
			: rectangle.width;
		preciseHeight = rectangle instanceof PrecisionRectangle ? ((PrecisionRectangle) rectangle).preciseHeight
			: rectangle.height;
	}

	@Override
	public double preciseX() {
		return preciseX;
	}

	@Override
	public double preciseY() {
		return preciseY;
	}

	public void setX(double value) {
		preciseX = value;
		updateInts();
	}

	public void setY(double value) {
		preciseY = value;
		updateInts();
	}

	public void setWidth(double value) {
		preciseWidth = value;
		updateInts();
	}

	public void setHeight(double value) {
		preciseHeight = value;
		updateInts();
	}

	@Override
	public Rectangle getCopy() {
		return new PrecisionRectangle(this);
	}

	@Override
	public void performScale(double factor) {
		preciseX *= factor;
		preciseY *= factor;
		preciseWidth *= factor;
		preciseHeight *= factor;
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
		width = (int) Math.round(preciseWidth);
		height = (int) Math.round(preciseHeight);
	}
}
