/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.gmf.properties.sections.control.GMFDefaultLinkLayoutConfigurationProvider
 * (ILOG JViews is not served, see README): the link layouts offered on GMF diagrams: no
 * layout (0), the hierarchical routings that keep the nodes in place (1: left to right
 * 2, orthogonal 3, top to bottom 4, orthogonal 5), the short-link routings (6:
 * orthogonal 60, direct 61) and the long-link routing (7).
 */
package ilog.views.eclipse.graphlayout.gmf.properties.sections.control;

import ilog.views.eclipse.graphlayout.properties.sections.control.DefaultGraphLayoutConfigurationProvider;
import ilog.views.eclipse.graphlayout.properties.sections.control.GraphLayoutConfiguration;
import ilog.views.eclipse.graphlayout.runtime.hierarchical.IlvHierarchicalLayout;
import ilog.views.eclipse.graphlayout.runtime.link.longlink.IlvLongLinkLayout;
import ilog.views.eclipse.graphlayout.runtime.link.shortlink.IlvShortLinkLayout;

public class GMFDefaultLinkLayoutConfigurationProvider extends DefaultGraphLayoutConfigurationProvider {

	@Override
	protected void createConfigurations() {
		addGraphLayoutConfiguration(new GraphLayoutConfiguration(0, "None", null)); //$NON-NLS-1$
		GraphLayoutConfiguration hierarchicals = new GraphLayoutConfiguration(1, "Hierarchical", null); //$NON-NLS-1$
		hierarchicals.addChildConfiguration(new GraphLayoutConfiguration(2, "Left to right", hierarchical(2, 3))); //$NON-NLS-1$
		hierarchicals.addChildConfiguration(new GraphLayoutConfiguration(3, "Left to right, orthogonal", hierarchical(2, 2))); //$NON-NLS-1$
		hierarchicals.addChildConfiguration(new GraphLayoutConfiguration(4, "Top to bottom", hierarchical(8, 3))); //$NON-NLS-1$
		hierarchicals.addChildConfiguration(new GraphLayoutConfiguration(5, "Top to bottom, orthogonal", hierarchical(8, 2))); //$NON-NLS-1$
		addGraphLayoutConfiguration(hierarchicals);
		GraphLayoutConfiguration shorts = new GraphLayoutConfiguration(6, "Short links", null); //$NON-NLS-1$
		shorts.addChildConfiguration(new GraphLayoutConfiguration(60, "Orthogonal", shortLinks(2))); //$NON-NLS-1$
		shorts.addChildConfiguration(new GraphLayoutConfiguration(61, "Direct", shortLinks(4))); //$NON-NLS-1$
		addGraphLayoutConfiguration(shorts);
		addGraphLayoutConfiguration(new GraphLayoutConfiguration(7, "Long links", new IlvLongLinkLayout())); //$NON-NLS-1$
	}

	private static IlvHierarchicalLayout hierarchical(int flowDirection, int linkStyle) {
		IlvHierarchicalLayout layout = new IlvHierarchicalLayout();
		layout.setFlowDirection(flowDirection);
		layout.setGlobalLinkStyle(linkStyle);
		layout.setIncrementalMode(true);
		layout.setGlobalIncrementalNodeMovementMode(3);
		return layout;
	}

	private static IlvShortLinkLayout shortLinks(int linkStyle) {
		IlvShortLinkLayout layout = new IlvShortLinkLayout();
		layout.setGlobalLinkStyle(linkStyle);
		return layout;
	}
}
