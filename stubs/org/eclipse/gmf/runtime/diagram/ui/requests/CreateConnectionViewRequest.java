/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.requests.CreateConnectionViewRequest
 * (the GMF runtime is not served, see README): a request to create a connector between
 * two parts, described by a view descriptor that adapts to the connector once it is made.
 */
package org.eclipse.gmf.runtime.diagram.ui.requests;

import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;

public class CreateConnectionViewRequest extends CreateConnectionRequest {

	private final ConnectionViewDescriptor connectionViewDescriptor;

	public CreateConnectionViewRequest(ConnectionViewDescriptor connectionViewDescriptor) {
		this.connectionViewDescriptor = connectionViewDescriptor;
	}

	public ConnectionViewDescriptor getConnectionViewDescriptor() {
		return connectionViewDescriptor;
	}

	/** @return the view descriptor */
	@Override
	public Object getNewObject() {
		return connectionViewDescriptor;
	}

	/** what to create: a connector, and its relationship of the element type where it has a class */
	public static class ConnectionViewDescriptor extends CreateViewRequest.ViewDescriptor {

		public ConnectionViewDescriptor(IElementType elementType, PreferencesHint preferencesHint) {
			super(elementType, preferencesHint);
		}
	}
}
