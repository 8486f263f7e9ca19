/*
 * Overlays a translucent highlight on the host figure while a creation request it understands
 * targets a node, on the feedback layer and in addition to the superclass feedback.
 * showTargetFeedback builds a fresh OverlayHighlightFigure on each call, first dropping any
 * earlier one, and registers this policy as that figure's fade listener. eraseTargetFeedback only
 * starts a fade-out. The figure is detached and both feedback fields are cleared in
 * animationComplete, so the two fields are always set and reset together.
 */
package com.ibm.xtools.rmp.ui.diagram.editpolicies;

import com.ibm.xtools.rmp.ui.diagram.figures.FigureUtilities;
import com.ibm.xtools.rmp.ui.diagram.figures.IAnimationListener;
import com.ibm.xtools.rmp.ui.diagram.figures.OverlayHighlightFigure;
import com.ibm.xtools.rmp.ui.diagram.figures.RMPDiagramColorConstants;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.CreationEditPolicy;

public class OverlayHighlightCreationEditPolicy extends CreationEditPolicy
	implements IAnimationListener {

	//These fields are used for managing feedback.
	private OverlayHighlightFigure targetFeedbackFigure;
	/**
	 * Layer the current highlight was added to, kept next to targetFeedbackFigure so
	 * animationComplete can remove it; null whenever no highlight is held.
	 */
	private IFigure feedbackLayer;

	private boolean outerGlow = false;

	@Override
	public void showTargetFeedback(Request request) {
		super.showTargetFeedback(request);

		//Show the translucent box if draging around a node.
		EditPart editPart = getHost();

		if (understandsRequest(request)) {
			// The diagram itself never gets a highlight; only hosts that are not the diagram edit
			// part do.
			if (!(editPart instanceof DiagramEditPart)) {
				if (targetFeedbackFigure != null) {
					// Show can be called many times during one drag, so the old highlight is
					// removed at once instead of waiting for its fade; otherwise highlights would
					// stack on the layer.
					animationComplete(targetFeedbackFigure);
				}
				feedbackLayer = getFeedbackLayer();
				targetFeedbackFigure = new OverlayHighlightFigure(
					getHostFigure(), 300, RMPDiagramColorConstants.diagramBlueOutline,
					FigureUtilities.isAnimationEnabled());
				targetFeedbackFigure.initialize(getFeedbackLayer());
				targetFeedbackFigure.addFadeListener(this);
				feedbackLayer.add(targetFeedbackFigure);
			}
		}

	}

	@Override
	public void eraseTargetFeedback(Request request) {
		super.eraseTargetFeedback(request);
		if (targetFeedbackFigure != null) {
			targetFeedbackFigure.fadeOut();
		}
	}

	/**
	 * Called back with a figure whose fade finished, or called directly. The identity check
	 * ignores a late callback from a highlight that was already replaced, so the current one is
	 * not removed by mistake.
	 */
	public void animationComplete(IFigure source) {
		if (targetFeedbackFigure != null && source == targetFeedbackFigure) {
			
			if (feedbackLayer != null) {
				feedbackLayer.remove(targetFeedbackFigure);
			}

			// Any running fade is stopped because this path is also reached directly from
			// showTargetFeedback while the old figure may still be fading.
			targetFeedbackFigure.cancelFade();
			feedbackLayer = null;
			targetFeedbackFigure = null;
		}
	}

	/**
	 * @param outerGlow
	 *            whether to show the outer-glow
	 */
	public void setOuterGlow(boolean outerGlow) {
		this.outerGlow = outerGlow;
	}

	/**
	 * @return whether to show the outer-glow
	 */
	public boolean getOuterGlow() {
		return outerGlow;
	}


	/**
	 * Returns the feedback layer.
	 * 
	 * @return the feedback layer
	 */
	protected IFigure getFeedbackLayer() {
		return getLayer(LayerConstants.FEEDBACK_LAYER);
	}

	/** @return the layer for the specified key. */
	protected IFigure getLayer(Object key) {
		// Looks up the layer through the LayerManager found from the host edit part.
		return LayerManager.Helper.find(getHost()).getLayer(key);
	}

	/**
	 * Returns the host's figure.
	 * 
	 * @return the host's figure
	 */
	protected IFigure getHostFigure() {
		return ((GraphicalEditPart) getHost()).getFigure();
	}

}
