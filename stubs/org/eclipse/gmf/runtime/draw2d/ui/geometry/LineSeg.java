/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.draw2d.ui.geometry.LineSeg (the GMF runtime
 * is not served, see README): a line from an origin to a terminus.
 */
package org.eclipse.gmf.runtime.draw2d.ui.geometry;

import org.eclipse.draw2d.geometry.Point;

public class LineSeg {

	private final Point origin;

	private final Point terminus;

	public LineSeg(Point origin, Point terminus) {
		this.origin = origin;
		this.terminus = terminus;
	}

	public Point getOrigin() {
		return origin;
	}

	public Point getTerminus() {
		return terminus;
	}
}
