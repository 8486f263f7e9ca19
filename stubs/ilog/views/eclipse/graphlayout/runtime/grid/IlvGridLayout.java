/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.runtime.grid.IlvGridLayout (ILOG
 * JViews is not served, see README): puts the nodes, in the graph's order, in the cells
 * of a grid of as many columns as rows, each cell as big as the biggest node.
 */
package ilog.views.eclipse.graphlayout.runtime.grid;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;

import java.util.List;

public class IlvGridLayout extends IlvGraphLayout {

	/** the gap between the cells */
	private static final float OFFSET = 20;

	@Override
	public IlvGraphLayout copy() {
		IlvGridLayout copy = new IlvGridLayout();
		copyParameters(copy);
		return copy;
	}

	@Override
	protected IlvRect layoutNodes(List<Object> nodes, IlvPoint origin, boolean redraw) {
		int columns = (int) Math.ceil(Math.sqrt(nodes.size()));
		float width = 0;
		float height = 0;
		for (Object node : nodes) {
			width = Math.max(width, box(node).width);
			height = Math.max(height, box(node).height);
		}
		for (int i = 0; i < nodes.size(); i++) {
			move(nodes.get(i), origin.x + (i % columns) * (width + OFFSET), origin.y + (i / columns) * (height + OFFSET),
				redraw);
		}
		return box(nodes);
	}
}
