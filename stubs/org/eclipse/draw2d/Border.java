/*
 * Stand-in for draw2d's org.eclipse.draw2d.Border (the draw2d jar that is served is too
 * old for this plug-in, see README): what is painted round a figure.
 */
package org.eclipse.draw2d;

public interface Border {

	/** paints the border inside the figure's bounds */
	void paint(IFigure figure, Graphics graphics);
}
