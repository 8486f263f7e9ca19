/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout (ILOG
 * JViews is not served, see README): a layout attached to a graph model. A run places
 * the graph's movable nodes by the rule of the layout's kind, starting at the top left
 * of their current boxes (each connected component on its own, side by side, where the
 * kind supports that and it is enabled), and then shapes the links between them: an
 * orthogonal link style gives two right-angled bends, the others none. The layout does
 * not run on its own when the graph changes (auto layout is only a setting here), and
 * nested graphs are not traversed.
 */
package ilog.views.eclipse.graphlayout.runtime;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class IlvGraphLayout implements GraphModelListener {

	/** the orthogonal link style: links bend at right angles */
	protected static final int ORTHOGONAL_STYLE = 2;

	/** the gap between the connected components laid out side by side */
	private static final float COMPONENT_OFFSET = 40;

	private IlvGraphModel graphModel;

	private final Map<String, Object> properties = new TreeMap<String, Object>();

	private final Set<Object> fixed = new HashSet<Object>();

	private final Map<Object, Integer> linkStyles = new HashMap<Object, Integer>();

	private final Map<Object, IlvRect> placed = new HashMap<Object, IlvRect>();

	private boolean layoutOfConnectedComponents = true;

	private boolean autoLayout;

	private int globalLinkStyle;

	private IlvLinkClipInterface linkClip;

	public void attach(IlvGraphModel model) {
		detach();
		graphModel = model;
		model.addGraphModelListener(this);
	}

	public void detach() {
		if (graphModel != null) {
			graphModel.removeGraphModelListener(this);
			graphModel = null;
		}
	}

	public IlvGraphModel getGraphModel() {
		return graphModel;
	}

	/** nothing: the layout does not run on its own when the graph changes */
	public void contentsChanged(GraphModelEvent event) {
	}

	public void setProperty(String key, Object value) {
		properties.put(key, value);
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}

	/** @return the properties set, by key */
	public Map<String, Object> getProperties() {
		return properties;
	}

	/** @return a new layout of the same kind and parameters, without the properties */
	public abstract IlvGraphLayout copy();

	/** gives the copy this layout's parameters */
	protected void copyParameters(IlvGraphLayout copy) {
		copy.layoutOfConnectedComponents = layoutOfConnectedComponents;
		copy.autoLayout = autoLayout;
		copy.globalLinkStyle = globalLinkStyle;
		copy.linkClip = linkClip;
	}

	public boolean supportsLayoutOfConnectedComponents() {
		return false;
	}

	public boolean isLayoutOfConnectedComponentsEnabled() {
		return layoutOfConnectedComponents;
	}

	public void setLayoutOfConnectedComponentsEnabled(boolean enabled) {
		layoutOfConnectedComponents = enabled;
	}

	public boolean isAutoLayout() {
		return autoLayout;
	}

	public void setAutoLayout(boolean autoLayout) {
		// This is only stored. The layout never reruns when the graph changes, while JViews lays
		// out again after a change when auto layout is on.
		this.autoLayout = autoLayout;
	}

	public int getGlobalLinkStyle() {
		return globalLinkStyle;
	}

	public void setGlobalLinkStyle(int style) {
		globalLinkStyle = style;
	}

	/** gives the link a style of its own */
	public void setLinkStyle(Object link, int style) {
		linkStyles.put(link, style);
	}

	/** @return the link's own style, else the global one */
	protected int getLinkStyle(Object link) {
		Integer style = linkStyles.get(link);
		return style != null ? style : globalLinkStyle;
	}

	public void setLinkClipInterface(IlvLinkClipInterface linkClip) {
		this.linkClip = linkClip;
	}

	/** a fixed node is not moved, a fixed link not reshaped */
	public void setFixed(Object nodeOrLink, boolean isFixed) {
		if (isFixed) {
			fixed.add(nodeOrLink);
		} else {
			fixed.remove(nodeOrLink);
		}
	}

	public boolean isFixed(Object nodeOrLink) {
		return fixed.contains(nodeOrLink);
	}

	/** @return whether the layout may move the node */
	protected boolean isMovable(Object node) {
		return !isFixed(node);
	}

	public IlvGraphLayoutReport performLayout() {
		return performLayout(true, true);
	}

	public IlvGraphLayoutReport performLayout(boolean force, boolean redraw) {
		return performLayout(force, redraw, false);
	}

	/**
	 * Runs the layout on the attached graph, where it is forced or the graph needs it.
	 * 
	 * @param traverse whether nested graphs would be laid out too: they are not here
	 */
	public IlvGraphLayoutReport performLayout(boolean force, boolean redraw, boolean traverse) {
		// The traverse flag is ignored and nested graphs are never laid out, while JViews also
		// lays out the nested graphs when it is true.
		IlvGraphLayoutReport report = new IlvGraphLayoutReport();
		IlvGraphModel model = getGraphModel();
		if (model == null || !force && !model.isLayoutNeeded(this)) {
			return report;
		}
		model.beforeLayout(this, redraw);
		placed.clear();
		layout(redraw);
		placed.clear();
		model.afterLayout(this, report, redraw);
		return report;
	}

	/** places the nodes, component by component where enabled, then shapes the links */
	protected void layout(boolean redraw) {
		List<Object> nodes = list(getGraphModel().getNodes());
		if (!nodes.isEmpty()) {
			IlvRect region = box(nodes);
			if (supportsLayoutOfConnectedComponents() && isLayoutOfConnectedComponentsEnabled()) {
				float x = region.x;
				for (List<Object> component : components(nodes)) {
					IlvRect box = layoutNodes(component, new IlvPoint(x, region.y), redraw);
					x = box.x + box.width + COMPONENT_OFFSET;
				}
			} else {
				layoutNodes(nodes, new IlvPoint(region.x, region.y), redraw);
			}
		}
		layoutLinks(redraw);
	}

	/**
	 * Places the nodes by the layout's rule from the origin.
	 * 
	 * @return the box of the nodes placed
	 */
	protected IlvRect layoutNodes(List<Object> nodes, IlvPoint origin, boolean redraw) {
		return box(nodes);
	}

	/** gives each link between nodes of the graph the shape of its style, along the way its nodes lie */
	protected void layoutLinks(boolean redraw) {
		for (Object link : list(getGraphModel().getLinks())) {
			shapeLink(link, getLinkStyle(link), 0, redraw);
		}
	}

	/** moves the node's top left to the point, unless it is fixed */
	protected void move(Object node, float x, float y, boolean redraw) {
		if (isMovable(node)) {
			IlvRect box = box(node);
			placed.put(node, new IlvRect(x, y, box.width, box.height));
			getGraphModel().moveNode(node, x, y, redraw);
		}
	}

	/** @return the node's box, where this run placed it */
	protected IlvRect box(Object node) {
		IlvRect box = placed.get(node);
		return new IlvRect(box != null ? box : getGraphModel().boundingBox(node));
	}

	/** @return the box around the nodes */
	protected IlvRect box(List<Object> nodes) {
		IlvRect all = null;
		for (Object node : nodes) {
			if (all == null) {
				all = box(node);
			} else {
				all.add(box(node));
			}
		}
		return all == null ? new IlvRect() : all;
	}

	/**
	 * Shapes a link of the graph, unless it is fixed or a loop: it leaves and enters the
	 * middle of the sides of its nodes that face each other along the flow direction (2
	 * or 1 across, 8 or 4 down or up, 0 the way the nodes lie further apart); the
	 * orthogonal style bends it twice halfway.
	 */
	protected void shapeLink(Object link, int style, int flowDirection, boolean redraw) {
		IlvGraphModel model = getGraphModel();
		Object fromNode = model.getFrom(link);
		Object toNode = model.getTo(link);
		if (isFixed(link) || fromNode == toNode || fromNode == null || toNode == null) {
			return;
		}
		IlvRect from = box(fromNode);
		IlvRect to = box(toNode);
		boolean across = flowDirection == 1 || flowDirection == 2 || flowDirection == 0
			&& Math.abs(centre(to).x - centre(from).x) > Math.abs(centre(to).y - centre(from).y);
		IlvPoint start;
		IlvPoint end;
		if (across) {
			boolean forward = centre(to).x >= centre(from).x;
			start = new IlvPoint(forward ? from.x + from.width : from.x, centre(from).y);
			end = new IlvPoint(forward ? to.x : to.x + to.width, centre(to).y);
		} else {
			boolean forward = centre(to).y >= centre(from).y;
			start = new IlvPoint(centre(from).x, forward ? from.y + from.height : from.y);
			end = new IlvPoint(centre(to).x, forward ? to.y : to.y + to.height);
		}
		IlvPoint[] bends = new IlvPoint[0];
		if (style == ORTHOGONAL_STYLE && (across ? start.y != end.y : start.x != end.x)) {
			float middle = across ? (start.x + end.x) / 2 : (start.y + end.y) / 2;
			bends = across ? new IlvPoint[] {new IlvPoint(middle, start.y), new IlvPoint(middle, end.y)}
				: new IlvPoint[] {new IlvPoint(start.x, middle), new IlvPoint(end.x, middle)};
		}
		if (linkClip != null) {
			start = linkClip.getConnectionPoint(from, centre(from), bends.length > 0 ? bends[0] : centre(to));
			end = linkClip.getConnectionPoint(to, centre(to), bends.length > 0 ? bends[bends.length - 1] : centre(from));
		}
		model.reshapeLink(link, start, bends, 0, bends.length - 1, end, redraw);
	}

	protected static IlvPoint centre(IlvRect box) {
		return new IlvPoint(box.x + box.width / 2, box.y + box.height / 2);
	}

	/** @return the links between the nodes, each node's targets in the model's order */
	protected Map<Object, List<Object>> targets(List<Object> nodes) {
		Map<Object, List<Object>> targets = new HashMap<Object, List<Object>>();
		for (Object node : nodes) {
			targets.put(node, new ArrayList<Object>());
		}
		for (Object link : list(getGraphModel().getLinks())) {
			Object from = getGraphModel().getFrom(link);
			Object to = getGraphModel().getTo(link);
			if (from != to && targets.containsKey(from) && targets.containsKey(to)) {
				targets.get(from).add(to);
			}
		}
		return targets;
	}

	/** @return the connected components of the nodes, in the order of their first nodes */
	private List<List<Object>> components(List<Object> nodes) {
		Map<Object, List<Object>> targets = targets(nodes);
		Map<Object, Set<Object>> neighbours = new HashMap<Object, Set<Object>>();
		for (Object node : nodes) {
			neighbours.put(node, new LinkedHashSet<Object>(targets.get(node)));
		}
		for (Object node : nodes) {
			for (Object target : targets.get(node)) {
				neighbours.get(target).add(node);
			}
		}
		List<List<Object>> components = new ArrayList<List<Object>>();
		Set<Object> seen = new HashSet<Object>();
		for (Object node : nodes) {
			if (seen.add(node)) {
				List<Object> component = new ArrayList<Object>();
				component.add(node);
				for (int i = 0; i < component.size(); i++) {
					for (Object next : neighbours.get(component.get(i))) {
						if (seen.add(next)) {
							component.add(next);
						}
					}
				}
				Collections.sort(component, (a, b) -> nodes.indexOf(a) - nodes.indexOf(b));
				components.add(component);
			}
		}
		return components;
	}

	@SuppressWarnings("rawtypes")
	protected static List<Object> list(Enumeration elements) {
		List<Object> list = new ArrayList<Object>();
		while (elements.hasMoreElements()) {
			list.add(elements.nextElement());
		}
		return list;
	}
}
