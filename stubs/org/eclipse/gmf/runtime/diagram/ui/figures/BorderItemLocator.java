/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.figures.BorderItemLocator (the GMF
 * runtime is not served, see README): the locator of a border item's figure on its
 * parent's figure; the item is on the side of the parent its centre is nearest to.
 */
package org.eclipse.gmf.runtime.diagram.ui.figures;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public class BorderItemLocator implements IBorderItemLocator {

	private final IFigure parentFigure;

	private final IFigure borderItem;

	public BorderItemLocator(IFigure parentFigure, IFigure borderItem) {
		this.parentFigure = parentFigure;
		this.borderItem = borderItem;
	}

	public int getCurrentSideOfParent() {
		Rectangle parent = parentFigure.getBounds();
		Point centre = borderItem.getBounds().getCenter();
		int[] distances = {Math.abs(centre.y - parent.y), Math.abs(parent.y + parent.height - centre.y),
			Math.abs(centre.x - parent.x), Math.abs(parent.x + parent.width - centre.x)};
		int[] sides = {PositionConstants.NORTH, PositionConstants.SOUTH, PositionConstants.WEST, PositionConstants.EAST};
		int nearest = 0;
		for (int i = 1; i < sides.length; i++) {
			if (distances[i] < distances[nearest]) {
				nearest = i;
			}
		}
		return sides[nearest];
	}
}
