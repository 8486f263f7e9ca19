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

	/** not selected */
	int SELECTED_NONE = 0;

	/** selected, not the primary selection */
	int SELECTED = 1;

	/** the primary selection */
	int SELECTED_PRIMARY = 2;

	int getSelected();

	/** sets the selection state and tells the listeners when it changes */
	void setSelected(int value);

	boolean isSelectable();

	/** @return whether the part is the focus of its viewer */
	boolean hasFocus();

	void addEditPartListener(EditPartListener listener);

	void removeEditPartListener(EditPartListener listener);

	/** has the edit policies show the feedback of the part as the source of the request */
	void showSourceFeedback(Request request);

	void eraseSourceFeedback(Request request);

	/** has the edit policies show the feedback of the part as the target of the request */
	void showTargetFeedback(Request request);

	void eraseTargetFeedback(Request request);

	/** carries out the request, such as a direct edit */
	void performRequest(Request request);
}
