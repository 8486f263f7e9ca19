/*
 * Stand-in for GEF's org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy (the GEF jar
 * that is served is too old for this plug-in, see README): shows its connection's
 * selection by handles at both ends, and while an end is dragged, moves that end to the
 * target under the mouse, or to the mouse, until the drag ends.
 */
package org.eclipse.gef.editpolicies;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.ConnectionLocator;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.handles.ConnectionEndpointHandle;
import org.eclipse.gef.requests.ReconnectRequest;

public class ConnectionEndpointEditPolicy extends SelectionHandlesEditPolicy {

	private ConnectionAnchor originalAnchor;

	private FeedbackHelper feedbackHelper;

	@Override
	@SuppressWarnings("rawtypes")
	protected List createSelectionHandles() {
		List<ConnectionEndpointHandle> ends = new ArrayList<ConnectionEndpointHandle>();
		ends.add(new ConnectionEndpointHandle((ConnectionEditPart) getHost(), ConnectionLocator.SOURCE));
		ends.add(new ConnectionEndpointHandle((ConnectionEditPart) getHost(), ConnectionLocator.TARGET));
		return ends;
	}

	private static boolean isReconnect(Request request) {
		return REQ_RECONNECT_SOURCE.equals(request.getType()) || REQ_RECONNECT_TARGET.equals(request.getType());
	}

	@Override
	public void showSourceFeedback(Request request) {
		if (!isReconnect(request)) {
			return;
		}
		ReconnectRequest reconnect = (ReconnectRequest) request;
		boolean source = REQ_RECONNECT_SOURCE.equals(request.getType());
		if (originalAnchor == null) {
			originalAnchor = source ? getConnection().getSourceAnchor() : getConnection().getTargetAnchor();
			feedbackHelper = new FeedbackHelper();
			feedbackHelper.setConnection(getConnection());
			feedbackHelper.setMovingStartAnchor(source);
		}
		feedbackHelper.update(reconnect.getTarget() instanceof GraphicalEditPart
			? new ChopboxAnchor(((GraphicalEditPart) reconnect.getTarget()).getFigure()) : null, reconnect.getLocation());
	}

	@Override
	public void eraseSourceFeedback(Request request) {
		if (isReconnect(request) && originalAnchor != null) {
			if (REQ_RECONNECT_SOURCE.equals(request.getType())) {
				getConnection().setSourceAnchor(originalAnchor);
			} else {
				getConnection().setTargetAnchor(originalAnchor);
			}
			originalAnchor = null;
			feedbackHelper = null;
		}
	}

	protected Connection getConnection() {
		return (Connection) ((GraphicalEditPart) getHost()).getFigure();
	}
}
