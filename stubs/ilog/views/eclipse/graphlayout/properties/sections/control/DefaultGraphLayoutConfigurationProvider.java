/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.properties.sections.control.DefaultGraphLayoutConfigurationProvider
 * (ILOG JViews is not served, see README): offers no layout (0), uniform-length edges
 * (1), grid (2), the hierarchical layouts (3: left to right 4-6, top to bottom 7-9, each
 * polyline, orthogonal and straight) and the tree layouts (11: left to right straight 12
 * and orthogonal 13, radial 14, tip-over 15, top to bottom straight 16 and orthogonal
 * 17, balloon 18). A layout stands for the choice whose layout is of its kind and has
 * its flow direction, link style, mode and properties.
 */
package ilog.views.eclipse.graphlayout.properties.sections.control;

import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;
import ilog.views.eclipse.graphlayout.runtime.grid.IlvGridLayout;
import ilog.views.eclipse.graphlayout.runtime.hierarchical.IlvHierarchicalLayout;
import ilog.views.eclipse.graphlayout.runtime.tree.IlvTreeLayout;
import ilog.views.eclipse.graphlayout.runtime.uniformlengthedges.IlvUniformLengthEdgesLayout;

import java.util.ArrayList;
import java.util.List;

public class DefaultGraphLayoutConfigurationProvider implements IGraphLayoutConfigurationProvider {

	private final List<GraphLayoutConfiguration> configurations = new ArrayList<GraphLayoutConfiguration>();

	private boolean created;

	public List<GraphLayoutConfiguration> getGraphLayoutConfigurations() {
		if (!created) {
			created = true;
			createConfigurations();
		}
		return configurations;
	}

	protected void createConfigurations() {
		GraphLayoutConfigurationFactory factory = createGraphLayoutConfigurationFactory();
		addGraphLayoutConfiguration(factory.createNoneConfiguration());
		addGraphLayoutConfiguration(new GraphLayoutConfiguration(1, "Uniform length edges", new IlvUniformLengthEdgesLayout())); //$NON-NLS-1$
		addGraphLayoutConfiguration(new GraphLayoutConfiguration(2, "Grid", new IlvGridLayout())); //$NON-NLS-1$
		addGraphLayoutConfiguration(factory.createHierarchicalConfiguration());
		addGraphLayoutConfiguration(factory.createTreeConfiguration());
	}

	protected GraphLayoutConfigurationFactory createGraphLayoutConfigurationFactory() {
		return new GraphLayoutConfigurationFactory(this);
	}

	protected void addGraphLayoutConfiguration(GraphLayoutConfiguration configuration) {
		configurations.add(configuration);
	}

	public GraphLayoutConfiguration getGraphLayoutConfiguration(Object id) {
		for (GraphLayoutConfiguration configuration : configurations) {
			if (configuration.getID().equals(id)) {
				return configuration;
			}
		}
		return null;
	}

	public void removeGraphLayoutConfiguration(GraphLayoutConfiguration configuration) {
		configurations.remove(configuration);
	}

	public Object getConfigurationID(IlvGraphLayout layout) {
		for (GraphLayoutConfiguration configuration : getGraphLayoutConfigurations()) {
			List<GraphLayoutConfiguration> choices = configuration.getChildren().isEmpty()
				? List.of(configuration) : configuration.getChildren();
			for (GraphLayoutConfiguration choice : choices) {
				if (layout == null ? choice.getReferenceGraphLayout() == null : key(layout).equals(key(choice.getReferenceGraphLayout()))) {
					return choice.getID();
				}
			}
		}
		return null;
	}

	/** @return the kind of the layout with its flow direction, link style, mode and properties */
	static String key(IlvGraphLayout layout) {
		if (layout == null) {
			return ""; //$NON-NLS-1$
		}
		String key = layout.getClass().getName() + ' ' + layout.getGlobalLinkStyle();
		if (layout instanceof IlvHierarchicalLayout) {
			key = IlvHierarchicalLayout.class.getName() + ' ' + layout.getGlobalLinkStyle() + ' '
				+ ((IlvHierarchicalLayout) layout).getFlowDirection();
		} else if (layout instanceof IlvTreeLayout) {
			key += " " + ((IlvTreeLayout) layout).getFlowDirection() + ' ' + ((IlvTreeLayout) layout).getLayoutMode(); //$NON-NLS-1$
		}
		return key + ' ' + layout.getProperties();
	}

