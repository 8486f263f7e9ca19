/*
 * Supplies a GEF connection endpoint handle whose drag tracker is a
 * MessageFeedbackConnectionEndpointTracker, so dragging either end of a connection issues a
 * reconnect request while that tracker's status feedback helper reports on it. The constructors
 * only forward their arguments to ConnectionEndpointHandle, and createDragTracker is where this
 * handle differs.
 */
package com.ibm.xtools.rmp.ui.diagram.handles;

import org.eclipse.draw2d.ConnectionLocator;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.handles.ConnectionEndpointHandle;
import org.eclipse.gef.tools.ConnectionEndpointTracker;

/**
 * Handle implementation used for moving connection endpoints. The locator and owner of the handle
 * indicate which endpoint is affected. 
 */
public class MessageFeedbackConnectionEndpointHandle extends ConnectionEndpointHandle {

	/**
	 * Constructor for MessageFeedbackConnectionEndpointHandle.
	 */
    public MessageFeedbackConnectionEndpointHandle(ConnectionEditPart owner, boolean fixedEndpoint,
            int endPoint) {
        // Passing true for fixedEndpoint makes createDragTracker return null for this handle.
        super(owner, fixedEndpoint, endPoint);
    }

    /**
     * Constructor for MessageFeedbackConnectionEndpointHandle.
     */
    public MessageFeedbackConnectionEndpointHandle(ConnectionEditPart owner, int endPoint) {
        super(owner, endPoint);
    }

    /**
     * Constructor for MessageFeedbackConnectionEndpointHandle.
     */
    public MessageFeedbackConnectionEndpointHandle(int endPoint) {
        super(endPoint);
    }

    /**
     * @see ConnectionEndpointHandle#createDragTracker()
     */
    protected DragTracker createDragTracker() {
        // A fixed endpoint gets no tracker, so GEF offers no drag on it.
        if (isFixed())
            return null;
        ConnectionEndpointTracker tracker = new MessageFeedbackConnectionEndpointTracker((ConnectionEditPart) getOwner());
        // The locator constant of this handle's end picks the request type: SOURCE reconnects the
        // source, and any other value reconnects the target.
        if (getEndPoint() == ConnectionLocator.SOURCE)
            tracker.setCommandName(RequestConstants.REQ_RECONNECT_SOURCE);
        else
            tracker.setCommandName(RequestConstants.REQ_RECONNECT_TARGET);
        // Reuses the handle's own cursor so the pointer does not change when the drag starts.
        tracker.setDefaultCursor(getCursor());
        return tracker;
    }
}
