/*
 * Stand-in for draw2d's org.eclipse.draw2d.FigureListener (the draw2d jar that is served
 * is too old for this plug-in, see README): told when a figure moves.
 */
package org.eclipse.draw2d;

public interface FigureListener {

	void figureMoved(IFigure source);
}
