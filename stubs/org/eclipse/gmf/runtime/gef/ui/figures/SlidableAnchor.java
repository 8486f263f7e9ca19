/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.gef.ui.figures.SlidableAnchor (the GMF
 * runtime is not served, see README): a slidable anchor on a node's figure.
 */
package org.eclipse.gmf.runtime.gef.ui.figures;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.gmf.runtime.draw2d.ui.figures.BaseSlidableAnchor;

public class SlidableAnchor extends BaseSlidableAnchor {

	public SlidableAnchor(IFigure owner) {
		super(owner, null);
	}

	public SlidableAnchor(IFigure owner, PrecisionPoint relativeReference) {
		super(owner, relativeReference);
	}
}
