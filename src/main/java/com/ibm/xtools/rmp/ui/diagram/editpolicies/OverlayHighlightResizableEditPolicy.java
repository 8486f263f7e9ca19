/*
 * Supplies move and resize feedback for shapes: a move shows an overlay copy of the host figure, a
 * resize shows a CreationFeedbackFigure that animates when animation is enabled.
 * showSourceFeedback records which case applies before calling the superclass, and
 * createDragSourceFeedbackFigure and getInitialFeedbackBounds both branch on that flag. When live
 * connection feedback is on, the connection feedback helper is initialised with the host figure
 * and the current feedback figure, and move feedback is shown for each connection of the host and
 * of its border items. eraseSourceFeedback erases that feedback for the same connection sets
 * before the superclass removes its own.
 */
package com.ibm.xtools.rmp.ui.diagram.editpolicies;

import com.ibm.xtools.rmp.ui.diagram.figures.CreationFeedbackFigure;
import com.ibm.xtools.rmp.ui.diagram.figures.FigureUtilities;
import com.ibm.xtools.rmp.ui.diagram.figures.OverlayHighlightDragFeedbackFigure;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gmf.runtime.diagram.ui.editparts.AbstractBorderItemEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.ResizableShapeEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.internal.figures.IExpandableFigure;

public class OverlayHighlightResizableEditPolicy extends
	ResizableShapeEditPolicy {

	/** indicates the action (resize vs. drag) **/
	private boolean isResizing = false;

	/** drag feedback shape **/
	protected IFigure dragFigure = null;

	/**
	 * When false, showSourceFeedback leaves connections untouched and only the shape feedback is
	 * shown; true by default.
	 */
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
		// isResizing was set by showSourceFeedback for the current request. A move gets a figure
		// modelled on the host figure; a resize gets a CreationFeedbackFigure built with null
		// arguments.
		if (!isResizing) {
			dragFigure = new OverlayHighlightDragFeedbackFigure(
				getOriginalFigureForFeedback());
		} else {
			dragFigure = new CreationFeedbackFigure(null, null);

			if (FigureUtilities.isAnimationEnabled()) {
				((CreationFeedbackFigure) dragFigure).startAnimation();
			}
		}

		// The figure is also kept in dragFigure so showSourceFeedback can hand it to the
		// connection feedback helper.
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

	protected void removeFeedback(IFigure figure) {
		super.removeFeedback(figure);
		// stop the animation of the resize feedback figure
		if (figure instanceof CreationFeedbackFigure) {
			((CreationFeedbackFigure) figure).stopAnimation();
		}

		// dragFigure is cleared for any removed figure, whichever kind it was.
		dragFigure = null;
	}

	protected Rectangle getInitialFeedbackBounds() {
		// For a move, the bounds come from the mimicked figure, using the extended bounds of an
		// IExpandableFigure so the overlay covers them. Copies are returned so changing the
		// feedback bounds never moves the host figure.
		if (!isResizing) {
			IFigure figure = getOriginalFigureForFeedback();
			// if there is not a host figure then the edit part needs to
			// override getInitialFeedbackBounds
			Rectangle hostFigureBounds = null;
			if (figure instanceof IExpandableFigure) {
				hostFigureBounds = ((IExpandableFigure) figure)
					.getExtendedBounds().getCopy();
			} else {
				hostFigureBounds = figure.getBounds().getCopy();
			}

			return hostFigureBounds;
		} else {
			return super.getInitialFeedbackBounds();
		}
	}

	/**
	 * Returns the scaled feedback layer.
	 * 
	 * @return The layer that will control the feedback.
	 */
	protected IFigure getFeedbackLayer() {
		// The scaled feedback layer is used so the overlay follows the diagram zoom.
		return getLayer(LayerConstants.SCALED_FEEDBACK_LAYER);
	}

	public void eraseSourceFeedback(Request request) {
		// Erasing walks the same connection sets as showSourceFeedback, with true for source ends
		// and false for target ends, and runs before the superclass erases the shape feedback.
		IGraphicalEditPart host = (IGraphicalEditPart) getHost();
		for (ConnectionEditPart cep : getSourceConnections(host)) {
			getConnectionFeedbackHelper().eraseConnectionMoveFeedback(cep,
				true);
		}
		for (ConnectionEditPart cep : getTargetConnections(host)) {
			getConnectionFeedbackHelper().eraseConnectionMoveFeedback(cep,
				false);
		}

		super.eraseSourceFeedback(request);
	}

	public void showSourceFeedback(Request request) {
		// Reset on every call so a resize followed by a move does not keep taking the resize
		// branch.
		isResizing = false;
		if (REQ_RESIZE.equals(request.getType())) {
			isResizing = true;
		}
		super.showSourceFeedback(request);
		// Show live connection feedback only if enabled.
		if (isShowLiveConnectionFeedback()) {
			// Initialised again on each call so the helper works with the feedback figure of the
			// current drag.
			getConnectionFeedbackHelper().initialize(
				getOriginalFigureForFeedback(), dragFigure);

			// Only a ChangeBoundsRequest moves or resizes the shape, so connection ends get move
			// feedback only then.
			if (request instanceof ChangeBoundsRequest) {
				// Change bounds request. Move the connection
				IGraphicalEditPart host = (IGraphicalEditPart) getHost();
				for (ConnectionEditPart cep : getSourceConnections(host)) {
					getConnectionFeedbackHelper().showConnectionMoveFeedback(
						cep, true);
				}

				for (ConnectionEditPart cep : getTargetConnections(host)) {
					getConnectionFeedbackHelper().showConnectionMoveFeedback(
						cep, false);
				}
			}
		}
	}

	/**
	 * Collects the host's own outgoing connections plus those of each border item child; children
	 * of other kinds add nothing, and duplicates are not filtered.
	 */
	private List<ConnectionEditPart> getSourceConnections(IGraphicalEditPart host) {
		List<ConnectionEditPart> connections = new ArrayList<ConnectionEditPart>();
		connections.addAll(host.getSourceConnections());

		// For any border items, get their connections too.
		for (EditPart ep : (List<EditPart>) host.getChildren()) {
			if (ep instanceof AbstractBorderItemEditPart) {
				AbstractBorderItemEditPart abe = (AbstractBorderItemEditPart) ep;
				connections.addAll(abe.getSourceConnections());
			}
		}

		return connections;
	}

	/**
	 * Same collection as getSourceConnections, for incoming connections.
	 */
	private List<ConnectionEditPart> getTargetConnections(IGraphicalEditPart host) {
		List<ConnectionEditPart> connections = new ArrayList<ConnectionEditPart>();
		connections.addAll(host.getTargetConnections());

		// For any border items, get their connections too.
		for (EditPart ep : (List<EditPart>) host.getChildren()) {
			if (ep instanceof AbstractBorderItemEditPart) {
				AbstractBorderItemEditPart abe = (AbstractBorderItemEditPart) ep;
				connections.addAll(abe.getTargetConnections());
			}
		}

		return connections;
	}

	private ConnectionFeedbackHelper connectionFeedbackHelper;

	/**
	 * Created lazily through the overridable factory on first use, then reused so show and erase
	 * work with the same helper instance.
	 */
	protected ConnectionFeedbackHelper getConnectionFeedbackHelper() {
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
