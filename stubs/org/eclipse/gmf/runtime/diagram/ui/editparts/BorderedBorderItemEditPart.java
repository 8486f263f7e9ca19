/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editparts.BorderedBorderItemEditPart
 * (the GMF runtime is not served, see README): a border item of a bordered shape that
 * may itself have border items.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.gmf.runtime.notation.View;

public abstract class BorderedBorderItemEditPart extends AbstractBorderedShapeEditPart {

	public BorderedBorderItemEditPart(View view) {
		super(view);
	}
}
