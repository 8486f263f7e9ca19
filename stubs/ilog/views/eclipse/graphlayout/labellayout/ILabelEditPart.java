/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.labellayout.ILabelEditPart (ILOG
 * JViews is not served, see README): the edit part of a label the label layout places.
 */
package ilog.views.eclipse.graphlayout.labellayout;

import ilog.views.eclipse.graphlayout.runtime.labellayout.annealing.IlvAnnealingLabelDescriptor;

import org.eclipse.gef.GraphicalEditPart;

public interface ILabelEditPart extends GraphicalEditPart {

	/** @return where the label goes relative to its obstacle */
	IlvAnnealingLabelDescriptor createLabelDescriptor();
}
