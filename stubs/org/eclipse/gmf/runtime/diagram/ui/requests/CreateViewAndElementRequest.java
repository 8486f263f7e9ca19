/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewAndElementRequest
 * (the GMF runtime is not served, see README): asks for a new shape of an element type.
 */
package org.eclipse.gmf.runtime.diagram.ui.requests;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;

public class CreateViewAndElementRequest extends CreateRequest {

	private final ViewAndElementDescriptor descriptor;

	public CreateViewAndElementRequest(IElementType type, PreferencesHint preferencesHint) {
		descriptor = new ViewAndElementDescriptor(type);
	}

	public ViewAndElementDescriptor getViewAndElementDescriptor() {
		return descriptor;
	}

	/** what the view and element are to be: the element type, through the element adapter */
	public static class ViewAndElementDescriptor {

		private final IElementType type;

		public ViewAndElementDescriptor(IElementType type) {
			this.type = type;
		}

		public IAdaptable getElementAdapter() {
			return new IAdaptable() {

				public <T> T getAdapter(Class<T> adapter) {
					return adapter.isInstance(type) ? adapter.cast(type) : null;
				}
			};
		}
	}
}
