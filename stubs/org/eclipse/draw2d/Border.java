/*
 * Stand-in for draw2d's org.eclipse.draw2d.Border (the draw2d jar that is served is too
 * old for this plug-in, see README): the room around a figure's client area.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Insets;

public interface Border {

	Insets getInsets(IFigure figure);
}
