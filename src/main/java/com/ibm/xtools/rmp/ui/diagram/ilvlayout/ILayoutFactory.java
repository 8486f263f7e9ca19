package com.ibm.xtools.rmp.ui.diagram.ilvlayout;

import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.GraphLayout;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.LabelLayout;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.LinkLayout;

import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;
import ilog.views.eclipse.graphlayout.runtime.labellayout.IlvLabelLayout;

import java.util.Collection;

/**
 * Makes the ILOG layouts that the layout literals kept in a diagram's layout style stand
 * for, and tells the literal a layout stands for. A diagram plug-in gives one for its
 * diagrams, with the layouts it supports.
 */
public interface ILayoutFactory {

	Collection<GraphLayout> supportedGraphLayouts();

	Collection<LinkLayout> supportedLinkLayouts();

	Collection<LabelLayout> supportedLabelLayouts();

	IlvGraphLayout createGraphLayout(GraphLayout graphLayout);

	/** @return the link layout, or <code>null</code> for none */
	IlvGraphLayout createLinkLayout(LinkLayout linkLayout);

	/** @return the label layout, or <code>null</code> for none */
	IlvLabelLayout createLabelLayout(LabelLayout labelLayout);

	GraphLayout getGraphLayoutLiteral(Object layout);

	LinkLayout getLinkLayoutLiteral(Object layout);

	LabelLayout getLabelLayoutLiteral(Object layout);
}
