/*
 * Stand-in for GMF's
 * org.eclipse.gmf.runtime.diagram.ui.requests.CreateConnectionViewAndElementRequest (the
 * GMF runtime is not served, see README): asks for a new connector of an element type.
 */
package org.eclipse.gmf.runtime.diagram.ui.requests;

import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewAndElementRequest.ViewAndElementDescriptor;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;

public class CreateConnectionViewAndElementRequest extends CreateConnectionRequest {

	private final ConnectionViewAndElementDescriptor descriptor;

	public CreateConnectionViewAndElementRequest(IElementType type, PreferencesHint preferencesHint) {
		descriptor = new ConnectionViewAndElementDescriptor(type, preferencesHint);
	}

	public ConnectionViewAndElementDescriptor getConnectionViewAndElementDescriptor() {
		return descriptor;
	}

	/** what the connector and its element are to be */
	public static class ConnectionViewAndElementDescriptor extends ViewAndElementDescriptor {

		public ConnectionViewAndElementDescriptor(IElementType type, PreferencesHint preferencesHint) {
			super(type, preferencesHint);
		}
	}
}
