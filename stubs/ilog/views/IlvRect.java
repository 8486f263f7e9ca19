/*
 * Stand-in for ILOG JViews' ilog.views.IlvRect (ILOG JViews is not served, see README):
 * a rectangle of float coordinates.
 */
package ilog.views;

public class IlvRect {

	public float x;

	public float y;

	public float width;

	public float height;

	public IlvRect() {
	}

	public IlvRect(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public IlvRect(IlvRect rect) {
		this(rect.x, rect.y, rect.width, rect.height);
	}

	public void translate(float dx, float dy) {
		x += dx;
		y += dy;
	}

	/** @return whether it holds no area */
	public boolean isEmpty() {
		return width <= 0 || height <= 0;
	}

	/** grows to hold the other rectangle too */
	public void add(IlvRect rect) {
		float right = Math.max(x + width, rect.x + rect.width);
		float bottom = Math.max(y + height, rect.y + rect.height);
		x = Math.min(x, rect.x);
		y = Math.min(y, rect.y);
		width = right - x;
		height = bottom - y;
	}

	@Override
	public String toString() {
		return "IlvRect(" + x + ", " + y + ", " + width + ", " + height + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
