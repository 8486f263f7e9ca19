/*
 * Stand-in for GMF's
 * org.eclipse.gmf.runtime.diagram.ui.requests.CreateConnectionViewAndElementRequest (the
 * GMF runtime is not served, see README): asks for a new connector of an element type.
 */
package org.eclipse.gmf.runtime.diagram.ui.requests;

import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;

public class CreateConnectionViewAndElementRequest extends CreateConnectionViewRequest {

	public CreateConnectionViewAndElementRequest(IElementType type, PreferencesHint preferencesHint) {
		super(new ConnectionViewAndElementDescriptor(type, preferencesHint));
	}

	public ConnectionViewAndElementDescriptor getConnectionViewAndElementDescriptor() {
		return (ConnectionViewAndElementDescriptor) getConnectionViewDescriptor();
	}

	/** what the connector and its element are to be */
	public static class ConnectionViewAndElementDescriptor extends ConnectionViewDescriptor {

		public ConnectionViewAndElementDescriptor(IElementType type, PreferencesHint preferencesHint) {
			super(type, preferencesHint);
		}
	}
}
