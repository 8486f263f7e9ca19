package com.ibm.xtools.rmp.ui.diagram.editparts;

import ilog.views.eclipse.graphlayout.labellayout.ILabelEditPart;
import ilog.views.eclipse.graphlayout.labellayout.IObstacleEditPart;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Base class for diagram links. Implement {@link IObstacleEditPart} so the graph layout algorithms
 * (link layout, label layout) can query properties about the link that are necessary for computing
 * layout.
 */
public abstract class ConnectionNodeEditPart extends
		org.eclipse.gmf.runtime.diagram.ui.editparts.ConnectionNodeEditPart implements
		IObstacleEditPart {

	/**
	 * Creates a new edit part.
	 * 
	 * @param model
	 *            The view this edit part is attached to
	 */
	public ConnectionNodeEditPart(View model) {
		super(model);
	}

	/**
	 * Computes the list of related label edit parts (children).
	 * 
	 * @return the labels
	 */
	public Collection<ILabelEditPart> getLabels() {
		List<ILabelEditPart> obstacles = new ArrayList<ILabelEditPart>();
		for (EditPart ep : (List<EditPart>) getChildren()) {
			if (ep instanceof ILabelEditPart) {
				obstacles.add((ILabelEditPart) ep);
			}
		}
		return obstacles;
	}

	@Override
	public void deactivate() {
		if (!isActive())
			return;
		removeNotationalListeners();
		removeSemanticListeners();

		super.deactivate();
	}
}
