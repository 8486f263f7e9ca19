/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.gmf.properties.sections.control.GMFDefaultGraphLayoutConfigurationProvider
 * (ILOG JViews is not served, see README): the graph layouts offered on GMF diagrams,
 * those of the default provider.
 */
package ilog.views.eclipse.graphlayout.gmf.properties.sections.control;

import ilog.views.eclipse.graphlayout.properties.sections.control.DefaultGraphLayoutConfigurationProvider;

public class GMFDefaultGraphLayoutConfigurationProvider extends DefaultGraphLayoutConfigurationProvider {
}
