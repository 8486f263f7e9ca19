/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.draw2d.ui.figures.RoundedRectangleBorder (the
 * GMF runtime is not served, see README): a line border with rounded corners, of an arc
 * width and height; painted here with square ones.
 */
package org.eclipse.gmf.runtime.draw2d.ui.figures;

import org.eclipse.draw2d.LineBorder;

public class RoundedRectangleBorder extends LineBorder {

	private final int arcHeight;

	public RoundedRectangleBorder(int arcWidth, int arcHeight) {
		super(null, 1);
		this.arcHeight = arcHeight;
	}

	public int getArcHeight() {
		return arcHeight;
	}
}
