package com.ibm.xtools.rmp.ui.diagram.editpolicies;

import com.ibm.xtools.rmp.ui.diagram.figures.FigureUtilities;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.DiagramPopupBarEditPolicy;

/**
 * EditPolicy that displays a popup bar for the diagram.
 * When the popup bar is made visible, a fade-in animation is performed.
 * 
 */
public class DiagramPopupBarEditPolicyWithAnimation
	extends DiagramPopupBarEditPolicy
{
	// Save a reference to the Popup Balloon so we can use it for the animation
	private IFigure popupBalloon;

	@Override
	protected IFigure createPopupBarFigure() {
		popupBalloon = super.createPopupBarFigure();
		return popupBalloon;
	}

	@Override
	protected void showDiagramAssistant(Point referencePoint) {
		// Check if the diagram assistant is already being shown
		if (isDiagramAssistantShowing()) {
			return;
		}

		super.showDiagramAssistant(referencePoint);

		if (popupBalloon != null) {
			popupBalloon.setVisible(false);
			
			// Perform an animation fade-in
			FigureUtilities.animateFigure(popupBalloon, popupBalloon.getSize());
		}
	}

}
