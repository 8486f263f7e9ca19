/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.properties.sections.control.IGraphLayoutConfigurationProvider
 * (ILOG JViews is not served, see README): the layouts a layout section offers.
 */
package ilog.views.eclipse.graphlayout.properties.sections.control;

import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;

import java.util.List;

public interface IGraphLayoutConfigurationProvider {

	List<GraphLayoutConfiguration> getGraphLayoutConfigurations();

	/** @return the id of the choice the layout stands for, or <code>null</code> */
	Object getConfigurationID(IlvGraphLayout layout);
}
