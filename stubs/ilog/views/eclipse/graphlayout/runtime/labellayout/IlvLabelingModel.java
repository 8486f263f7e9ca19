/*
 * Stand-in for ILOG JViews' labeling model of ilog.views.eclipse.graphlayout.runtime.labellayout
 * (ILOG JViews is not served, see README): the labels a label layout places, the boxes
 * of the labels and of the obstacles they belong to, and the points of the obstacles
 * that are links.
 */
package ilog.views.eclipse.graphlayout.runtime.labellayout;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.util.List;

public interface IlvLabelingModel {

	List<Object> getLabels();

	IlvRect boundingBox(Object labelOrObstacle);

	/** @return the points of the obstacle, from start to end, where it is a link; else <code>null</code> */
	IlvPoint[] getPolylinePoints(Object obstacle);

	/** moves the label's top left to the point */
	void moveLabel(Object label, float x, float y, boolean redraw);
}
