package com.ibm.xtools.rmp.ui.diagram.editparts;

import ilog.views.eclipse.graphlayout.labellayout.ILabelEditPart;
import ilog.views.eclipse.graphlayout.labellayout.IObstacleEditPart;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Base class for bordered shapes. Implement {@link IObstacleEditPart} so the graph layout algorithms
 * (link layout, label layout) can query properties about the shape that are necessary for computing
 * layout.
 */
public abstract class AbstractBorderedShapeEditPart
		extends org.eclipse.gmf.runtime.diagram.ui.editparts.AbstractBorderedShapeEditPart
		implements IObstacleEditPart {

	/**
	 * Creates a new edit part.
	 * 
	 * @param model
	 *            The view this edit part is attached to
	 */
	public AbstractBorderedShapeEditPart(View model) {
		super(model);
	}

	/**
	 * Computes the list of related label edit parts (children).
	 * 
	 * @return the labels
	 */
	public Collection<ILabelEditPart> getLabels() {
		Collection<ILabelEditPart> obstacles = new ArrayList<ILabelEditPart>();
		for (EditPart ep : getChildren()) {
			if (ep instanceof ILabelEditPart) {
				obstacles.add((ILabelEditPart) ep);
			}
		}
		return obstacles;
	}
}
