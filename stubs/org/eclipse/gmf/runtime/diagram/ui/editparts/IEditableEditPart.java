/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editparts.IEditableEditPart (the
 * GMF runtime is not served, see README): an edit part that can be made read-only.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

public interface IEditableEditPart {

	void enableEditMode();

	void disableEditMode();

	boolean isEditModeEnabled();
}
