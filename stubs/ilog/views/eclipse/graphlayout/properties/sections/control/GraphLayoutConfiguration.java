/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.properties.sections.control.GraphLayoutConfiguration
 * (ILOG JViews is not served, see README): a layout to choose, by id and label, with the
 * layout it stands for, or a group of such choices.
 */
package ilog.views.eclipse.graphlayout.properties.sections.control;

import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;

import java.util.ArrayList;
import java.util.List;

public class GraphLayoutConfiguration {

	private final Object id;

	private String label;

	private String description;

	private IlvGraphLayout referenceGraphLayout;

	private final List<GraphLayoutConfiguration> children = new ArrayList<GraphLayoutConfiguration>();

	public GraphLayoutConfiguration(Object id, String label, IlvGraphLayout referenceGraphLayout) {
		this.id = id;
		this.label = label;
		this.referenceGraphLayout = referenceGraphLayout;
	}

	public Object getID() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** @return the layout this choice stands for, or <code>null</code> for none */
	public IlvGraphLayout getReferenceGraphLayout() {
		return referenceGraphLayout;
	}

	public void setReferenceGraphLayout(IlvGraphLayout layout) {
		referenceGraphLayout = layout;
	}

	public List<GraphLayoutConfiguration> getChildren() {
		return children;
	}

	public void addChildConfiguration(GraphLayoutConfiguration child) {
		children.add(child);
	}

	public GraphLayoutConfiguration getChildConfiguration(Object childID) {
		for (GraphLayoutConfiguration child : children) {
			if (child.getID().equals(childID)) {
				return child;
			}
		}
		return null;
	}

	public void removeChildConfiguration(GraphLayoutConfiguration child) {
		children.remove(child);
	}
}
