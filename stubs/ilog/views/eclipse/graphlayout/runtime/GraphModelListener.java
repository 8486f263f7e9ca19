/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.runtime.GraphModelListener
 * (ILOG JViews is not served, see README): told of the changes of a graph model.
 */
package ilog.views.eclipse.graphlayout.runtime;

public interface GraphModelListener {

	void contentsChanged(GraphModelEvent event);
}
