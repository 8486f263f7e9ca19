/*
 * Stand-in for GEF's org.eclipse.gef.requests.CreateConnectionRequest (the GEF jar that is
 * served is too old for this plug-in, see README): a request to create a connection from
 * a source part to a target part.
 */
package org.eclipse.gef.requests;

import org.eclipse.gef.EditPart;

public abstract class CreateConnectionRequest extends CreateRequest {

	private EditPart sourceEditPart;

	private EditPart targetEditPart;

	public EditPart getSourceEditPart() {
		return sourceEditPart;
	}

	public void setSourceEditPart(EditPart part) {
		sourceEditPart = part;
	}

	public EditPart getTargetEditPart() {
		return targetEditPart;
	}

	public void setTargetEditPart(EditPart part) {
		targetEditPart = part;
	}
}
