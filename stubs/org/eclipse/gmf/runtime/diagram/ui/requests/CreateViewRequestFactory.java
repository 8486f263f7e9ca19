/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewRequestFactory
 * (the GMF runtime is not served, see README).
 */
package org.eclipse.gmf.runtime.diagram.ui.requests;

import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;

public final class CreateViewRequestFactory {

	private CreateViewRequestFactory() {
	}

	/** @return a request to create a shape and its element of the type */
	public static CreateViewRequest getCreateShapeRequest(IElementType type, PreferencesHint preferencesHint) {
		return new CreateViewRequest(new CreateViewRequest.ViewDescriptor(type, preferencesHint));
	}
}
