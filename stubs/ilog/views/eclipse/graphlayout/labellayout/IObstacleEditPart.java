/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.labellayout.IObstacleEditPart
 * (ILOG JViews is not served, see README): the edit part of a node or link that labels
 * belong to and that labels keep clear of.
 */
package ilog.views.eclipse.graphlayout.labellayout;

import java.util.Collection;

import org.eclipse.gef.GraphicalEditPart;

public interface IObstacleEditPart extends GraphicalEditPart {

	/** @return the labels of this obstacle */
	Collection<ILabelEditPart> getLabels();
}
