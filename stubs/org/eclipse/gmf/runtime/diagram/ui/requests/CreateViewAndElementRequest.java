/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewAndElementRequest
 * (the GMF runtime is not served, see README): asks for a new shape of an element type.
 */
package org.eclipse.gmf.runtime.diagram.ui.requests;

import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;

public class CreateViewAndElementRequest extends CreateViewRequest {

	public CreateViewAndElementRequest(IElementType type, PreferencesHint preferencesHint) {
		super(new ViewAndElementDescriptor(type, preferencesHint));
	}

	/** what the view and element are to be: the element type, through the element adapter */
	public static class ViewAndElementDescriptor extends ViewDescriptor {

		public ViewAndElementDescriptor(IElementType type, PreferencesHint preferencesHint) {
			super(type, preferencesHint);
		}
	}
}
