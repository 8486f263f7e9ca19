/*
 * Stand-in for draw2d's org.eclipse.draw2d.Border (the draw2d jar that is served is too
 * old for this plug-in, see README): the room around a figure's client area, and what is
 * painted round the figure.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Insets;

public interface Border {

	Insets getInsets(IFigure figure);

	/** paints the border inside the figure's bounds */
	void paint(IFigure figure, Graphics graphics);
}
