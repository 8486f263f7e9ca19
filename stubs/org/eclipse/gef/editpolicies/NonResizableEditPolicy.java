/*
 * Stand-in for GEF's org.eclipse.gef.editpolicies.NonResizableEditPolicy (the GEF jar that
 * is served is too old for this plug-in, see README): while its host is dragged, a
 * feedback figure shows, on the feedback layer, where it goes; the move is asked of the
 * host's parent as a move of its child. It adds no handles: the stand-in viewer outlines
 * the selection itself.
 */
package org.eclipse.gef.editpolicies;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

public class NonResizableEditPolicy extends SelectionHandlesEditPolicy {

	private IFigure feedback;

	@Override
	@SuppressWarnings("rawtypes")
	protected List createSelectionHandles() {
		return new ArrayList<Object>();
	}

	@Override
	public boolean understandsRequest(Request request) {
		return REQ_MOVE.equals(request.getType());
	}

	@Override
	public void showSourceFeedback(Request request) {
		if (understandsRequest(request)) {
			showChangeBoundsFeedback((ChangeBoundsRequest) request);
		}
	}

	@Override
	public void eraseSourceFeedback(Request request) {
		if (understandsRequest(request)) {
			eraseChangeBoundsFeedback((ChangeBoundsRequest) request);
		}
	}

	protected void showChangeBoundsFeedback(ChangeBoundsRequest request) {
		IFigure figure = getDragSourceFeedbackFigure();
		Rectangle rectangle = getInitialFeedbackBounds().getCopy();
		getHostFigure().translateToAbsolute(rectangle);
		rectangle = request.getTransformedRectangle(rectangle);
		figure.translateToRelative(rectangle);
		figure.setBounds(rectangle);
	}

	protected IFigure getDragSourceFeedbackFigure() {
		if (feedback == null) {
			feedback = createDragSourceFeedbackFigure();
		}
		return feedback;
	}

	/** an outline, on the feedback layer */
	protected IFigure createDragSourceFeedbackFigure() {
		IFigure outline = new Figure() {

			@Override
			protected void paintFigure(Graphics graphics) {
				graphics.setForegroundColor(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_SELECTION));
				Rectangle r = getBounds();
				graphics.drawRectangle(new Rectangle(r.x, r.y, r.width - 1, r.height - 1));
			}
		};
		addFeedback(outline);
		return outline;
	}

	protected void eraseChangeBoundsFeedback(ChangeBoundsRequest request) {
		if (feedback != null) {
			removeFeedback(feedback);
		}
		feedback = null;
	}

	protected Rectangle getInitialFeedbackBounds() {
		return getHostFigure().getBounds();
	}

	/** @return the parent's command to move or resize the host as the request says */
	@Override
	public Command getCommand(Request request) {
		if (!understandsRequest(request) || getHost().getParent() == null) {
			return null;
		}
		return REQ_MOVE.equals(request.getType()) ? getMoveCommand((ChangeBoundsRequest) request)
			: getChildrenCommand(REQ_RESIZE_CHILDREN, (ChangeBoundsRequest) request);
	}

	/** @return the parent's command to move the host by the request's delta */
	protected Command getMoveCommand(ChangeBoundsRequest request) {
		return getChildrenCommand(REQ_MOVE_CHILDREN, request);
	}

	private Command getChildrenCommand(String type, ChangeBoundsRequest original) {
		ChangeBoundsRequest children = new ChangeBoundsRequest(type);
		children.setEditParts(Collections.singletonList(getHost()));
		children.setMoveDelta(original.getMoveDelta());
		children.setSizeDelta(original.getSizeDelta());
		children.setLocation(original.getLocation());
		return getHost().getParent().getCommand(children);
	}
}
