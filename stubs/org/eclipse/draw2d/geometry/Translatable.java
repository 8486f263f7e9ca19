/*
 * Stand-in for draw2d's org.eclipse.draw2d.geometry.Translatable (the draw2d jar that is
 * served is too old for this plug-in, see README): what a figure can turn from its
 * coordinates into its parent's and back.
 */
package org.eclipse.draw2d.geometry;

public interface Translatable {

	void performScale(double factor);

	void performTranslate(int dx, int dy);
}
