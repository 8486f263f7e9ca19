/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.requests.SetAllBendpointRequest (the
 * GMF runtime is not served, see README): asks a connection to go through the points,
 * from its source's end to its target's, with the reference points of its anchors.
 */
package org.eclipse.gmf.runtime.diagram.ui.requests;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.gef.Request;

public class SetAllBendpointRequest extends Request {

	private final PointList points;

	private final Point sourceReference;

	private final Point targetReference;

	public SetAllBendpointRequest(Object type, PointList points, Point sourceReference, Point targetReference) {
		super(type);
		this.points = points;
		this.sourceReference = sourceReference;
		this.targetReference = targetReference;
	}

	public PointList getPoints() {
		return points;
	}

	public Point getSourceReference() {
		return sourceReference;
	}

	public Point getTargetReference() {
		return targetReference;
	}
}
