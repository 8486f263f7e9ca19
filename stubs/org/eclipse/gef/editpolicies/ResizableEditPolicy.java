/*
 * Stand-in for GEF's org.eclipse.gef.editpolicies.ResizableEditPolicy (the GEF jar that is
 * served is too old for this plug-in, see README): a non-resizable policy whose host can
 * also be resized by handles at its corners.
 */
package org.eclipse.gef.editpolicies;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.handles.ResizeHandle;
import org.eclipse.gef.tools.ResizeTracker;

public class ResizableEditPolicy extends NonResizableEditPolicy {

	@Override
	@SuppressWarnings("rawtypes")
	protected List createSelectionHandles() {
		List<ResizeHandle> corners = new ArrayList<ResizeHandle>();
		for (int direction : new int[] {ResizeTracker.NORTH | ResizeTracker.WEST, ResizeTracker.NORTH | ResizeTracker.EAST,
			ResizeTracker.SOUTH | ResizeTracker.WEST, ResizeTracker.SOUTH | ResizeTracker.EAST}) {
			corners.add(new ResizeHandle((GraphicalEditPart) getHost(), direction));
		}
		return corners;
	}

	@Override
	public boolean understandsRequest(Request request) {
		return REQ_RESIZE.equals(request.getType()) || super.understandsRequest(request);
	}
}
