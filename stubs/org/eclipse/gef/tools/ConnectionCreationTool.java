/*
 * Stand-in for GEF's org.eclipse.gef.tools.ConnectionCreationTool (the GEF jar that is
 * served is too old for this plug-in, see README): the first press on a part that gives a
 * command to start a connection makes it the source; then the source shows the new
 * connection and the target under the mouse its feedback, and a second press, or the
 * release after a drag to another part, runs the target's command to end it.
 */
package org.eclipse.gef.tools;

import org.eclipse.draw2d.Cursors;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateConnectionRequest;

public abstract class ConnectionCreationTool extends TargetingTool {

	protected static final int STATE_CONNECTION_STARTED = MAX_STATE << 1;

	private EditPart connectionSource;

	public ConnectionCreationTool() {
		setDefaultCursor(Cursors.ARROW);
		setDisabledCursor(Cursors.NO);
	}

	@Override
	protected String getCommandName() {
		return isInState(STATE_CONNECTION_STARTED) ? REQ_CONNECTION_END : REQ_CONNECTION_START;
	}

	/** @return the request of the connection to create, which the tool of its kind makes */
	@Override
	protected abstract Request createTargetRequest();

	private CreateConnectionRequest getCreateConnectionRequest() {
		return (CreateConnectionRequest) getTargetRequest();
	}

	@Override
	protected void setTargetEditPart(EditPart part) {
		getCreateConnectionRequest().setTargetEditPart(part);
		super.setTargetEditPart(part);
	}

	@Override
	protected void updateTargetRequest() {
		getCreateConnectionRequest().setLocation(getLocation());
	}

	@Override
	protected boolean handleMove() {
		updateTargetRequest();
		updateTargetUnderMouse();
		if (connectionSource != null) {
			connectionSource.showSourceFeedback(getTargetRequest());
		}
		if (getTargetEditPart() != null) {
			showTargetFeedback();
		}
		refreshCursor();
		return true;
	}

	@Override
	protected boolean handleButtonDown(int button) {
		if (button != 1) {
			return false;
		}
		if (isInState(STATE_INITIAL)) {
			handleMove();
			Command start = getCurrentCommand();
			if (getTargetEditPart() != null && start != null) {
				eraseTargetFeedback();
				connectionSource = getTargetEditPart();
				getCreateConnectionRequest().setSourceEditPart(connectionSource);
				setState(STATE_CONNECTION_STARTED);
				getTargetRequest().setType(REQ_CONNECTION_END);
				handleMove();
			}
		} else if (isInState(STATE_CONNECTION_STARTED)) {
			completeConnection();
		}
		return true;
	}

	@Override
	protected boolean handleButtonUp(int button) {
		if (isInState(STATE_CONNECTION_STARTED) && getTargetEditPart() != null && getTargetEditPart() != connectionSource) {
			completeConnection();
		}
		return true;
	}

	private void completeConnection() {
		eraseSourceFeedback();
		if (getTargetEditPart() != null) {
			eraseTargetFeedback();
		}
		executeCurrentCommand();
		connectionSource = null;
		setState(STATE_TERMINAL);
		handleFinished();
	}

	private void eraseSourceFeedback() {
		if (connectionSource != null) {
			connectionSource.eraseSourceFeedback(getTargetRequest());
		}
	}

	@Override
	public void deactivate() {
		eraseSourceFeedback();
		connectionSource = null;
		super.deactivate();
	}
}
