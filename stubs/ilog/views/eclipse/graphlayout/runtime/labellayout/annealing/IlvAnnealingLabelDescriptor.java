/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.runtime.labellayout.annealing.IlvAnnealingLabelDescriptor
 * (ILOG JViews is not served, see README): where a label goes relative to the obstacle
 * it belongs to.
 */
package ilog.views.eclipse.graphlayout.runtime.labellayout.annealing;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.eclipse.graphlayout.runtime.labellayout.IlvLabelingModel;

public abstract class IlvAnnealingLabelDescriptor {

	/** the gap between a label and its obstacle */
	static final float GAP = 2;

	private final Object relatedObstacle;

	/** whether the layout may correct the label's place: it has no corrections to make here */
	private boolean autoCorrect;

	private float maxDistFromPath = Float.MAX_VALUE;

	protected IlvAnnealingLabelDescriptor(Object label, Object relatedObstacle) {
		this.relatedObstacle = relatedObstacle;
	}

	public Object getRelatedObstacle() {
		return relatedObstacle;
	}

	public void setAutoCorrect(boolean autoCorrect) {
		this.autoCorrect = autoCorrect;
	}

	public float getMaxDistFromPath() {
		return maxDistFromPath;
	}

	public void setMaxDistFromPath(float distance) {
		maxDistFromPath = distance;
	}

	/** @return the top left the label of that box gets, or <code>null</code> to leave it */
	abstract IlvPoint place(IlvLabelingModel model, IlvRect labelBox);
}
