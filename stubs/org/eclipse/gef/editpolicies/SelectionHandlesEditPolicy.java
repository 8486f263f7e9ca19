/*
 * Stand-in for GEF's org.eclipse.gef.editpolicies.SelectionHandlesEditPolicy (the GEF jar
 * that is served is too old for this plug-in, see README): shows its host's selection by
 * handles on the handle layer.
 */
package org.eclipse.gef.editpolicies;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.LayerConstants;

public abstract class SelectionHandlesEditPolicy extends SelectionEditPolicy {

	@SuppressWarnings("rawtypes")
	protected List handles;

	@SuppressWarnings("rawtypes")
	protected abstract List createSelectionHandles();

	protected void addSelectionHandles() {
		removeSelectionHandles();
		handles = createSelectionHandles();
		for (Object handle : handles) {
			getLayer(LayerConstants.HANDLE_LAYER).add((IFigure) handle);
		}
	}

	protected void removeSelectionHandles() {
		if (handles != null) {
			for (Object handle : handles) {
				getLayer(LayerConstants.HANDLE_LAYER).remove((IFigure) handle);
			}
			handles = null;
		}
	}

	@Override
	protected void showSelection() {
		addSelectionHandles();
	}

	@Override
	protected void hideSelection() {
		removeSelectionHandles();
	}
}
