/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editpolicies.PopupBarEditPolicy
 * (the GMF runtime is not served, see README): the popup bar of an edit part, here only
 * its test of whether a figure belongs to a popup bar.
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;

public class PopupBarEditPolicy extends AbstractEditPolicy {

	/** the balloon a popup bar shows its buttons in */
	public static class PopupBarFigure extends Figure {
	}

	/** @return whether the object is a popup bar's balloon or one of its buttons */
	protected boolean isDiagramAssistant(Object object) {
		return object instanceof PopupBarFigure
			|| object instanceof IFigure && ((IFigure) object).getParent() instanceof PopupBarFigure;
	}
}
