/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart
 * (the GMF runtime is not served, see README): a shape that can show rounded corners
 * where its view has a rounded-corners style, and a gradient where it has a fill style.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.View;

public class ShapeNodeEditPart extends ShapeEditPart {

	public ShapeNodeEditPart(View view) {
		super(view);
	}

	public boolean supportsGradient() {
		return getNotationView().getStyle(NotationPackage.Literals.FILL_STYLE) != null;
	}

	public boolean supportsRoundedCorners() {
		return getNotationView().getStyle(NotationPackage.Literals.ROUNDED_CORNERS_STYLE) != null;
	}
}
