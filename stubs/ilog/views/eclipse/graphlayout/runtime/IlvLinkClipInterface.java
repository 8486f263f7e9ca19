/*
 * Stand-in for ILOG JViews' link clip interface of ilog.views.eclipse.graphlayout.runtime
 * (ILOG JViews is not served, see README): moves the point where a link meets a node
 * onto where the link should end, such as the node's border.
 */
package ilog.views.eclipse.graphlayout.runtime;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;

public interface IlvLinkClipInterface {

	/**
	 * @param nodeBox the box of the node the link ends at
	 * @param proposed the point the layout proposes, inside or on the box
	 * @param towards the next point of the link, away from the node
	 * @return the point where the link should meet the node
	 */
	IlvPoint getConnectionPoint(IlvRect nodeBox, IlvPoint proposed, IlvPoint towards);
}
