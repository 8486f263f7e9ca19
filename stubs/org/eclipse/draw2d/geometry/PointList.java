/*
 * Stand-in for draw2d's org.eclipse.draw2d.geometry.PointList (the draw2d jar that is
 * served is too old for this plug-in, see README): a growing list of points.
 */
package org.eclipse.draw2d.geometry;

import java.util.Arrays;

public class PointList {

	private int[] points;

	private int size;

	public PointList() {
		this(4);
	}

	public PointList(int capacity) {
		points = new int[Math.max(capacity, 1) * 2];
	}

	public void addPoint(int x, int y) {
		if (size * 2 == points.length) {
			points = Arrays.copyOf(points, points.length * 2);
		}
		points[size * 2] = x;
		points[size * 2 + 1] = y;
		size++;
	}

	public void addPoint(Point point) {
		addPoint(point.x, point.y);
	}

	public Point getPoint(int index) {
		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return new Point(points[index * 2], points[index * 2 + 1]);
	}

	public int size() {
		return size;
	}

	/**
	 * Returns a trimmed copy, so changes to the array leave the list alone; draw2d's PointList
	 * instead hands back its own array by reference, and changes to it change the list.
	 */
	public int[] toIntArray() {
		return Arrays.copyOf(points, size * 2);
	}

	public void addAll(PointList list) {
		for (int i = 0; i < list.size(); i++) {
			addPoint(list.getPoint(i));
		}
	}

	/** turns the order of the points round */
	public void reverse() {
		for (int i = 0, j = size - 1; i < j; i++, j--) {
			Point first = getPoint(i);
			Point last = getPoint(j);
			setPoint(last, i);
			setPoint(first, j);
		}
	}

	public void setPoint(Point point, int index) {
		getPoint(index);
		points[index * 2] = point.x;
		points[index * 2 + 1] = point.y;
	}

	public Point getFirstPoint() {
		return getPoint(0);
	}

	public Point getLastPoint() {
		return getPoint(size - 1);
	}

	/** @return the smallest rectangle that holds every point */
	public Rectangle getBounds() {
		if (size == 0) {
			return new Rectangle();
		}
		Rectangle bounds = new Rectangle(points[0], points[1], 0, 0);
		for (int i = 1; i < size; i++) {
			int px = points[i * 2];
			int py = points[i * 2 + 1];
			int right = Math.max(bounds.x + bounds.width, px);
			int bottom = Math.max(bounds.y + bounds.height, py);
			bounds.x = Math.min(bounds.x, px);
			bounds.y = Math.min(bounds.y, py);
			bounds.width = right - bounds.x;
			bounds.height = bottom - bounds.y;
		}
		return bounds;
	}
}
