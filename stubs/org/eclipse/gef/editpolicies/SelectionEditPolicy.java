/*
 * Stand-in for GEF's org.eclipse.gef.editpolicies.SelectionEditPolicy (the GEF jar that is
 * served is too old for this plug-in, see README): shows or hides its host's selection as
 * the host's selection state changes, while active.
 */
package org.eclipse.gef.editpolicies;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartListener;

public abstract class SelectionEditPolicy extends GraphicalEditPolicy {

	private final EditPartListener selectionListener = new EditPartListener.Stub() {

		@Override
		public void selectedStateChanged(EditPart part) {
			setSelectedState(part.getSelected());
		}
	};

	private int state = EditPart.SELECTED_NONE;

	@Override
	public void activate() {
		super.activate();
		getHost().addEditPartListener(selectionListener);
		setSelectedState(getHost().getSelected());
	}

	@Override
	public void deactivate() {
		getHost().removeEditPartListener(selectionListener);
		setSelectedState(EditPart.SELECTED_NONE);
		super.deactivate();
	}

	protected void setSelectedState(int type) {
		if (type == state) {
			return;
		}
		state = type;
		if (type == EditPart.SELECTED_PRIMARY) {
			showPrimarySelection();
		} else if (type == EditPart.SELECTED) {
			showSelection();
		} else {
			hideSelection();
		}
	}

	protected void showPrimarySelection() {
		showSelection();
	}

	protected abstract void showSelection();

	protected abstract void hideSelection();
}
