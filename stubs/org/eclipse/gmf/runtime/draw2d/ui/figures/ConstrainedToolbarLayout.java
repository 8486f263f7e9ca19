/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.draw2d.ui.figures.ConstrainedToolbarLayout
 * (the GMF runtime is not served, see README): a toolbar layout that keeps its children
 * within the container's length, shrinking them when there is too little room and, while
 * it stretches the major axis, sharing out what room is left.
 */
package org.eclipse.gmf.runtime.draw2d.ui.figures;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ToolbarLayout;

public class ConstrainedToolbarLayout extends ToolbarLayout {

	private boolean stretchMajorAxis = true;

	public ConstrainedToolbarLayout() {
	}

	public ConstrainedToolbarLayout(boolean vertical) {
		super(vertical);
	}

	public void setStretchMajorAxis(boolean stretch) {
		stretchMajorAxis = stretch;
	}

	@Override
	protected int[] lengths(List<IFigure> children, int room) {
		int[] lengths = super.lengths(children, room);
		int total = 0;
		for (int length : lengths) {
			total += length;
		}
		if (children.isEmpty() || total == room || (total < room && !stretchMajorAxis)) {
			return lengths;
		}
		int left = room;
		for (int i = 0; i < lengths.length; i++) {
			lengths[i] = total < room ? lengths[i] + (room - total) / lengths.length
				: total == 0 ? 0 : lengths[i] * room / total;
			left -= lengths[i];
		}
		lengths[lengths.length - 1] += left;
		return lengths;
	}
}
