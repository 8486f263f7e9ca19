/*
 * Stand-in for GEF's org.eclipse.gef.requests.ChangeBoundsRequest (the GEF jar that is
 * served is too old for this plug-in, see README): moves and resizes parts by deltas, in
 * the canvas's coordinates.
 */
package org.eclipse.gef.requests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;

public class ChangeBoundsRequest extends LocationRequest {

	private List<EditPart> editParts = new ArrayList<EditPart>();

	private Point moveDelta = new Point();

	private Dimension sizeDelta = new Dimension();

	public ChangeBoundsRequest(Object type) {
		super(type);
	}

	@SuppressWarnings("rawtypes")
	public List getEditParts() {
		return editParts;
	}

	@SuppressWarnings("unchecked")
	public void setEditParts(@SuppressWarnings("rawtypes") List parts) {
		// This stub copies the list, so later changes to it go unseen; GEF keeps the list passed.
		editParts = new ArrayList<EditPart>(parts);
	}

	public void setEditParts(EditPart part) {
		editParts = new ArrayList<EditPart>(Collections.singletonList(part));
	}

	public Point getMoveDelta() {
		return moveDelta;
	}

	public void setMoveDelta(Point delta) {
		moveDelta = delta;
	}

	public Dimension getSizeDelta() {
		return sizeDelta;
	}

	public void setSizeDelta(Dimension delta) {
		sizeDelta = delta;
	}

	/** @return the part's bounds moved and resized by the deltas */
	public Rectangle getTransformedRectangle(Rectangle rectangle) {
		return rectangle.getCopy().translate(moveDelta).resize(sizeDelta);
	}
}
