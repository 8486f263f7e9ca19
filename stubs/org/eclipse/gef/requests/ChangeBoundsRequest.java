/*
 * Stand-in for GEF's org.eclipse.gef.requests.ChangeBoundsRequest (the GEF jar that is
 * served is too old for this plug-in, see README): a request to move edit parts by a
 * delta, in the canvas's coordinates.
 */
package org.eclipse.gef.requests;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;

public class ChangeBoundsRequest extends Request {

	private Point moveDelta = new Point();

	private List<EditPart> editParts = new ArrayList<EditPart>();

	public ChangeBoundsRequest(Object type) {
		super(type);
	}

	public Point getMoveDelta() {
		return moveDelta;
	}

	public void setMoveDelta(Point delta) {
		moveDelta = delta;
	}

	public List<EditPart> getEditParts() {
		return editParts;
	}

	public void setEditParts(EditPart... parts) {
		editParts = new ArrayList<EditPart>(Arrays.asList(parts));
	}
}
