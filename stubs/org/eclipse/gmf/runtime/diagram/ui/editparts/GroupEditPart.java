/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editparts.GroupEditPart (the
 * GMF runtime is not served, see README): a shape that groups other shapes.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gmf.runtime.notation.View;

public class GroupEditPart extends ShapeNodeEditPart {

	public GroupEditPart(View view) {
		super(view);
	}

	/** the grouped shapes */
	public List<ShapeEditPart> getShapeChildren() {
		List<ShapeEditPart> shapes = new ArrayList<ShapeEditPart>();
		for (Object child : getChildren()) {
			if (child instanceof ShapeEditPart) {
				shapes.add((ShapeEditPart) child);
			}
		}
		return shapes;
	}
}
