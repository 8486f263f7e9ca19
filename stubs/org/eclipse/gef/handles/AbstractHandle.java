/*
 * Stand-in for GEF's org.eclipse.gef.handles.AbstractHandle (the GEF jar that is served is
 * too old for this plug-in, see README): a small square on the handle layer, placed on
 * its owner's figure wherever that is when asked, whose drag tracker it makes once.
 */
package org.eclipse.gef.handles;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Handle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;

public abstract class AbstractHandle extends Figure implements Handle {

	private final GraphicalEditPart owner;

	private Cursor cursor;

	private DragTracker dragTracker;

	public AbstractHandle(GraphicalEditPart owner) {
		this.owner = owner;
	}

	public GraphicalEditPart getOwner() {
		return owner;
	}

	public Cursor getCursor() {
		return cursor;
	}

	public void setCursor(Cursor cursor) {
		this.cursor = cursor;
	}

	public DragTracker getDragTracker() {
		if (dragTracker == null) {
			dragTracker = createDragTracker();
		}
		return dragTracker;
	}

	protected abstract DragTracker createDragTracker();

	/** @return where the handle's centre goes on its owner, in the canvas's coordinates */
	protected abstract Point getCenter();

	@Override
	public Rectangle getBounds() {
		Point center = owner == null ? new Point(-10, -10) : getCenter();
		translateToRelative(center);
		return new Rectangle(center.x - 3, center.y - 3, 7, 7);
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		Rectangle r = getBounds();
		graphics.setBackgroundColor(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_SELECTION));
		graphics.fillRectangle(r);
		graphics.setForegroundColor(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
		graphics.setLineWidth(1);
		graphics.drawRectangle(new Rectangle(r.x, r.y, r.width - 1, r.height - 1));
	}
}
