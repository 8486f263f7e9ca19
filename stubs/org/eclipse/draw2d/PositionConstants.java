/*
 * Stand-in for draw2d's org.eclipse.draw2d.PositionConstants (the draw2d jar that is
 * served is too old for this plug-in, see README): the alignments and the sides.
 */
package org.eclipse.draw2d;

public interface PositionConstants {

	int LEFT = 1;

	int CENTER = 2;

	int RIGHT = 4;

	int NORTH = 1;

	int SOUTH = 4;

	int WEST = 8;

	int EAST = 16;
}
