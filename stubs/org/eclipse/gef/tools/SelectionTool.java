/*
 * Stand-in for GEF's org.eclipse.gef.tools.SelectionTool (the GEF jar that is served is
 * too old for this plug-in, see README): a press on a handle hands the drag to the
 * handle's tracker; a press on a part selects it (with Ctrl, adds it to the selection)
 * and a drag from there moves the selection; a press elsewhere clears the selection.
 */
package org.eclipse.gef.tools;

import java.util.Collections;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.Handle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;

public class SelectionTool extends AbstractTool {

	private DragTracker tracker;

	@Override
	public void mouseDown(MouseEvent event, EditPartViewer viewer) {
		Point location = new Point(event.x, event.y);
		Handle handle = viewer.findHandleAt(location);
		DragTracker newTracker = handle == null ? null : handle.getDragTracker();
		if (handle == null) {
			EditPart part = viewer.findObjectAtExcluding(location, Collections.emptyList());
			if (part == viewer.getContents()) {
				viewer.deselectAll();
			} else if ((event.stateMask & SWT.MOD1) != 0) {
				viewer.appendSelection(part);
			} else if (part.getSelected() == EditPart.SELECTED_NONE) {
				viewer.select(part);
			}
			newTracker = part == viewer.getContents() ? null : new DragEditPartsTracker(part);
		}
		setTracker(newTracker);
		if (tracker != null) {
			tracker.mouseDown(event, viewer);
		}
	}

	private void setTracker(DragTracker newTracker) {
		if (tracker != null) {
			tracker.deactivate();
		}
		tracker = newTracker;
		if (tracker != null) {
			tracker.setEditDomain(getDomain());
			tracker.activate();
		}
	}

	@Override
	public void mouseDrag(MouseEvent event, EditPartViewer viewer) {
		if (tracker != null) {
			tracker.mouseDrag(event, viewer);
		}
	}

	@Override
	public void mouseUp(MouseEvent event, EditPartViewer viewer) {
		if (tracker != null) {
			tracker.mouseUp(event, viewer);
		}
		setTracker(null);
	}

	@Override
	public void deactivate() {
		setTracker(null);
		super.deactivate();
	}
}
