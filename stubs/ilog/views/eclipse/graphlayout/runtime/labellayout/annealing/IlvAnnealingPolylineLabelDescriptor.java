/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.runtime.labellayout.annealing.IlvAnnealingPolylineLabelDescriptor
 * (ILOG JViews is not served, see README): a label beside a link, at its start (anchor 1),
 * its end (2) or its middle (else), on the left (side 1) or right of its way, the
 * preferred distance from it but no further than the maximum.
 */
package ilog.views.eclipse.graphlayout.runtime.labellayout.annealing;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.eclipse.graphlayout.runtime.labellayout.IlvLabelingModel;

public class IlvAnnealingPolylineLabelDescriptor extends IlvAnnealingLabelDescriptor {

	private final int anchor;

	private final int side;

	private final float startOffset;

	private final float endOffset;

	private float preferredDistFromPath = GAP;

	/**
	 * @param startOffset how far along the link from its start a start label goes
	 * @param endOffset how far back along the link from its end an end label goes
	 */
	public IlvAnnealingPolylineLabelDescriptor(Object label, Object relatedObstacle, int anchor, int side,
		float startOffset, float endOffset) {
		super(label, relatedObstacle);
		this.anchor = anchor;
		this.side = side;
		this.startOffset = startOffset;
		this.endOffset = endOffset;
	}

	public void setPreferredDistFromPath(float distance) {
		preferredDistFromPath = distance;
	}

	@Override
	IlvPoint place(IlvLabelingModel model, IlvRect labelBox) {
		IlvPoint[] points = getRelatedObstacle() == null ? null : model.getPolylinePoints(getRelatedObstacle());
		if (points == null || points.length < 2) {
			return null;
		}
		IlvPoint from;
		IlvPoint to;
		float along;
		if (anchor == 1) {
			from = points[0];
			to = points[1];
			along = startOffset + labelBox.width / 2;
		} else if (anchor == 2) {
			from = points[points.length - 1];
			to = points[points.length - 2];
			along = endOffset + labelBox.width / 2;
		} else {
			from = points[(points.length - 1) / 2];
			to = points[(points.length - 1) / 2 + 1];
			along = (float) Math.hypot(to.x - from.x, to.y - from.y) / 2;
		}
		float length = Math.max(1, (float) Math.hypot(to.x - from.x, to.y - from.y));
		float dx = (to.x - from.x) / length;
		float dy = (to.y - from.y) / length;
		along = Math.min(along, length);
		// the normal on the label's side of the way from start to end
		float sign = (side == 1) == (anchor != 2) ? 1 : -1;
		float distance = Math.min(preferredDistFromPath, getMaxDistFromPath())
			+ (Math.abs(dx) * labelBox.height + Math.abs(dy) * labelBox.width) / 2;
		float centreX = from.x + dx * along + sign * dy * distance;
		float centreY = from.y + dy * along - sign * dx * distance;
		return new IlvPoint(centreX - labelBox.width / 2, centreY - labelBox.height / 2);
	}
}
