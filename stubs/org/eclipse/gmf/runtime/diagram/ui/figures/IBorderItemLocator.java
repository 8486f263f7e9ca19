/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.figures.IBorderItemLocator (the GMF
 * runtime is not served, see README): places a border item on its parent's border.
 */
package org.eclipse.gmf.runtime.diagram.ui.figures;

public interface IBorderItemLocator {

	/** @return the side of its parent the item is on, as a draw2d position constant */
	int getCurrentSideOfParent();
}
