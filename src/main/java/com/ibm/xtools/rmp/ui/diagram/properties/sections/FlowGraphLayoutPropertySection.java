/*
 * Property section for flow layouts that supplies its own configuration provider, which keeps the
 * configurations its superclass creates except those found under 2, 1 and 11.
 */
package com.ibm.xtools.rmp.ui.diagram.properties.sections;

import ilog.views.eclipse.graphlayout.properties.sections.control.GraphLayoutConfiguration;
import ilog.views.eclipse.graphlayout.properties.sections.control.IGraphLayoutConfigurationProvider;

public class FlowGraphLayoutPropertySection extends GraphLayoutPropertySection {

	@Override
	protected IGraphLayoutConfigurationProvider createGraphLayoutConfigurationProvider() {
		return new FlowGrpahLayoutConfigurationProvider();
	}
	
	/**
	 * We need to filter some algorithms for the flow layout
	 * 
	 */
	protected class FlowGrpahLayoutConfigurationProvider extends RMPGraphLayoutConfigurationProvider{

		protected FlowGrpahLayoutConfigurationProvider() {
			super();
		}

		@Override
		protected void createConfigurations() {
			super.createConfigurations();
			// The superclass call must run first so the configurations exist; each lookup may
			// return null, and then nothing is removed.
			GraphLayoutConfiguration configuration = getGraphLayoutConfiguration(2);
			if(configuration != null){
				removeGraphLayoutConfiguration(configuration);
			}
			configuration = getGraphLayoutConfiguration(1);
			if(configuration != null){
				removeGraphLayoutConfiguration(configuration);
			}
			configuration = getGraphLayoutConfiguration(11);
			if(configuration != null){
				removeGraphLayoutConfiguration(configuration);
			}
		}
		
	}
	
}
