/*
 * Supplies FlowLayoutFactory.SUPPORTED_GRAPH_LAYOUTS as the supported layouts for the inherited
 * graph layout section filter.
 */
package com.ibm.xtools.rmp.ui.diagram.properties.sections;

import com.ibm.xtools.rmp.ui.diagram.ilvlayout.FlowLayoutFactory;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.GraphLayout;

import java.util.Collection;

public class FlowGraphLayoutSectionFilter extends GraphLayoutSectionFilter {

	@Override
	protected Collection<GraphLayout> supportedLayouts() {
		return FlowLayoutFactory.SUPPORTED_GRAPH_LAYOUTS;
	}

}
