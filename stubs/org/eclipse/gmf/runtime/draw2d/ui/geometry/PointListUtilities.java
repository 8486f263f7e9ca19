/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.draw2d.ui.geometry.PointListUtilities (the
 * GMF runtime is not served, see README): rounds the inner corners of a polyline.
 */
package org.eclipse.gmf.runtime.draw2d.ui.geometry;

import java.util.Hashtable;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;

public class PointListUtilities {

	private static final int ARC_STEPS = 6;

	/**
	 * Replaces each inner corner of the polyline with an arc that leaves the incoming
	 * segment and joins the outgoing one at the radius from the corner (or half the
	 * shorter segment), drawn as a quadratic curve through the corner's control point.
	 * 
	 * @param points
	 *            the polyline
	 * @param radius
	 *            the corner radius
	 * @param arcs
	 *            unused here
	 * @param noCornerBeyondHalf
	 *            unused here: the radius never passes half a segment
	 * @return the rounded polyline
	 */
	public static PointList calcRoundedCornersPolyline(PointList points, int radius, Hashtable<?, ?> arcs,
			boolean noCornerBeyondHalf) {
		PointList result = new PointList(points.size() * (ARC_STEPS + 1));
		if (points.size() < 3 || radius <= 0) {
			for (int i = 0; i < points.size(); i++) {
				result.addPoint(points.getPoint(i));
			}
			return result;
		}
		result.addPoint(points.getPoint(0));
		for (int i = 1; i < points.size() - 1; i++) {
			Point previous = points.getPoint(i - 1);
			Point corner = points.getPoint(i);
			Point next = points.getPoint(i + 1);
			Point start = towards(corner, previous, radius);
			Point end = towards(corner, next, radius);
			for (int step = 0; step <= ARC_STEPS; step++) {
				double t = (double) step / ARC_STEPS;
				double a = (1 - t) * (1 - t);
				double b = 2 * (1 - t) * t;
				double c = t * t;
				result.addPoint((int) Math.round(a * start.x + b * corner.x + c * end.x),
					(int) Math.round(a * start.y + b * corner.y + c * end.y));
			}
		}
		result.addPoint(points.getPoint(points.size() - 1));
		return result;
	}

	/** the point at the radius from the corner towards the other end, at most half way */
	private static Point towards(Point corner, Point other, int radius) {
		double length = Math.hypot(other.x - corner.x, other.y - corner.y);
		if (length == 0) {
			return corner.getCopy();
		}
		double distance = Math.min(radius, length / 2);
		return new Point((int) Math.round(corner.x + (other.x - corner.x) * distance / length),
			(int) Math.round(corner.y + (other.y - corner.y) * distance / length));
	}
}
