/*
 * Stand-in for GEF's org.eclipse.gef.EditPolicy (the GEF jar that is served is too old
 * for this plug-in, see README): a piece of an edit part's behaviour, installed under a
 * role, that answers requests.
 */
package org.eclipse.gef;

import org.eclipse.gef.commands.Command;

public interface EditPolicy {

	EditPart getHost();

	void setHost(EditPart host);

	void activate();

	void deactivate();

	/** @return the command for the request, or <code>null</code> */
	Command getCommand(Request request);

	/** @return the part that handles the request, or <code>null</code> */
	EditPart getTargetEditPart(Request request);

	String PRIMARY_DRAG_ROLE = "PrimaryDrag Policy"; //$NON-NLS-1$

	String GRAPHICAL_NODE_ROLE = "GraphicalNodeEditPolicy"; //$NON-NLS-1$

	String CONNECTION_ENDPOINTS_ROLE = "Connection Endpoint Policy"; //$NON-NLS-1$

	String SELECTION_FEEDBACK_ROLE = "Selection Feedback"; //$NON-NLS-1$

	String LAYOUT_ROLE = "LayoutEditPolicy"; //$NON-NLS-1$

	boolean understandsRequest(Request request);

	void showSourceFeedback(Request request);

	void eraseSourceFeedback(Request request);

	void showTargetFeedback(Request request);

	void eraseTargetFeedback(Request request);
}
