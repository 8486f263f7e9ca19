/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewRequest (the GMF
 * runtime is not served, see README): a request to create views, each described by a
 * view descriptor that adapts to its view once it is made.
 */
package org.eclipse.gmf.runtime.diagram.ui.requests;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.notation.View;

public class CreateViewRequest extends CreateRequest {

	private final List<ViewDescriptor> viewDescriptors;

	public CreateViewRequest(ViewDescriptor viewDescriptor) {
		viewDescriptors = Collections.singletonList(viewDescriptor);
	}

	public List<ViewDescriptor> getViewDescriptors() {
		return viewDescriptors;
	}

	/** @return the view descriptors */
	@Override
	public Object getNewObject() {
		return viewDescriptors;
	}

	/** what to create: a view, and its element of the element type where it has a class */
	public static class ViewDescriptor implements IAdaptable {

		private final IElementType elementType;

		private final PreferencesHint preferencesHint;

		private View view;

		public ViewDescriptor(IElementType elementType, PreferencesHint preferencesHint) {
			this.elementType = elementType;
			this.preferencesHint = preferencesHint;
		}

		public IElementType getElementType() {
			return elementType;
		}

		public PreferencesHint getPreferencesHint() {
			return preferencesHint;
		}

		public void setView(View view) {
			this.view = view;
		}

		/** @return what adapts to the element type */
		public IAdaptable getElementAdapter() {
			return new IAdaptable() {

				public <T> T getAdapter(Class<T> adapter) {
					return adapter.isInstance(getElementType()) ? adapter.cast(getElementType()) : null;
				}
			};
		}

		/** @return the view once it is created */
		public <T> T getAdapter(Class<T> adapter) {
			return adapter.isInstance(view) ? adapter.cast(view) : null;
		}
	}
}
