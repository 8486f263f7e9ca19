/*
 * Stand-in for GEF's org.eclipse.gef.EditPart (the GEF jar that is served is too old
 * for this plug-in, see README): the controller of one model object in a viewer.
 */
package org.eclipse.gef;

import java.util.List;

import org.eclipse.core.runtime.IAdaptable;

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

	/** called once the part is in the viewer's tree */
	void addNotify();

	/** called before the part leaves the viewer's tree */
	void removeNotify();
}
