/*
 * Stand-in for GEF's org.eclipse.gef.handles.ResizeHandle (the GEF jar that is served is
 * too old for this plug-in, see README): a handle at a corner of its owner that resizes it
 * from there.
 */
package org.eclipse.gef.handles;

import org.eclipse.draw2d.Cursors;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.tools.ResizeTracker;

public class ResizeHandle extends AbstractHandle {

	private final int direction;

	public ResizeHandle(GraphicalEditPart owner, int direction) {
		super(owner);
		this.direction = direction;
		setCursor(Cursors.SIZEALL);
	}

	@Override
	protected Point getCenter() {
		Rectangle r = getOwner().getFigure().getBounds().getCopy();
		getOwner().getFigure().translateToAbsolute(r);
		return new Point((direction & ResizeTracker.WEST) != 0 ? r.x : r.x + r.width,
			(direction & ResizeTracker.NORTH) != 0 ? r.y : r.y + r.height);
	}

	@Override
	protected DragTracker createDragTracker() {
		return new ResizeTracker(getOwner(), direction);
	}
}
