/*
 * Stand-in for draw2d's org.eclipse.draw2d.geometry.PrecisionRectangle (the draw2d jar
 * that is served is too old for this plug-in, see README): a rectangle that keeps its
 * place and size in doubles while it is scaled and moved.
 */
package org.eclipse.draw2d.geometry;

public class PrecisionRectangle extends Rectangle {

	public double preciseX;

	public double preciseY;

	public double preciseWidth;

	public double preciseHeight;

	public PrecisionRectangle(Rectangle rectangle) {
		if (rectangle instanceof PrecisionRectangle) {
			PrecisionRectangle precise = (PrecisionRectangle) rectangle;
			preciseX = precise.preciseX;
			preciseY = precise.preciseY;
			preciseWidth = precise.preciseWidth;
			preciseHeight = precise.preciseHeight;
		} else {
			preciseX = rectangle.x;
			preciseY = rectangle.y;
			preciseWidth = rectangle.width;
			preciseHeight = rectangle.height;
		}
		updateInts();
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

	/** the int fields follow the doubles, the far edges rounded as the near ones */
	private void updateInts() {
		x = (int) Math.floor(preciseX + 0.000000001);
		y = (int) Math.floor(preciseY + 0.000000001);
		width = (int) Math.floor(preciseX + preciseWidth + 0.000000001) - x;
		height = (int) Math.floor(preciseY + preciseHeight + 0.000000001) - y;
	}
}
