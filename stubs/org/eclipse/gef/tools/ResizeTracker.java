/*
 * Stand-in for GEF's org.eclipse.gef.tools.ResizeTracker (the GEF jar that is served is
 * too old for this plug-in, see README): drags a side or corner of a part, moving and
 * resizing it so the opposite sides stay.
 */
package org.eclipse.gef.tools;

import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.requests.ChangeBoundsRequest;

public class ResizeTracker extends DragEditPartsTracker {

	public static final int NORTH = 1;

	public static final int SOUTH = 4;

	public static final int WEST = 8;

	public static final int EAST = 16;

	private final int direction;

	public ResizeTracker(GraphicalEditPart owner, int direction) {
		super(owner);
		this.direction = direction;
	}

	@Override
	protected String getCommandName() {
		return REQ_RESIZE;
	}

	@Override
	protected List<EditPart> getOperationSet() {
		return Collections.singletonList(getSourceEditPart());
	}

	@Override
	protected void updateTargetRequest() {
		super.updateTargetRequest();
		Dimension delta = getDragMoveDelta();
		ChangeBoundsRequest request = getChangeBoundsRequest();
		request.setMoveDelta(new Point((direction & WEST) != 0 ? delta.width : 0, (direction & NORTH) != 0 ? delta.height : 0));
		request.setSizeDelta(new Dimension((direction & WEST) != 0 ? -delta.width : (direction & EAST) != 0 ? delta.width : 0,
			(direction & NORTH) != 0 ? -delta.height : (direction & SOUTH) != 0 ? delta.height : 0));
	}
}
