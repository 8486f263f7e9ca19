/*
 * Stand-in for draw2d's org.eclipse.draw2d.FigureListener (the draw2d jar that is served
 * is too old for this plug-in, see README): hears that a figure moved or was resized.
 */
package org.eclipse.draw2d;

public interface FigureListener {

	void figureMoved(IFigure source);
}
