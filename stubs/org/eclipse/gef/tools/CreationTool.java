/*
 * Stand-in for GEF's org.eclipse.gef.tools.CreationTool (the GEF jar that is served is too
 * old for this plug-in, see README): asks the target under the mouse to create a child
 * where the mouse is pressed, or in the rectangle dragged out from there, and runs the
 * target's command when the mouse is released.
 */
package org.eclipse.gef.tools;

import org.eclipse.draw2d.Cursors;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.Request;
import org.eclipse.gef.requests.CreateRequest;

public abstract class CreationTool extends TargetingTool {

	public CreationTool() {
		setDefaultCursor(Cursors.CROSS);
		setDisabledCursor(Cursors.NO);
	}

	@Override
	protected String getCommandName() {
		return REQ_CREATE;
	}

	/** @return the create request of what the tool makes */
	@Override
	protected abstract Request createTargetRequest();

	protected CreateRequest getCreateRequest() {
		return (CreateRequest) getTargetRequest();
	}

	@Override
	protected boolean handleMove() {
		if (isInState(STATE_INITIAL)) {
			updateTargetRequest();
			updateTargetUnderMouse();
			if (getTargetEditPart() != null) {
				showTargetFeedback();
			}
			refreshCursor();
		}
		return true;
	}

	@Override
	protected boolean handleButtonDown(int button) {
		if (button == 1 && stateTransition(STATE_INITIAL, STATE_DRAG)) {
			updateTargetRequest();
		}
		return true;
	}

	@Override
	protected boolean handleDragInProgress() {
		updateTargetRequest();
		if (getTargetEditPart() != null) {
			showTargetFeedback();
		}
		refreshCursor();
		return true;
	}

	@Override
	protected boolean handleButtonUp(int button) {
		if (stateTransition(STATE_DRAG | STATE_DRAG_IN_PROGRESS, STATE_TERMINAL)) {
			if (getTargetEditPart() != null) {
				eraseTargetFeedback();
			}
			executeCurrentCommand();
			handleFinished();
		}
		return true;
	}

	/** at the mouse, of the new element's own size; while dragging, the rectangle dragged out */
	@Override
	protected void updateTargetRequest() {
		CreateRequest request = getCreateRequest();
		if (isInState(STATE_DRAG_IN_PROGRESS)) {
			Rectangle dragged = new Rectangle(getStartLocation(), getLocation());
			request.setLocation(dragged.getLocation());
			request.setSize(new Dimension(dragged.width, dragged.height));
		} else {
			request.setLocation(getLocation());
			request.setSize(null);
		}
	}
}
