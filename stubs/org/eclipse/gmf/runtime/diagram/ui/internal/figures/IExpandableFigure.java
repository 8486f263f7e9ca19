/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.internal.figures.IExpandableFigure
 * (the GMF runtime is not served, see README): a figure that shows beyond its bounds.
 */
package org.eclipse.gmf.runtime.diagram.ui.internal.figures;

import org.eclipse.draw2d.geometry.Rectangle;

public interface IExpandableFigure {

	/** @return the bounds with what the figure shows beyond them */
	Rectangle getExtendedBounds();
}
