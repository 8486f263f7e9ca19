/*
 * Stand-in for draw2d's org.eclipse.draw2d.geometry.Insets (the draw2d jar that is served
 * is too old for this plug-in, see README): the room a border takes on each side.
 */
package org.eclipse.draw2d.geometry;

public class Insets {

	public int top;

	public int left;

	public int bottom;

	public int right;

	public Insets() {
	}

	public Insets(int top, int left, int bottom, int right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	public int getWidth() {
		return left + right;
	}

	public int getHeight() {
		return top + bottom;
	}
}
