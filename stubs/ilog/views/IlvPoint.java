/*
 * Stand-in for ILOG JViews' ilog.views.IlvPoint (ILOG JViews is not served, see README):
 * a point of float coordinates.
 */
package ilog.views;

public class IlvPoint {

	public float x;

	public float y;

	public IlvPoint() {
	}

	public IlvPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public IlvPoint(IlvPoint point) {
		this(point.x, point.y);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void translate(float dx, float dy) {
		x += dx;
		y += dy;
	}

	@Override
	public String toString() {
		return "IlvPoint(" + x + ", " + y + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
