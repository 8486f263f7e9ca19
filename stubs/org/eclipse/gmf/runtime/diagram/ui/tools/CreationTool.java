/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.tools.CreationTool (the GMF runtime
 * is not served, see README): creates shapes of an element type, with the preferences of
 * the diagram under the mouse.
 */
package org.eclipse.gmf.runtime.diagram.ui.tools;

import org.eclipse.gef.Request;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IDiagramPreferenceSupport;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewAndElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;

public class CreationTool extends org.eclipse.gef.tools.CreationTool {

	private IElementType elementType;

	public CreationTool() {
	}

	public CreationTool(IElementType elementType) {
		this.elementType = elementType;
	}

	protected IElementType getElementType() {
		return elementType;
	}

	@Override
	protected Request createTargetRequest() {
		// Even notation types get this request here; GMF gives them a view-only request.
		return new CreateViewAndElementRequest(elementType, getPreferencesHint());
	}

	/** @return the hint of the viewer's diagram, or the defaults' */
	protected PreferencesHint getPreferencesHint() {
		if (getCurrentViewer() != null && getCurrentViewer().getRootEditPart() instanceof IDiagramPreferenceSupport) {
			return ((IDiagramPreferenceSupport) getCurrentViewer().getRootEditPart()).getPreferencesHint();
		}
		return PreferencesHint.USE_DEFAULTS;
	}
}
