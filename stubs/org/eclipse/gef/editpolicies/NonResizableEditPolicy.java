/*
 * Stand-in for GEF's org.eclipse.gef.editpolicies.NonResizableEditPolicy (the GEF jar
 * that is served is too old for this plug-in, see README): lets its host be moved. A
 * move request gets the command of the host's parent for moving its children; while it
 * is dragged, a feedback figure shows, on the feedback layer, where the host would go.
 */
package org.eclipse.gef.editpolicies;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.gef.requests.ChangeBoundsRequest;

public class NonResizableEditPolicy extends AbstractEditPolicy {

	private IFigure feedback;

	/** @return the handles shown while the host is selected: the viewer here outlines the selection itself */
	@SuppressWarnings("rawtypes")
	protected List createSelectionHandles() {
		return new ArrayList<Object>();
	}

	@Override
	public Command getCommand(Request request) {
		return RequestConstants.REQ_MOVE.equals(request.getType()) ? getMoveCommand((ChangeBoundsRequest) request)
			: null;
	}

	/** @return the parent's command to move the host by the request's delta */
	protected Command getMoveCommand(ChangeBoundsRequest request) {
		ChangeBoundsRequest move = new ChangeBoundsRequest(RequestConstants.REQ_MOVE_CHILDREN);
		move.setEditParts(getHost());
		move.setMoveDelta(request.getMoveDelta());
		return getHost().getParent().getCommand(move);
	}

	@Override
	public void showSourceFeedback(Request request) {
		if (RequestConstants.REQ_MOVE.equals(request.getType())) {
			showChangeBoundsFeedback((ChangeBoundsRequest) request);
		}
	}

	@Override
	public void eraseSourceFeedback(Request request) {
		if (RequestConstants.REQ_MOVE.equals(request.getType())) {
			eraseChangeBoundsFeedback((ChangeBoundsRequest) request);
		}
	}

	/** places the feedback figure at the host's bounds, moved by the request's delta */
	protected void showChangeBoundsFeedback(ChangeBoundsRequest request) {
		IFigure figure = getDragSourceFeedbackFigure();
		PrecisionRectangle bounds = new PrecisionRectangle(getInitialFeedbackBounds());
		getHostFigure().translateToAbsolute(bounds);
		bounds.performTranslate(request.getMoveDelta().x, request.getMoveDelta().y);
		figure.translateToRelative(bounds);
		figure.setBounds(bounds);
	}

	protected void eraseChangeBoundsFeedback(ChangeBoundsRequest request) {
		if (feedback != null) {
			removeFeedback(feedback);
		}
		feedback = null;
	}

	protected IFigure getDragSourceFeedbackFigure() {
		if (feedback == null) {
			feedback = createDragSourceFeedbackFigure();
		}
		return feedback;
	}

	/** @return an outline on the feedback layer */
	protected IFigure createDragSourceFeedbackFigure() {
		IFigure outline = new Figure() {

			@Override
			protected void paintFigure(Graphics graphics) {
				Rectangle r = getBounds();
				graphics.drawRectangle(new Rectangle(r.x, r.y, r.width - 1, r.height - 1));
			}
		};
		addFeedback(outline);
		return outline;
	}

	protected Rectangle getInitialFeedbackBounds() {
		return getHostFigure().getBounds();
	}

	protected IFigure getHostFigure() {
		return ((GraphicalEditPart) getHost()).getFigure();
	}

	protected IFigure getFeedbackLayer() {
		return getLayer(LayerConstants.FEEDBACK_LAYER);
	}

	protected IFigure getLayer(Object key) {
		return ((LayerManager) getHost().getRoot()).getLayer(key);
	}

	protected void addFeedback(IFigure figure) {
		getFeedbackLayer().add(figure);
	}

	protected void removeFeedback(IFigure figure) {
		getFeedbackLayer().remove(figure);
	}
}
