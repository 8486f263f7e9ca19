/*
 * Stand-in for draw2d's org.eclipse.draw2d.geometry.PrecisionDimension (the draw2d jar that
 * is served is too old for this plug-in, see README): a dimension that also keeps
 * fractions; updateInts rounds them into the int sizes.
 */
package org.eclipse.draw2d.geometry;

public class PrecisionDimension extends Dimension {

	public double preciseWidth;

	public double preciseHeight;

	public PrecisionDimension(Dimension dimension) {
		super(dimension.width, dimension.height);
		preciseWidth = dimension.width;
		preciseHeight = dimension.height;
	}

	public double preciseHeight() {
		return preciseHeight;
	}

	public void updateInts() {
		width = (int) Math.round(preciseWidth);
		height = (int) Math.round(preciseHeight);
	}
}
