/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.runtime.hierarchical.IlvNodeGroup
 * (ILOG JViews is not served, see README): a group of nodes a constraint is about.
 */
package ilog.views.eclipse.graphlayout.runtime.hierarchical;

import java.util.ArrayList;
import java.util.List;

public class IlvNodeGroup {

	private final List<Object> nodes = new ArrayList<Object>();

	public void add(Object node) {
		if (!nodes.contains(node)) {
			nodes.add(node);
		}
	}

	List<Object> getNodes() {
		return nodes;
	}
}
