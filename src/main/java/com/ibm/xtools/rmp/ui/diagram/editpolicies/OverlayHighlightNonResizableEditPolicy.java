package com.ibm.xtools.rmp.ui.diagram.editpolicies;

import com.ibm.xtools.rmp.ui.diagram.figures.OverlayHighlightDragFeedbackFigure;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.NonResizableEditPolicyEx;
import org.eclipse.gmf.runtime.diagram.ui.internal.figures.IExpandableFigure;

public class OverlayHighlightNonResizableEditPolicy extends
	NonResizableEditPolicyEx {

	/** drag feedback shape **/
	protected IFigure dragFigure = null;

	private boolean showLiveConnectionFeedback = true;

	public boolean isShowLiveConnectionFeedback() {
		return showLiveConnectionFeedback;
	}

	public void setShowLiveConnectionFeedback(boolean showLiveConnectionFeedback) {
		this.showLiveConnectionFeedback = showLiveConnectionFeedback;
	}

	/**
	 * Create the drag feedback figure
	 */
	protected IFigure createDragSourceFeedbackFigure() {
		dragFigure = new OverlayHighlightDragFeedbackFigure(
			getOriginalFigureForFeedback());
		addFeedback(dragFigure);
		return dragFigure;
	}

	/**
	 * Returns the figure that the drag feedback will mimic
	 * 
	 * @return mimicedFigure
	 */
	protected IFigure getOriginalFigureForFeedback() {
		return getHostFigure();
	}

	@Override
	protected void showChangeBoundsFeedback(ChangeBoundsRequest request) {
		super.showChangeBoundsFeedback(request);
		// Show live connection feedback only if enabled.
		if (isShowLiveConnectionFeedback()) {
			getConnectionFeedbackHelper().initialize(
				getOriginalFigureForFeedback(), dragFigure);

			// Change bounds request. Move the connection
			IGraphicalEditPart host = (IGraphicalEditPart) getHost();
			for (ConnectionEditPart cep : host.getSourceConnections()) {
				getConnectionFeedbackHelper().showConnectionMoveFeedback(cep,
					true);
			}
			for (ConnectionEditPart cep : host.getTargetConnections()) {
				getConnectionFeedbackHelper().showConnectionMoveFeedback(cep,
					false);
			}
		}
	}

	@Override
	protected void eraseChangeBoundsFeedback(ChangeBoundsRequest request) {
		super.eraseChangeBoundsFeedback(request);

		IGraphicalEditPart host = (IGraphicalEditPart) getHost();
		for (ConnectionEditPart cep : host.getSourceConnections()) {
			getConnectionFeedbackHelper().eraseConnectionMoveFeedback(cep,
				true);
		}
		for (ConnectionEditPart cep : host.getTargetConnections()) {
			getConnectionFeedbackHelper().eraseConnectionMoveFeedback(cep,
				false);
		}

		dragFigure = null;
	}

	protected Rectangle getInitialFeedbackBounds() {
		IFigure hostFigure = getOriginalFigureForFeedback();
		// if there is not a host figure then the edit part needs to override
		// getInitialFeedbackBounds
		Rectangle hostFigureBounds = null;
		if (hostFigure instanceof IExpandableFigure) {
			hostFigureBounds = ((IExpandableFigure) hostFigure)
				.getExtendedBounds().getCopy();
		} else {
			hostFigureBounds = hostFigure.getBounds().getCopy();
		}
		return hostFigureBounds;
	}

	/**
	 * Returns the scaled feedback layer.
	 * 
	 * @return The layer that will control the feedback.
	 */
	protected IFigure getFeedbackLayer() {
		return getLayer(LayerConstants.SCALED_FEEDBACK_LAYER);
	}

	private ConnectionFeedbackHelper connectionFeedbackHelper;

	private ConnectionFeedbackHelper getConnectionFeedbackHelper() {
		if (connectionFeedbackHelper == null) {
			connectionFeedbackHelper = createConnectionFeedbackHelper();
		}
		return connectionFeedbackHelper;
	}

	/**
	 * subclasses can override to provide a different connection feedback helper
	 * 
	 * @return the ConnectionFeedbackHelper
	 */
	protected ConnectionFeedbackHelper createConnectionFeedbackHelper() {
		return new ConnectionFeedbackHelperSlidableAnchor();
	}
}
