/*
 * Stand-in for draw2d's org.eclipse.draw2d.Viewport (the draw2d jar that is served is too
 * old for this plug-in, see README): a figure that shows a part of its contents, which
 * may be larger than it.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Rectangle;

public class Viewport extends Figure {

	private IFigure contents;

	public IFigure getContents() {
		return contents;
	}

	public void setContents(IFigure figure) {
		if (contents != null) {
			remove(contents);
		}
		contents = figure;
		if (figure != null) {
			add(figure);
		}
	}

	/** @return the area that shows the contents: the viewport's bounds */
	public Rectangle getClientArea() {
		return getBounds().getCopy();
	}
}
