/*
 * Stand-in for GEF's org.eclipse.gef.editpolicies.GraphicalEditPolicy (the GEF jar that is
 * served is too old for this plug-in, see README): a policy that shows feedback on its
 * host's layers.
 */
package org.eclipse.gef.editpolicies;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.LayerManager;

public abstract class GraphicalEditPolicy extends AbstractEditPolicy {

	protected IFigure getHostFigure() {
		return ((GraphicalEditPart) getHost()).getFigure();
	}

	protected IFigure getLayer(Object layer) {
		return LayerManager.Helper.find(getHost()).getLayer(layer);
	}

	protected IFigure getFeedbackLayer() {
		return getLayer(LayerConstants.FEEDBACK_LAYER);
	}

	protected void addFeedback(IFigure figure) {
		getFeedbackLayer().add(figure);
	}

	protected void removeFeedback(IFigure figure) {
		getFeedbackLayer().remove(figure);
	}
}
