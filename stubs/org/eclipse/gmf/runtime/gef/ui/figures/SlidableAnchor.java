/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.gef.ui.figures.SlidableAnchor (the GMF runtime
 * is not served, see README): the anchor of the connections of GMF's node figures.
 */
package org.eclipse.gmf.runtime.gef.ui.figures;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.gmf.runtime.draw2d.ui.figures.BaseSlidableAnchor;

public class SlidableAnchor extends BaseSlidableAnchor {

	public SlidableAnchor(IFigure owner) {
		super(owner);
	}

	public SlidableAnchor(IFigure owner, PrecisionPoint relativeReference) {
		super(owner, relativeReference);
	}
}
