/*
 * Stand-in for GEF's org.eclipse.gef.editpolicies.FeedbackHelper (the GEF jar that is
 * served is too old for this plug-in, see README): moves one end of a connection to an
 * anchor, or to a point where there is none.
 */
package org.eclipse.gef.editpolicies;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.XYAnchor;
import org.eclipse.draw2d.geometry.Point;

public class FeedbackHelper {

	private Connection connection;

	private boolean movingStartAnchor;

	private final XYAnchor dummyAnchor = new XYAnchor(new Point());

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	public void setMovingStartAnchor(boolean value) {
		movingStartAnchor = value;
	}

	public void update(ConnectionAnchor anchor, Point point) {
		if (anchor == null) {
			dummyAnchor.setLocation(point);
			anchor = dummyAnchor;
		}
		if (movingStartAnchor) {
			connection.setSourceAnchor(anchor);
		} else {
			connection.setTargetAnchor(anchor);
		}
	}
}
