/*
 * Stand-in for GEF's org.eclipse.gef.EditPart (the GEF jar that is served is too old
 * for this plug-in, see README): the controller of one model object in a viewer.
 */
package org.eclipse.gef;

import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gef.commands.Command;

public interface EditPart extends IAdaptable {

	Object getModel();

	void setModel(Object model);

	EditPart getParent();

	void setParent(EditPart parent);

	@SuppressWarnings("rawtypes")
	List getChildren();

	RootEditPart getRoot();

	EditPartViewer getViewer();

	void refresh();

	void activate();

	void deactivate();

	boolean isActive();

	void installEditPolicy(Object role, EditPolicy policy);

	EditPolicy getEditPolicy(Object role);

	/** @return the commands of the edit policies for the request, as one, or <code>null</code> */
	Command getCommand(Request request);

	/** @return the part an edit policy names to handle the request, or <code>null</code> */
	EditPart getTargetEditPart(Request request);

	/** called once the part is in the viewer's tree */
	void addNotify();

	/** called before the part leaves the viewer's tree */
	void removeNotify();

	/** shows the feedback of the request the part is the source of, through its edit policies */
	void showSourceFeedback(Request request);

	/** erases the feedback that showSourceFeedback showed */
	void eraseSourceFeedback(Request request);
	void addEditPartListener(EditPartListener listener);

	void removeEditPartListener(EditPartListener listener);

	boolean isSelectable();

	/** carries out the request, such as a direct edit */
	void performRequest(Request request);
}
