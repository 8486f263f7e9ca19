/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.runtime.labellayout.annealing.IlvAnnealingPointLabelDescriptor
 * (ILOG JViews is not served, see README): a label beside a box obstacle, centred on the
 * preferred side (1 left, 2 right, 4 above, 8 below).
 */
package ilog.views.eclipse.graphlayout.runtime.labellayout.annealing;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.eclipse.graphlayout.runtime.labellayout.IlvLabelingModel;

public class IlvAnnealingPointLabelDescriptor extends IlvAnnealingLabelDescriptor {

	private int preferredDirection;

	/**
	 * @param shape the shape of the obstacle; 0 is a rectangle, the only one here
	 */
	public IlvAnnealingPointLabelDescriptor(Object label, Object relatedObstacle, int shape, int preferredDirection) {
		// The shape is ignored and every obstacle counts as a box, while JViews also handles
		// elliptic obstacles.
		super(label, relatedObstacle);
		this.preferredDirection = preferredDirection;
	}

	public void setPreferredDirection(int direction) {
		preferredDirection = direction;
	}

	@Override
	IlvPoint place(IlvLabelingModel model, IlvRect labelBox) {
		if (getRelatedObstacle() == null) {
			return null;
		}
		IlvRect box = model.boundingBox(getRelatedObstacle());
		float centreX = box.x + (box.width - labelBox.width) / 2;
		float centreY = box.y + (box.height - labelBox.height) / 2;
		switch (preferredDirection) {
		case 1:
			return new IlvPoint(box.x - GAP - labelBox.width, centreY);
		case 2:
			return new IlvPoint(box.x + box.width + GAP, centreY);
		case 4:
			return new IlvPoint(centreX, box.y - GAP - labelBox.height);
		default:
			return new IlvPoint(centreX, box.y + box.height + GAP);
		}
	}
}
