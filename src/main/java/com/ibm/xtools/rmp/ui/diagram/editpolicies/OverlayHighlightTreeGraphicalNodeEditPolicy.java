/*
 * Highlights a tree-layout node as a connection target with the same fading overlay used by the
 * other overlay policies, but without asking the host for a command first. Each show call replaces
 * any earlier highlight immediately, erase only starts a fade, and animationComplete, registered
 * as the fade listener, detaches the figure and clears both fields when called with the current
 * one.
 */
package com.ibm.xtools.rmp.ui.diagram.editpolicies;

import com.ibm.xtools.rmp.ui.diagram.figures.FigureUtilities;
import com.ibm.xtools.rmp.ui.diagram.figures.IAnimationListener;
import com.ibm.xtools.rmp.ui.diagram.figures.OverlayHighlightFigure;
import com.ibm.xtools.rmp.ui.diagram.figures.RMPDiagramColorConstants;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.requests.DropRequest;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.TreeGraphicalNodeEditPolicy;

public class OverlayHighlightTreeGraphicalNodeEditPolicy extends
	TreeGraphicalNodeEditPolicy implements IAnimationListener {

	protected OverlayHighlightFigure targetFeedbackFigure;
	private IFigure feedbackLayer;

	@Override
	protected void showTargetConnectionFeedback(DropRequest request) {
		super.showTargetConnectionFeedback(request);

		//Show the translucent box if draging around a node.
		EditPart editPart = getHost();
		// The diagram background is never highlighted; only other hosts are.
		if (!(editPart instanceof DiagramEditPart)) {
			if (targetFeedbackFigure != null) {
				animationComplete(targetFeedbackFigure);
			}
			feedbackLayer = getFeedbackLayer();
			targetFeedbackFigure = new OverlayHighlightFigure(getHostFigure(),
				200, RMPDiagramColorConstants.diagramBlueOutline,
				FigureUtilities.isAnimationEnabled());
			targetFeedbackFigure.initialize(getFeedbackLayer());
			targetFeedbackFigure.addFadeListener(this);
			feedbackLayer.add(targetFeedbackFigure);
		}
	}

	@Override
	protected void eraseTargetConnectionFeedback(DropRequest request) {
		super.eraseTargetConnectionFeedback(request);
		if (targetFeedbackFigure != null) {
			targetFeedbackFigure.fadeOut();
		}
	}

	public void animationComplete(IFigure source) {
		// The identity check keeps a late callback from an already replaced highlight from
		// removing the current one.
		if (targetFeedbackFigure != null && source == targetFeedbackFigure) {
			if (feedbackLayer != null) {
				feedbackLayer.remove(targetFeedbackFigure);
			}

			feedbackLayer = null;
			targetFeedbackFigure = null;
		}
	}
}
