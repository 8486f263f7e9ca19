/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.figures.LabelLocator (the GMF
 * runtime is not served, see README): where a label goes: an offset and a size.
 */
package org.eclipse.gmf.runtime.diagram.ui.figures;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;

public class LabelLocator {

	private final Point offset;

	private final Dimension size;

	public LabelLocator(Point offset, Dimension size) {
		this.offset = offset;
		this.size = size;
	}

	public Point getOffset() {
		return offset;
	}

	public Dimension getSize() {
		return size;
	}
}
