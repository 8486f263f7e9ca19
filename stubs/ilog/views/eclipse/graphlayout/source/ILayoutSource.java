/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.source.ILayoutSource (ILOG
 * JViews is not served, see README): the layouts of one grapher edit part.
 */
package ilog.views.eclipse.graphlayout.source;

import ilog.views.eclipse.graphlayout.IGrapherEditPart;
import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;
import ilog.views.eclipse.graphlayout.runtime.labellayout.IlvLabelLayout;

public interface ILayoutSource {

	IGrapherEditPart getEditPart();

	/** @return the model of the edit part */
	Object getModel();

	/** @return the layout of the nodes, attached to the graph of the edit part */
	IlvGraphLayout getGraphLayout();

	/** @return the layout of the links, attached to the graph of the edit part, or <code>null</code> */
	IlvGraphLayout getLinkLayout();

	/** @return the layout of the labels, or <code>null</code> */
	IlvLabelLayout getLabelLayout();

	/** makes the layouts ready */
	void initialize();

	/** lets go of the layouts */
	void dispose();
}
