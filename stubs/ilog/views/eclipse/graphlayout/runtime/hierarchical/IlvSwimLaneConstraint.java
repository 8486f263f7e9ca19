/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.runtime.hierarchical.IlvSwimLaneConstraint
 * (ILOG JViews is not served, see README): keeps a group of nodes in a lane of its own,
 * a band along the flow; the lanes lie next to each other in the order of their
 * position indexes, with at least the margin between a lane's border and its nodes.
 * After a layout it holds the lane's box.
 */
package ilog.views.eclipse.graphlayout.runtime.hierarchical;

import ilog.views.IlvRect;

public class IlvSwimLaneConstraint {

	private final IlvNodeGroup group;

	private float minMargin;

	private int specPositionIndex;

	private IlvRect calcBoundingBox = new IlvRect();

	public IlvSwimLaneConstraint(IlvNodeGroup group) {
		this.group = group;
	}

	public IlvNodeGroup getGroup() {
		return group;
	}

	public void setMinMargin(float minMargin) {
		this.minMargin = minMargin;
	}

	float getMinMargin() {
		return minMargin;
	}

	public void setSpecPositionIndex(int index) {
		specPositionIndex = index;
	}

	int getSpecPositionIndex() {
		return specPositionIndex;
	}

	/** @return the box of the lane the last layout gave the group */
	public IlvRect getCalcBoundingBox() {
		return calcBoundingBox;
	}

	void setCalcBoundingBox(IlvRect box) {
		calcBoundingBox = box;
	}
}
