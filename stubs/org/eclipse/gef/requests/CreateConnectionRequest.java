/*
 * Stand-in for GEF's org.eclipse.gef.requests.CreateConnectionRequest (the GEF jar that is
 * served is too old for this plug-in, see README): asks first the source, then the target
 * of a new connection for its command.
 */
package org.eclipse.gef.requests;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.RequestConstants;

public abstract class CreateConnectionRequest extends CreateRequest {

	private EditPart source;

	private EditPart target;

	public CreateConnectionRequest() {
		setType(RequestConstants.REQ_CONNECTION_START);
	}

	public EditPart getSourceEditPart() {
		return source;
	}

	public void setSourceEditPart(EditPart part) {
		source = part;
	}

	public EditPart getTargetEditPart() {
		return target;
	}

	public void setTargetEditPart(EditPart part) {
		target = part;
	}
}
