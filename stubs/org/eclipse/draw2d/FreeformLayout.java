/*
 * Stand-in for draw2d's org.eclipse.draw2d.FreeformLayout (the draw2d jar that is served
 * is too old for this plug-in, see README): the layout of a freeform figure, which may
 * keep its children at positive coordinates.
 */
package org.eclipse.draw2d;

public class FreeformLayout extends XYLayout {

	private boolean positiveCoordinates;

	public boolean isPositiveCoordinates() {
		return positiveCoordinates;
	}

	public void setPositiveCoordinates(boolean positiveCoordinates) {
		// The flag is only kept here; draw2d's layout acts on it.
		this.positiveCoordinates = positiveCoordinates;
	}
}
