/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.runtime.hierarchical.IlvHierarchicalLayout
 * (ILOG JViews is not served, see README): puts the nodes on levels along the links,
 * each node one level after the furthest of its sources (links that close a cycle left
 * out), the levels one after the other in the flow direction (2 to the right, 1 to the
 * left, 4 up, else down) and the nodes of a level side by side, centred. Swim-lane
 * constraints keep their groups in lanes next to each other across the flow, each lane
 * as wide as its widest level and its margin on both sides. In incremental
 * mode the nodes whose movement mode is fixed (3) stay where they are; the links get the
 * global link style, or their own where the global one is 99.
 */
package ilog.views.eclipse.graphlayout.runtime.hierarchical;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IlvHierarchicalLayout extends IlvGraphLayout {

	/** the node movement mode that keeps a node in place in incremental mode */
	private static final int FIXED_MOVEMENT = 3;

	/** the link style by which each link has a style of its own */
	private static final int MIXED_STYLE = 99;

	/** the gap between the levels */
	private static final float LEVEL_OFFSET = 40;

	private int flowDirection = 8;

	private int connectorStyle;

	private boolean incrementalMode;

	private int globalMovementMode;

	private final Map<Object, Integer> movementModes = new HashMap<Object, Integer>();

	private boolean stairCaseElimination = true;

	private boolean bendElimination = true;

	private final List<IlvSwimLaneConstraint> constraints = new ArrayList<IlvSwimLaneConstraint>();

	public IlvHierarchicalLayout() {
		setGlobalLinkStyle(3);
	}

	@Override
	public IlvGraphLayout copy() {
		IlvHierarchicalLayout copy = new IlvHierarchicalLayout();
		copyParameters(copy);
		copy.flowDirection = flowDirection;
		copy.connectorStyle = connectorStyle;
		copy.incrementalMode = incrementalMode;
		copy.globalMovementMode = globalMovementMode;
		copy.stairCaseElimination = stairCaseElimination;
		copy.bendElimination = bendElimination;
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

	public void setConnectorStyle(int connectorStyle) {
		this.connectorStyle = connectorStyle;
	}

	public boolean isIncrementalMode() {
		return incrementalMode;
	}

	public void setIncrementalMode(boolean incrementalMode) {
		this.incrementalMode = incrementalMode;
	}

	public void setGlobalIncrementalNodeMovementMode(int mode) {
		globalMovementMode = mode;
	}

	public int getIncrementalNodeMovementMode(Object node) {
		Integer mode = movementModes.get(node);
		return mode != null ? mode : globalMovementMode;
	}

	public void setIncrementalNodeMovementMode(Object node, int mode) {
		movementModes.put(node, mode);
	}

	public boolean isOrthogonalStairCaseEliminationEnabled() {
		return stairCaseElimination;
	}

	public void setOrthogonalStairCaseEliminationEnabled(boolean enabled) {
		stairCaseElimination = enabled;
	}

	public boolean isNonorthogonalBendEliminationEnabled() {
		return bendElimination;
	}

	public void setNonorthogonalBendEliminationEnabled(boolean enabled) {
		bendElimination = enabled;
	}

	/** @return the gap between the nodes of a level */
	public float getHorizontalNodeOffset() {
		return 20;
	}

	public void addConstraint(IlvSwimLaneConstraint constraint) {
		constraints.add(constraint);
	}

	public void removeAllConstraints() {
		constraints.clear();
	}

	@Override
	protected boolean isMovable(Object node) {
		return super.isMovable(node)
			&& !(incrementalMode && getIncrementalNodeMovementMode(node) == FIXED_MOVEMENT);
	}

	@Override
	protected int getLinkStyle(Object link) {
		int style = super.getLinkStyle(link);
		return style == MIXED_STYLE ? 3 : style;
	}

	@Override
	protected void layoutLinks(boolean redraw) {
		for (Object link : list(getGraphModel().getLinks())) {
			shapeLink(link, getLinkStyle(link), flowDirection, redraw);
		}
	}

	@Override
	protected IlvRect layoutNodes(List<Object> nodes, IlvPoint origin, boolean redraw) {
		boolean across = flowDirection == 1 || flowDirection == 2;
		List<List<Object>> levels = levels(nodes);
		if (flowDirection == 1 || flowDirection == 4) {
			Collections.reverse(levels);
		}
		List<List<Object>> lanes = lanes(nodes);
		// the size of each lane's part of each level across the flow, and of each level along it
		float[][] widths = new float[lanes.size()][levels.size()];
		float[] depths = new float[levels.size()];
		for (int level = 0; level < levels.size(); level++) {
			for (Object node : levels.get(level)) {
				IlvRect box = box(node);
				int lane = laneOf(lanes, node);
				if (isMovable(node) && lane >= 0) {
					widths[lane][level] += (widths[lane][level] > 0 ? getHorizontalNodeOffset() : 0) + (across ? box.height : box.width);
					depths[level] = Math.max(depths[level], across ? box.width : box.height);
				}
			}
		}
		float end = across ? origin.x : origin.y;
		for (float depth : depths) {
			end += depth + LEVEL_OFFSET;
		}
		float laneStart = across ? origin.y : origin.x;
		for (int lane = 0; lane < lanes.size(); lane++) {
			IlvSwimLaneConstraint constraint = lane < constraints.size() ? sorted().get(lane) : null;
			float margin = constraint != null ? constraint.getMinMargin() : 0;
			float laneWidth = 0;
			for (float width : widths[lane]) {
				laneWidth = Math.max(laneWidth, width);
			}
			float levelStart = across ? origin.x : origin.y;
			for (int level = 0; level < levels.size(); level++) {
				float position = laneStart + margin + (laneWidth - widths[lane][level]) / 2;
				for (Object node : levels.get(level)) {
					if (isMovable(node) && lanes.get(lane).contains(node)) {
						IlvRect box = box(node);
						float along = levelStart + (depths[level] - (across ? box.width : box.height)) / 2;
						move(node, across ? along : position, across ? position : along, redraw);
						position += (across ? box.height : box.width) + getHorizontalNodeOffset();
					}
				}
				levelStart += depths[level] + LEVEL_OFFSET;
			}
			laneWidth += 2 * margin;
			if (constraint != null) {
				float start = across ? origin.x : origin.y;
				constraint.setCalcBoundingBox(across ? new IlvRect(start, laneStart, end - start - LEVEL_OFFSET, laneWidth)
					: new IlvRect(laneStart, start, laneWidth, end - start - LEVEL_OFFSET));
			}
			laneStart += laneWidth;
		}
		return box(nodes);
	}

	/** @return the constraints by their position indexes */
	private List<IlvSwimLaneConstraint> sorted() {
		List<IlvSwimLaneConstraint> sorted = new ArrayList<IlvSwimLaneConstraint>(constraints);
		Collections.sort(sorted, (a, b) -> a.getSpecPositionIndex() - b.getSpecPositionIndex());
		return sorted;
	}

	/** @return the nodes of each constrained lane in order, then a lane of the nodes of none */
	private List<List<Object>> lanes(List<Object> nodes) {
		List<List<Object>> lanes = new ArrayList<List<Object>>();
		List<Object> rest = new ArrayList<Object>(nodes);
		for (IlvSwimLaneConstraint constraint : sorted()) {
			List<Object> lane = new ArrayList<Object>(constraint.getGroup().getNodes());
			lane.retainAll(nodes);
			rest.removeAll(lane);
			lanes.add(lane);
		}
		if (!rest.isEmpty() || lanes.isEmpty()) {
			lanes.add(rest);
		}
		return lanes;
	}

	private static int laneOf(List<List<Object>> lanes, Object node) {
		for (int i = 0; i < lanes.size(); i++) {
			if (lanes.get(i).contains(node)) {
				return i;
			}
		}
		return -1;
	}

	/** @return the nodes of each level: a node lies one after the furthest of its sources */
	private List<List<Object>> levels(List<Object> nodes) {
		Map<Object, List<Object>> targets = targets(nodes);
		List<Object> finished = new ArrayList<Object>();
		Map<Object, Boolean> visiting = new HashMap<Object, Boolean>();
		for (Object node : nodes) {
			visit(node, targets, visiting, finished);
		}
		// finished holds the nodes after all they lead to: reversed, sources come first
		Collections.reverse(finished);
		Map<Object, Integer> level = new HashMap<Object, Integer>();
		List<List<Object>> levels = new ArrayList<List<Object>>();
		for (Object node : finished) {
			level.putIfAbsent(node, 0);
			for (Object target : targets.get(node)) {
				if (finished.indexOf(target) > finished.indexOf(node)) {
					level.put(target, Math.max(level.getOrDefault(target, 0), level.get(node) + 1));
				}
			}
		}
		for (Object node : nodes) {
			while (levels.size() <= level.get(node)) {
				levels.add(new ArrayList<Object>());
			}
			levels.get(level.get(node)).add(node);
		}
		return levels;
	}

	private static void visit(Object node, Map<Object, List<Object>> targets, Map<Object, Boolean> visiting,
		List<Object> finished) {
		if (visiting.containsKey(node)) {
			return;
		}
		visiting.put(node, Boolean.TRUE);
		for (Object target : targets.get(node)) {
			visit(target, targets, visiting, finished);
		}
		finished.add(node);
	}
}
