package com.ibm.xtools.rmp.ui.diagram.ilvlayout;

import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.GraphLayout;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * A layout factory for flow diagrams, which are laid out only hierarchically: a flow
 * diagram plug-in subclasses it with the layouts it makes.
 */
public abstract class FlowLayoutFactory extends AbstractLayoutFactory {

	/** the hierarchical layouts and the performance enhanced one */
	public static final Collection<GraphLayout> SUPPORTED_GRAPH_LAYOUTS = Collections.unmodifiableList(Arrays.asList(
		GraphLayout.HORIZONTAL_HIERARCHICAL_LITERAL, GraphLayout.HORIZONTAL_ORTHOGONAL_HIERARCHICAL_LITERAL,
		GraphLayout.HORIZONTAL_STRAIGHT_HIERARCHICAL_LITERAL, GraphLayout.VERTICAL_HIERARCHICAL_LITERAL,
		GraphLayout.VERTICAL_ORTHOGONAL_HIERARCHICAL_LITERAL, GraphLayout.VERTICAL_STRAIGHT_HIERARCHICAL_LITERAL,
		GraphLayout.PERFORMANCE_ENHANCED_LITERAL));

	public Collection<GraphLayout> supportedGraphLayouts() {
		return SUPPORTED_GRAPH_LAYOUTS;
	}
}
