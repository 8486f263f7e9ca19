/*
 * Stand-in for draw2d's org.eclipse.draw2d.geometry.Dimension (the draw2d jar that is
 * served is too old for this plug-in, see README).
 */
package org.eclipse.draw2d.geometry;

public class Dimension {

	public int width;

	public int height;

	public Dimension() {
	}

	public Dimension(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Dimension && ((Dimension) other).width == width
			&& ((Dimension) other).height == height;
	}

	@Override
	public int hashCode() {
		return width * 31 + height;
	}

	public Dimension getCopy() {
		return new Dimension(width, height);
	}
}
