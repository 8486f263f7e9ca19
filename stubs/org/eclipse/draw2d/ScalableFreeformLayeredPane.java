/*
 * Stand-in for draw2d's org.eclipse.draw2d.ScalableFreeformLayeredPane (the draw2d jar
 * that is served is too old for this plug-in, see README): the layers that zoom; the
 * stand-in viewer does not zoom, so its scale stays 1.
 */
package org.eclipse.draw2d;

public class ScalableFreeformLayeredPane extends Figure {

	private double scale = 1;

	public double getScale() {
		return scale;
	}
}