	/** makes the choices */
	public static class GraphLayoutConfigurationFactory {

		/**
		 * @param provider the provider the choices are made for
		 */
		public GraphLayoutConfigurationFactory(DefaultGraphLayoutConfigurationProvider provider) {
		}

		public GraphLayoutConfiguration createNoneConfiguration() {
			return new GraphLayoutConfiguration(0, "None", null); //$NON-NLS-1$
		}

		protected IlvHierarchicalLayout createHierarchicalTopToBottomPolylineLayout() {
			return hierarchical(8, 3);
		}

		protected IlvHierarchicalLayout createHierarchicalLeftToRightPolylineLayout() {
			return hierarchical(2, 3);
		}

		GraphLayoutConfiguration createHierarchicalConfiguration() {
			GraphLayoutConfiguration group = new GraphLayoutConfiguration(3, "Hierarchical", null); //$NON-NLS-1$
			group.addChildConfiguration(new GraphLayoutConfiguration(4, "Left to right", createHierarchicalLeftToRightPolylineLayout())); //$NON-NLS-1$
			group.addChildConfiguration(new GraphLayoutConfiguration(5, "Left to right, orthogonal", hierarchical(2, 2))); //$NON-NLS-1$
			group.addChildConfiguration(new GraphLayoutConfiguration(6, "Left to right, straight", hierarchical(2, 1))); //$NON-NLS-1$
			group.addChildConfiguration(new GraphLayoutConfiguration(7, "Top to bottom", createHierarchicalTopToBottomPolylineLayout())); //$NON-NLS-1$
			group.addChildConfiguration(new GraphLayoutConfiguration(8, "Top to bottom, orthogonal", hierarchical(8, 2))); //$NON-NLS-1$
			group.addChildConfiguration(new GraphLayoutConfiguration(9, "Top to bottom, straight", hierarchical(8, 1))); //$NON-NLS-1$
			return group;
		}

		GraphLayoutConfiguration createTreeConfiguration() {
			GraphLayoutConfiguration group = new GraphLayoutConfiguration(11, "Tree", null); //$NON-NLS-1$
			group.addChildConfiguration(new GraphLayoutConfiguration(12, "Left to right", tree(2, 1, 0))); //$NON-NLS-1$
			group.addChildConfiguration(new GraphLayoutConfiguration(13, "Left to right, orthogonal", tree(2, 2, 0))); //$NON-NLS-1$
			group.addChildConfiguration(new GraphLayoutConfiguration(14, "Radial", tree(8, 1, 2))); //$NON-NLS-1$
			group.addChildConfiguration(new GraphLayoutConfiguration(15, "Tip over", tree(8, 2, 10))); //$NON-NLS-1$
			group.addChildConfiguration(new GraphLayoutConfiguration(16, "Top to bottom", tree(8, 1, 0))); //$NON-NLS-1$
			group.addChildConfiguration(new GraphLayoutConfiguration(17, "Top to bottom, orthogonal", tree(8, 2, 0))); //$NON-NLS-1$
			group.addChildConfiguration(new GraphLayoutConfiguration(18, "Balloon", tree(8, 1, 7))); //$NON-NLS-1$
			return group;
		}

		static IlvHierarchicalLayout hierarchical(int flowDirection, int linkStyle) {
			IlvHierarchicalLayout layout = new IlvHierarchicalLayout();
			layout.setFlowDirection(flowDirection);
			layout.setGlobalLinkStyle(linkStyle);
			return layout;
		}

		private static IlvTreeLayout tree(int flowDirection, int linkStyle, int mode) {
			IlvTreeLayout layout = new IlvTreeLayout();
			layout.setFlowDirection(flowDirection);
			layout.setGlobalLinkStyle(linkStyle);
			layout.setLayoutMode(mode);
			return layout;
		}
	}
}
