/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.draw2d.ui.geometry.PrecisionPointList (the
 * GMF runtime is not served, see README): a point list that takes fractions, rounded.
 */
package org.eclipse.gmf.runtime.draw2d.ui.geometry;

import org.eclipse.draw2d.geometry.PointList;

public class PrecisionPointList extends PointList {

	public void addPrecisionPoint(double x, double y) {
		addPoint((int) Math.round(x), (int) Math.round(y));
	}
}
