/*
 * Stand-in for GEF's org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy (the GEF jar that
 * is served is too old for this plug-in, see README): answers the requests that create and
 * reconnect connections at its host, shows the new connection from its host to the mouse
 * while one is made, and its host as the target of such requests.
 */
package org.eclipse.gef.editpolicies;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.DropRequest;
import org.eclipse.gef.requests.ReconnectRequest;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

/**
 * Routes connection create and reconnect requests to abstract command methods, and draws a dark
 * gray line while a connection is being made.
 */
public abstract class GraphicalNodeEditPolicy extends GraphicalEditPolicy {

	private PolylineConnection connectionFeedback;

	private FeedbackHelper feedbackHelper;

	private boolean isConnectionRequest(Request request) {
		return REQ_CONNECTION_START.equals(request.getType()) || REQ_CONNECTION_END.equals(request.getType())
			|| REQ_RECONNECT_SOURCE.equals(request.getType()) || REQ_RECONNECT_TARGET.equals(request.getType());
	}

	@Override
	public Command getCommand(Request request) {
		if (REQ_CONNECTION_START.equals(request.getType())) {
			return getConnectionCreateCommand((CreateConnectionRequest) request);
		}
		if (REQ_CONNECTION_END.equals(request.getType())) {
			return getConnectionCompleteCommand((CreateConnectionRequest) request);
		}
		if (REQ_RECONNECT_SOURCE.equals(request.getType())) {
			return getReconnectSourceCommand((ReconnectRequest) request);
		}
		if (REQ_RECONNECT_TARGET.equals(request.getType())) {
			return getReconnectTargetCommand((ReconnectRequest) request);
		}
		return null;
	}

	@Override
	public EditPart getTargetEditPart(Request request) {
		return isConnectionRequest(request) ? getHost() : null;
	}

	@Override
	public void showSourceFeedback(Request request) {
		if (REQ_CONNECTION_END.equals(request.getType())) {
			showCreationFeedback((CreateConnectionRequest) request);
		}
	}

	@Override
	public void eraseSourceFeedback(Request request) {
		if (REQ_CONNECTION_END.equals(request.getType()) && connectionFeedback != null) {
			removeFeedback(connectionFeedback);
			connectionFeedback = null;
		}
	}

	@Override
	public void showTargetFeedback(Request request) {
		if (isConnectionRequest(request)) {
			showTargetConnectionFeedback((DropRequest) request);
		}
	}

	@Override
	public void eraseTargetFeedback(Request request) {
		if (isConnectionRequest(request)) {
			eraseTargetConnectionFeedback((DropRequest) request);
		}
	}

	/** a line from the host to the target under the mouse, or to the mouse */
	protected void showCreationFeedback(CreateConnectionRequest request) {
		if (connectionFeedback == null) {
			connectionFeedback = new PolylineConnection();
			connectionFeedback.setForegroundColor(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY));
			// GEF asks the host, as a NodeEditPart, for its source connection anchor. This stub
			// always anchors the line at the middle of the host figure's box.
			connectionFeedback.setSourceAnchor(new ChopboxAnchor(getHostFigure()));
			feedbackHelper = new FeedbackHelper();
			feedbackHelper.setConnection(connectionFeedback);
			addFeedback(connectionFeedback);
		}
		EditPart target = request.getTargetEditPart();
		// Likewise, GEF takes the target's anchor from the target NodeEditPart. This stub always
		// uses a chopbox anchor on the target's figure, or the mouse point when the target is the
		// host itself.
		feedbackHelper.update(target instanceof GraphicalEditPart && target != getHost()
			? new ChopboxAnchor(((GraphicalEditPart) target).getFigure()) : null, request.getLocation());
	}

	protected void showTargetConnectionFeedback(DropRequest request) {
	}

	protected void eraseTargetConnectionFeedback(DropRequest request) {
	}

	protected abstract Command getConnectionCreateCommand(CreateConnectionRequest request);

	protected abstract Command getConnectionCompleteCommand(CreateConnectionRequest request);

	protected abstract Command getReconnectSourceCommand(ReconnectRequest request);

	protected abstract Command getReconnectTargetCommand(ReconnectRequest request);
}
