/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.runtime.tree.IlvTreeLayout (ILOG
 * JViews is not served, see README): lays out the spanning tree the links give from the
 * nodes no link leads to. By layout mode: radial (2) puts each level on a circle round
 * the root, balloon (7) each node's children on a circle round it, tip-over (10) each
 * node on a row of its own, indented by its depth, and the others put the levels one
 * after the other in the flow direction (2 to the right, else down) with each node
 * centred on its children. Links are straight, or orthogonal by the link style.
 */
package ilog.views.eclipse.graphlayout.runtime.tree;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IlvTreeLayout extends IlvGraphLayout {

	private static final int RADIAL = 2;

	private static final int BALLOON = 7;

	private static final int TIP_OVER = 10;

	/** the gap between nodes */
	private static final float OFFSET = 20;

	private int flowDirection = 8;

	private int layoutMode;

	private int globalAlignment;

	private boolean categorizingLinks;

	private final Map<Object, List<Object>> children = new HashMap<Object, List<Object>>();

	public IlvTreeLayout() {
		setGlobalLinkStyle(1);
	}

	@Override
	public IlvGraphLayout copy() {
		IlvTreeLayout copy = new IlvTreeLayout();
		copyParameters(copy);
		copy.flowDirection = flowDirection;
		copy.layoutMode = layoutMode;
		copy.globalAlignment = globalAlignment;
		copy.categorizingLinks = categorizingLinks;
		return copy;
	}

	@Override
	public boolean supportsLayoutOfConnectedComponents() {
		return true;
	}

	public int getFlowDirection() {
		return flowDirection;
	}

	public void setFlowDirection(int flowDirection) {
		this.flowDirection = flowDirection;
	}

	public int getLayoutMode() {
		return layoutMode;
	}

	public void setLayoutMode(int layoutMode) {
		this.layoutMode = layoutMode;
	}

	public void setGlobalAlignment(int alignment) {
		globalAlignment = alignment;
	}

	public void setCategorizingLinks(boolean categorizing) {
		categorizingLinks = categorizing;
	}

	@Override
	protected void layoutLinks(boolean redraw) {
		boolean circular = layoutMode == RADIAL || layoutMode == BALLOON;
		for (Object link : list(getGraphModel().getLinks())) {
			shapeLink(link, circular ? 1 : getLinkStyle(link), circular ? 0 : flowDirection, redraw);
		}
	}

	@Override
	protected IlvRect layoutNodes(List<Object> nodes, IlvPoint origin, boolean redraw) {
		List<Object> roots = spanningTree(nodes);
		float size = 0;
		for (Object node : nodes) {
			IlvRect box = box(node);
			size = Math.max(size, (float) Math.hypot(box.width, box.height));
		}
		float position = 0;
		for (Object root : roots) {
			if (layoutMode == RADIAL || layoutMode == BALLOON) {
				float radius = (size + OFFSET) * depth(root);
				IlvPoint centre = new IlvPoint(origin.x + position + radius + size / 2, origin.y + radius + size / 2);
				placeCircular(root, centre, centre, 0, 0, 2 * Math.PI, size + OFFSET, redraw);
				position += 2 * radius + size + OFFSET;
			} else if (layoutMode == TIP_OVER) {
				position = placeTipOver(root, origin, position, 0, redraw);
			} else {
				position += placeLevels(root, origin, position, 0, levelDepths(nodes), redraw) + OFFSET;
			}
		}
		return box(nodes);
	}

	/** @return the roots, after keeping each node's children in the tree */
	private List<Object> spanningTree(List<Object> nodes) {
		Map<Object, List<Object>> targets = targets(nodes);
		Set<Object> led = new HashSet<Object>();
		for (List<Object> nodeTargets : targets.values()) {
			led.addAll(nodeTargets);
		}
		List<Object> starts = new ArrayList<Object>();
		for (Object node : nodes) {
			if (!led.contains(node)) {
				starts.add(node);
			}
		}
		starts.addAll(nodes);
		children.clear();
		List<Object> roots = new ArrayList<Object>();
		for (Object start : starts) {
			if (!children.containsKey(start)) {
				roots.add(start);
				List<Object> queue = new ArrayList<Object>();
				queue.add(start);
				children.put(start, new ArrayList<Object>());
				for (int i = 0; i < queue.size(); i++) {
					for (Object target : targets.get(queue.get(i))) {
						if (!children.containsKey(target)) {
							children.put(target, new ArrayList<Object>());
							children.get(queue.get(i)).add(target);
							queue.add(target);
						}
					}
				}
			}
		}
		return roots;
	}

	private int depth(Object node) {
		int depth = 0;
		for (Object child : children.get(node)) {
			depth = Math.max(depth, depth(child) + 1);
		}
		return depth;
	}

	private int leaves(Object node) {
		int leaves = children.get(node).isEmpty() ? 1 : 0;
		for (Object child : children.get(node)) {
			leaves += leaves(child);
		}
		return leaves;
	}

	/** @return the size along the flow of the biggest node of each depth */
	private List<Float> levelDepths(List<Object> nodes) {
		List<Float> depths = new ArrayList<Float>();
		for (Object node : nodes) {
			int depth = depthInTree(node);
			while (depths.size() <= depth) {
				depths.add(0f);
			}
			IlvRect box = box(node);
			depths.set(depth, Math.max(depths.get(depth), flowDirection == 2 ? box.width : box.height));
		}
		return depths;
	}

	private int depthInTree(Object node) {
		for (Map.Entry<Object, List<Object>> parent : children.entrySet()) {
			if (parent.getValue().contains(node)) {
				return depthInTree(parent.getKey()) + 1;
			}
		}
		return 0;
	}

	/**
	 * Places the subtree at its depth, from the position across the flow.
	 * 
	 * @return the size of the subtree across the flow
	 */
	private float placeLevels(Object node, IlvPoint origin, float position, int depth, List<Float> depths,
		boolean redraw) {
		boolean across = flowDirection == 2;
		IlvRect box = box(node);
		float own = across ? box.height : box.width;
		float width = 0;
		for (Object child : children.get(node)) {
			width += (width > 0 ? OFFSET : 0) + placeLevels(child, origin, position + width, depth + 1, depths, redraw);
		}
		float shift = Math.max(0, (own - width) / 2);
		if (shift > 0) {
			// a node wider than its children: centre them under it
			for (Object child : children.get(node)) {
				shiftSubtree(child, across ? 0 : shift, across ? shift : 0, redraw);
			}
		}
		width = Math.max(width, own);
		float along = 0;
		for (int i = 0; i < depth; i++) {
			along += depths.get(i) + OFFSET * 2;
		}
		float at = position + (width - own) / 2;
		move(node, across ? origin.x + along : origin.x + at, across ? origin.y + at : origin.y + along, redraw);
		return width;
	}

	private void shiftSubtree(Object node, float dx, float dy, boolean redraw) {
		IlvRect box = box(node);
		move(node, box.x + dx, box.y + dy, redraw);
		for (Object child : children.get(node)) {
			shiftSubtree(child, dx, dy, redraw);
		}
	}

	/** puts the node's centre at the point, and its children round the centre in its share of the angles */
	private void placeCircular(Object node, IlvPoint point, IlvPoint centre, int depth, double from, double to,
		float step, boolean redraw) {
		IlvRect box = box(node);
		move(node, point.x - box.width / 2, point.y - box.height / 2, redraw);
		double angle = from;
		for (Object child : children.get(node)) {
			double share = (to - from) * leaves(child) / leaves(node);
			double middle = angle + share / 2;
			IlvPoint around = layoutMode == BALLOON ? point : centre;
			float radius = layoutMode == BALLOON ? step : step * (depth + 1);
			IlvPoint at = new IlvPoint(around.x + (float) (radius * Math.cos(middle)),
				around.y + (float) (radius * Math.sin(middle)));
			placeCircular(child, at, centre, depth + 1, angle, angle + share, step, redraw);
			angle += share;
		}
	}

	/** @return the position along the flow after the subtree, each node on a row of its own */
	private float placeTipOver(Object node, IlvPoint origin, float position, int depth, boolean redraw) {
		IlvRect box = box(node);
		move(node, origin.x + depth * OFFSET * 2, origin.y + position, redraw);
		position += box.height + OFFSET;
		for (Object child : children.get(node)) {
			position = placeTipOver(child, origin, position, depth + 1, redraw);
		}
		return position;
	}
}
