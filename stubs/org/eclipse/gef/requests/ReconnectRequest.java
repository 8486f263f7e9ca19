/*
 * Stand-in for GEF's org.eclipse.gef.requests.ReconnectRequest (the GEF jar that is served
 * is too old for this plug-in, see README): asks a part to become the new source or target
 * of a connection.
 */
package org.eclipse.gef.requests;

import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;

public class ReconnectRequest extends LocationRequest {

	private ConnectionEditPart connection;

	private EditPart target;

	public ReconnectRequest(Object type) {
		super(type);
	}

	public ConnectionEditPart getConnectionEditPart() {
		return connection;
	}

	public void setConnectionEditPart(ConnectionEditPart part) {
		connection = part;
	}

	public EditPart getTarget() {
		return target;
	}

	public void setTargetEditPart(EditPart part) {
		target = part;
	}
}
