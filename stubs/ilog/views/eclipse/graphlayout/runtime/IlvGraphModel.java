/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.runtime.IlvGraphModel (ILOG
 * JViews is not served, see README): the graph a layout works on, its nodes with their
 * boxes and its links with their points, which the layout moves and reshapes through
 * it; it tells its listeners of changes, and is told before and after each layout.
 */
package ilog.views.eclipse.graphlayout.runtime;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public abstract class IlvGraphModel {

	private final List<GraphModelListener> listeners = new ArrayList<GraphModelListener>();

	@SuppressWarnings("rawtypes")
	public abstract Enumeration getNodes();

	@SuppressWarnings("rawtypes")
	public abstract Enumeration getLinks();

	public abstract int getNodesCount();

	public abstract boolean isLink(Object object);

	/** @return the node the link starts at */
	public abstract Object getFrom(Object link);

	/** @return the node the link ends at */
	public abstract Object getTo(Object link);

	public abstract IlvRect boundingBox(Object node);

	public abstract void moveNode(Object node, float x, float y, boolean redraw);

	/** @return the points of the link, from its start to its end */
	public abstract IlvPoint[] getLinkPoints(Object link);

	/**
	 * Gives the link a new shape: it starts at the from point, bends at the points from
	 * fromIndex to toIndex and ends at the to point.
	 */
	public abstract void reshapeLink(Object link, IlvPoint fromPoint, IlvPoint[] points, int fromIndex, int toIndex,
		IlvPoint toPoint, boolean redraw);

	/** @return whether the layout has anything to do on this graph */
	public boolean isLayoutNeeded(IlvGraphLayout layout) {
		// Any graph with nodes counts as needing a layout, unlike JViews, which skips a run when
		// nothing changed since the last one.
		return getNodesCount() > 0;
	}

	/** called before the layout runs on this graph */
	public void beforeLayout(IlvGraphLayout layout, boolean redraw) {
	}

	/** called after the layout ran on this graph */
	public void afterLayout(IlvGraphLayout layout, IlvGraphLayoutReport report, boolean redraw) {
	}

	public void addGraphModelListener(GraphModelListener listener) {
		listeners.add(listener);
	}

	public void removeGraphModelListener(GraphModelListener listener) {
		listeners.remove(listener);
	}

	protected boolean hasGraphModelListeners() {
		return !listeners.isEmpty();
	}

	public void fireGraphModelEvent(Object nodeOrLink, int type, boolean adjusting) {
		fireGraphModelEvent(new GraphModelEvent(this, nodeOrLink, type, adjusting));
	}

	protected void fireGraphModelEvent(GraphModelEvent event) {
		for (GraphModelListener listener : new ArrayList<GraphModelListener>(listeners)) {
			listener.contentsChanged(event);
		}
	}
}
