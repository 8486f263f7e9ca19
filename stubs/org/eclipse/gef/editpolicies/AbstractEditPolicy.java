/*
 * Stand-in for GEF's org.eclipse.gef.editpolicies.AbstractEditPolicy (the GEF jar that is
 * served is too old for this plug-in, see README): an edit policy that answers no
 * request.
 */
package org.eclipse.gef.editpolicies;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;

public abstract class AbstractEditPolicy implements EditPolicy, RequestConstants {

	private EditPart host;

	public EditPart getHost() {
		return host;
	}

	public void setHost(EditPart host) {
		this.host = host;
	}

	public void activate() {
	}

	public void deactivate() {
	}

	public Command getCommand(Request request) {
		return null;
	}

	public EditPart getTargetEditPart(Request request) {
		return null;
	}

	public boolean understandsRequest(Request request) {
		return false;
	}

	public void showSourceFeedback(Request request) {
	}

	public void eraseSourceFeedback(Request request) {
	}

	public void showTargetFeedback(Request request) {
	}

	public void eraseTargetFeedback(Request request) {
	}
}
