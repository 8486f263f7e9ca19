/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.services.decorator.IDecoratorTarget
 * (the GMF runtime is not served, see README): the edit part decorators decorate, which
 * adds and removes their decorations.
 */
package org.eclipse.gmf.runtime.diagram.ui.services.decorator;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.graphics.Image;

public interface IDecoratorTarget extends IAdaptable {

	/** where on a shape a decoration goes, as a step from the shape's centre */
	enum Direction {
		/**
		 * Only two directions here; GMF's Direction also has the other compass points.
		 */
		NORTH_EAST(1, -1), WEST(-1, 0);

		public final int dx;

		public final int dy;

		Direction(int dx, int dy) {
			this.dx = dx;
			this.dy = dy;
		}
	}

	/**
	 * @return a decoration showing the image at the shape's side or corner in the direction,
	 *         its centre the margin outside the shape's bounds
	 */
	IDecoration addShapeDecoration(Image image, Direction direction, int margin, boolean isVolatile);

	/** @return a decoration showing the image at the percentage of the way from the connection's source */
	IDecoration addConnectionDecoration(Image image, int percentageFromSource, boolean isVolatile);

	void removeDecoration(IDecoration decoration);

	void installDecorator(Object key, IDecorator decorator);
}
