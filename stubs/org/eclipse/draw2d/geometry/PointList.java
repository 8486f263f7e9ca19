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

	public int[] toIntArray() {
		return Arrays.copyOf(points, size * 2);
	}

	public Point getFirstPoint() {
		return getPoint(0);
	}

	public Point getLastPoint() {
		return getPoint(size - 1);
	}
}
