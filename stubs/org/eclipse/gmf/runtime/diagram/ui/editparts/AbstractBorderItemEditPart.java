/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editparts.AbstractBorderItemEditPart
 * (the GMF runtime is not served, see README): a shape on the border of another.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.gmf.runtime.notation.View;

public abstract class AbstractBorderItemEditPart extends ShapeNodeEditPart {

	public AbstractBorderItemEditPart(View view) {
		super(view);
	}
}
