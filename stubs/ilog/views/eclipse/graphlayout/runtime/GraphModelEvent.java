/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.runtime.GraphModelEvent (ILOG
 * JViews is not served, see README): a node or link of a graph model that changed, and
 * how, as bits of its type.
 */
package ilog.views.eclipse.graphlayout.runtime;

public class GraphModelEvent {

	/** the bit of the type of an event for a node or link added to the graph */
	public static final int NODE_OR_LINK_ADDED = 4;

	/** the bit of the type of an event for a node or link removed from the graph */
	public static final int NODE_OR_LINK_REMOVED = 8;

	private final Object nodeOrLink;

	private final int type;

	private final boolean adjusting;

	/**
	 * @param graphModel the graph model that changed
	 */
	public GraphModelEvent(IlvGraphModel graphModel, Object nodeOrLink, int type, boolean adjusting) {
		this.nodeOrLink = nodeOrLink;
		this.type = type;
		this.adjusting = adjusting;
	}

	public Object getNodeOrLink() {
		return nodeOrLink;
	}

	public int getType() {
		return type;
	}

	public boolean isAdjusting() {
		return adjusting;
	}
}
