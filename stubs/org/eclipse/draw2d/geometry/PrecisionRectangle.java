/*
 * Stand-in for draw2d's org.eclipse.draw2d.geometry.PrecisionRectangle (the draw2d jar
 * that is served is too old for this plug-in, see README): a rectangle, here of whole
 * pixels.
 */
package org.eclipse.draw2d.geometry;

public class PrecisionRectangle extends Rectangle {

	public PrecisionRectangle(Rectangle rectangle) {
		super(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
	}
}
