package com.ibm.xtools.rmp.ui.diagram.editpolicies;

import com.ibm.xtools.rmp.ui.diagram.figures.FigureUtilities;
import com.ibm.xtools.rmp.ui.diagram.figures.IAnimationListener;
import com.ibm.xtools.rmp.ui.diagram.figures.OverlayHighlightFigure;
import com.ibm.xtools.rmp.ui.diagram.figures.RMPDiagramColorConstants;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editpolicies.SelectionEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;

/**
 * Selection edit policy for labels (or graphical elements contained in labels).
 * Draws a fading overlay highlight around the containing element.
 */
public class OverlayHighlightLabelSelectionEditPolicy extends
	SelectionEditPolicy implements IAnimationListener {

	protected OverlayHighlightFigure targetFeedbackFigure;
	private IFigure feedbackLayer;

	protected void showSelection() {
		EditPart editPart = getHost().getParent();

		//For cases when the label isn't contain in a node, don't show the overlay.
		if (!(editPart instanceof DiagramEditPart)) {
			if (targetFeedbackFigure != null) {
				animationComplete(targetFeedbackFigure);
			}

			if (targetFeedbackFigure == null) {
				feedbackLayer = getFeedbackLayer();
				targetFeedbackFigure = new OverlayHighlightFigure(((GraphicalEditPart)
					editPart).getFigure(), 600,
					RMPDiagramColorConstants.diagramBlueOutline,
					FigureUtilities.isAnimationEnabled());
				targetFeedbackFigure.initialize(getFeedbackLayer());
				targetFeedbackFigure.addFadeListener(this);
				feedbackLayer.add(targetFeedbackFigure);
				targetFeedbackFigure.fadeOut();
			}
		}
	}

	protected void hideSelection() {
		//No action needed.
	}

	public void animationComplete(IFigure source) {
		if (targetFeedbackFigure != null && source == targetFeedbackFigure) {
			if (feedbackLayer != null) {
				targetFeedbackFigure.cancelFade();
				feedbackLayer.remove(source);
				targetFeedbackFigure = null;
			}
			feedbackLayer = null;
		}
	}

}
