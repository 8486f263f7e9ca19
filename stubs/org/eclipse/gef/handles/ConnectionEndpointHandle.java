/*
 * Stand-in for GEF's org.eclipse.gef.handles.ConnectionEndpointHandle (the GEF jar that is
 * served is too old for this plug-in, see README): a handle on the source or target end of
 * a connection; dragging it, unless fixed, reconnects that end.
 */
package org.eclipse.gef.handles;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.ConnectionLocator;
import org.eclipse.draw2d.Cursors;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.tools.ConnectionEndpointTracker;

/**
 * Marks one end of its connection with a handle, drawn at the connection's first or last point, or
 * at (-10, -10) while it has no points; a fixed handle makes no drag tracker.
 */
public class ConnectionEndpointHandle extends AbstractHandle {

	private final boolean fixed;

	private final int endPoint;

	public ConnectionEndpointHandle(ConnectionEditPart owner, boolean fixed, int endPoint) {
		super(owner);
		this.fixed = fixed;
		this.endPoint = endPoint;
		setCursor(Cursors.CROSS);
	}

	public ConnectionEndpointHandle(ConnectionEditPart owner, int endPoint) {
		this(owner, false, endPoint);
	}

	public ConnectionEndpointHandle(int endPoint) {
		this(null, false, endPoint);
	}

	public boolean isFixed() {
		return fixed;
	}

	public int getEndPoint() {
		return endPoint;
	}

	@Override
	protected Point getCenter() {
		PointList points = ((Connection) getOwner().getFigure()).getPoints();
		if (points.size() == 0) {
			return new Point(-10, -10);
		}
		Point center = endPoint == ConnectionLocator.SOURCE ? points.getFirstPoint() : points.getLastPoint();
		getOwner().getFigure().translateToAbsolute(center);
		return center;
	}

	@Override
	protected DragTracker createDragTracker() {
		if (isFixed()) {
			return null;
		}
		ConnectionEndpointTracker tracker = new ConnectionEndpointTracker((ConnectionEditPart) getOwner());
		tracker.setCommandName(endPoint == ConnectionLocator.SOURCE ? RequestConstants.REQ_RECONNECT_SOURCE
			: RequestConstants.REQ_RECONNECT_TARGET);
		tracker.setDefaultCursor(getCursor());
		return tracker;
	}
}
