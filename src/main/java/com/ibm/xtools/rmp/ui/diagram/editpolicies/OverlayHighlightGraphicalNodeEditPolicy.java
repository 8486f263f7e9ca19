/*
 * Shows the same translucent overlay highlight as the creation policy, but for connection targets.
 * The host is highlighted only when the drop request is a GEF Request for which the host returns
 * an executable command. Each show replaces the previous highlight at once, erase starts a
 * fade-out, and animationComplete, registered as the fade listener, detaches the figure and clears
 * both feedback fields.
 */
package com.ibm.xtools.rmp.ui.diagram.editpolicies;

import com.ibm.xtools.rmp.ui.diagram.figures.FigureUtilities;
import com.ibm.xtools.rmp.ui.diagram.figures.IAnimationListener;
import com.ibm.xtools.rmp.ui.diagram.figures.OverlayHighlightFigure;
import com.ibm.xtools.rmp.ui.diagram.figures.RMPDiagramColorConstants;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.DropRequest;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.GraphicalNodeEditPolicy;

public class OverlayHighlightGraphicalNodeEditPolicy extends
	GraphicalNodeEditPolicy implements IAnimationListener {

	protected OverlayHighlightFigure targetFeedbackFigure;
	private IFigure feedbackLayer;

	private boolean outerGlow = false;

	@Override
	protected void showTargetConnectionFeedback(DropRequest request) {
		super.showTargetConnectionFeedback(request);

		// DropRequest is an interface, so this check guards the cast; implementations that are not
		// a Request get no highlight.
		if (request instanceof Request) {
			// Asking the host for the real command means a target that cannot accept the
			// connection is not highlighted.
			Command cmd = getHost().getCommand((Request) request);
			if (cmd != null && cmd.canExecute()) {
				//Show the translucent box if draging around a node.
				EditPart editPart = getHost();
				if (!(editPart instanceof DiagramEditPart)) {
					if (targetFeedbackFigure != null) {
						animationComplete(targetFeedbackFigure);
					}
					feedbackLayer = getFeedbackLayer();
					targetFeedbackFigure = new OverlayHighlightFigure(
						getHostFigure(), 600,
						RMPDiagramColorConstants.diagramBlueOutline,
						FigureUtilities.isAnimationEnabled());
					targetFeedbackFigure.initialize(getFeedbackLayer());
					targetFeedbackFigure.addFadeListener(this);
					feedbackLayer.add(targetFeedbackFigure);
				}
			}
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
		// The identity check keeps a callback from an already replaced highlight from removing the
		// current one.
		if (targetFeedbackFigure != null && source == targetFeedbackFigure) {
			
			if (feedbackLayer != null) {
				feedbackLayer.remove(targetFeedbackFigure);
			}

			targetFeedbackFigure.cancelFade();
			feedbackLayer = null;
			targetFeedbackFigure = null;
		}
	}

	/**
	 * @param outerGlow whether to show the outer-glow
	 */
	public void setOuterGlow(boolean outerGlow) {
		this.outerGlow = outerGlow;
		// Changing the flag drops the current highlight at once; with no highlight held, the call
		// passes null and does nothing because of the null check in animationComplete.
		animationComplete(targetFeedbackFigure);
	}

	/**
	 * @return whether to show the outer-glow
	 */
	public boolean getOuterGlow() {
		return outerGlow;
	}

}
