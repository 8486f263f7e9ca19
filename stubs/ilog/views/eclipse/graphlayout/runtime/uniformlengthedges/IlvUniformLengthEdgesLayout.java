/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.runtime.uniformlengthedges.IlvUniformLengthEdgesLayout
 * (ILOG JViews is not served, see README): puts the nodes, in the graph's order, on a
 * circle just big enough for them, so that the links between neighbours are of one
 * length.
 */
package ilog.views.eclipse.graphlayout.runtime.uniformlengthedges;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;

import java.util.List;

public class IlvUniformLengthEdgesLayout extends IlvGraphLayout {

	/** the gap between neighbours on the circle */
	private static final float OFFSET = 20;

	@Override
	public IlvGraphLayout copy() {
		IlvUniformLengthEdgesLayout copy = new IlvUniformLengthEdgesLayout();
		copyParameters(copy);
		return copy;
	}

	@Override
	public boolean supportsLayoutOfConnectedComponents() {
		return true;
	}

	@Override
	protected IlvRect layoutNodes(List<Object> nodes, IlvPoint origin, boolean redraw) {
		float size = 0;
		for (Object node : nodes) {
			size = Math.max(size, (float) Math.hypot(box(node).width, box(node).height));
		}
		float radius = nodes.size() < 2 ? 0 : Math.max(size, (float) (nodes.size() * (size + OFFSET) / (2 * Math.PI)));
		IlvPoint centre = new IlvPoint(origin.x + radius + size / 2, origin.y + radius + size / 2);
		for (int i = 0; i < nodes.size(); i++) {
			double angle = 2 * Math.PI * i / nodes.size() - Math.PI / 2;
			IlvRect box = box(nodes.get(i));
			move(nodes.get(i), centre.x + (float) (radius * Math.cos(angle)) - box.width / 2,
				centre.y + (float) (radius * Math.sin(angle)) - box.height / 2, redraw);
		}
		return box(nodes);
	}
}
