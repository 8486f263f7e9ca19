/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.gef.ui.figures.DefaultSizeNodeFigure (the
 * GMF runtime is not served, see README): a node figure that prefers its default width
 * and height, where they are not negative, to what its layout asks for.
 */
package org.eclipse.gmf.runtime.gef.ui.figures;

import org.eclipse.draw2d.geometry.Dimension;

public class DefaultSizeNodeFigure extends NodeFigure {

	private final Dimension defaultSize;

	public DefaultSizeNodeFigure(int width, int height) {
		defaultSize = new Dimension(width, height);
	}

	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		Dimension size = super.getPreferredSize(wHint, hHint);
		return new Dimension(defaultSize.width < 0 ? size.width : defaultSize.width,
			defaultSize.height < 0 ? size.height : defaultSize.height);
	}
}
