/*
 * Stand-in for GEF's org.eclipse.gef.editpolicies.FeedbackHelper (the GEF jar that is
 * served is too old for this plug-in, see README): holds the moving end of a connection
 * to the anchor it is given.
 */
package org.eclipse.gef.editpolicies;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.geometry.Point;

public class FeedbackHelper {

	private Connection connection;

	private boolean movingStartAnchor;

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	public void setMovingStartAnchor(boolean movingStartAnchor) {
		this.movingStartAnchor = movingStartAnchor;
	}

	/** holds the moving end to the anchor; without one, the end stays where it is */
	public void update(ConnectionAnchor anchor, Point point) {
		if (anchor == null) {
			return;
		}
		if (movingStartAnchor) {
			connection.setSourceAnchor(anchor);
		} else {
			connection.setTargetAnchor(anchor);
		}
	}
}
