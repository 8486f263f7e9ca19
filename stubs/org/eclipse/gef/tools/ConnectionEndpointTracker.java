/*
 * Stand-in for GEF's org.eclipse.gef.tools.ConnectionEndpointTracker (the GEF jar that is
 * served is too old for this plug-in, see README): drags an end of a connection; the
 * connection shows the end following the mouse, the target under it (not the connection)
 * its feedback, and on release the target's command to reconnect runs.
 */
package org.eclipse.gef.tools;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.draw2d.Cursors;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.requests.ReconnectRequest;

public class ConnectionEndpointTracker extends TargetingTool implements DragTracker {

	private final ConnectionEditPart connectionEditPart;

	public ConnectionEndpointTracker(ConnectionEditPart cep) {
		connectionEditPart = cep;
		setDisabledCursor(Cursors.NO);
	}

	@Override
	protected Request createTargetRequest() {
		ReconnectRequest request = new ReconnectRequest(getCommandName());
		request.setConnectionEditPart(connectionEditPart);
		return request;
	}

	@Override
	protected Collection<?> getExclusionSet() {
		// This holds the edit part itself, while GEF's tracker excludes the connection's figure,
		// since GEF viewers match the exclusion set against figures.
		return Collections.singletonList(connectionEditPart);
	}

	@Override
	protected void setTargetEditPart(EditPart part) {
		((ReconnectRequest) getTargetRequest()).setTargetEditPart(part);
		super.setTargetEditPart(part);
	}

	@Override
	protected void updateTargetRequest() {
		((ReconnectRequest) getTargetRequest()).setLocation(getLocation());
	}

	@Override
	protected boolean handleButtonDown(int button) {
		if (button == 1) {
			stateTransition(STATE_INITIAL, STATE_DRAG);
		}
		return true;
	}

	@Override
	protected boolean handleDragInProgress() {
		updateTargetRequest();
		updateTargetUnderMouse();
		connectionEditPart.showSourceFeedback(getTargetRequest());
		if (getTargetEditPart() != null) {
			showTargetFeedback();
		}
		refreshCursor();
		return true;
	}

	@Override
	protected boolean handleButtonUp(int button) {
		if (stateTransition(STATE_DRAG_IN_PROGRESS, STATE_TERMINAL)) {
			connectionEditPart.eraseSourceFeedback(getTargetRequest());
			if (getTargetEditPart() != null) {
				eraseTargetFeedback();
			}
			executeCurrentCommand();
		}
		setState(STATE_TERMINAL);
		return true;
	}
}
