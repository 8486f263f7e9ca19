/*
 * Keeps the popup bar figure built by the superclass so that, when the diagram assistant is first
 * shown, the bar can be hidden and passed to FigureUtilities for animation at its current size.
 */
package com.ibm.xtools.rmp.ui.diagram.editpolicies;

import com.ibm.xtools.rmp.ui.diagram.figures.FigureUtilities;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.PopupBarEditPolicy;

public class PopupBarEditPolicyWithAnimation extends PopupBarEditPolicy {

	/**
	 * Set in createPopupBarFigure; null until the superclass asks for the figure.
	 */
	private IFigure popupBalloon;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.gmf.runtime.diagram.ui.editpolicies.PopupBarEditPolicy#createPopupBarFigure()
	 */
	protected IFigure createPopupBarFigure() {
		popupBalloon = super.createPopupBarFigure();
		return popupBalloon;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.gmf.runtime.diagram.ui.editpolicies.PopupBarEditPolicy#showDiagramAssistant(org
	 * .eclipse.draw2d.geometry.Point)
	 */
	protected void showDiagramAssistant(Point referencePoint) {
		// Only call if the diagram assistant is not already
		// showing.
		if (isDiagramAssistantShowing() == false) {
			// The isDiagramAssistantShowing guard keeps a repeated show from restarting the
			// animation.
			super.showDiagramAssistant(referencePoint);
			if (popupBalloon != null) {
				// Hidden first, then handed to animateFigure together with its current size.
				popupBalloon.setVisible(false);
				FigureUtilities.animateFigure(popupBalloon, popupBalloon
					.getSize());
			}
		}
	}
}
