/*
 * Stand-in for draw2d's org.eclipse.draw2d.MouseEvent (the draw2d jar that is served is
 * too old for this plug-in, see README): the mouse over a figure.
 */
package org.eclipse.draw2d;

public class MouseEvent {
}
