/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.tools.ConnectionCreationTool (the
 * GMF runtime is not served, see README): creates connectors of an element type, with the
 * preferences of the diagram under the mouse.
 */
package org.eclipse.gmf.runtime.diagram.ui.tools;

import org.eclipse.gef.Request;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IDiagramPreferenceSupport;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateConnectionViewAndElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;

public class ConnectionCreationTool extends org.eclipse.gef.tools.ConnectionCreationTool {

	private IElementType elementType;

	public ConnectionCreationTool() {
	}

	public ConnectionCreationTool(IElementType elementType) {
		this.elementType = elementType;
	}

	@Override
	protected Request createTargetRequest() {
		// Even notation types get this request here; GMF gives them a view-only request.
		return new CreateConnectionViewAndElementRequest(elementType, getPreferencesHint());
	}

	/** @return the hint of the viewer's diagram, or the defaults' */
	protected PreferencesHint getPreferencesHint() {
		if (getCurrentViewer() != null && getCurrentViewer().getRootEditPart() instanceof IDiagramPreferenceSupport) {
			return ((IDiagramPreferenceSupport) getCurrentViewer().getRootEditPart()).getPreferencesHint();
		}
		return PreferencesHint.USE_DEFAULTS;
	}
}
