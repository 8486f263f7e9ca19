/*
 * Stand-in for draw2d's org.eclipse.draw2d.MarginBorder (the draw2d jar that is served is
 * too old for this plug-in, see README): empty room of a given width on each side.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Insets;

public class MarginBorder implements Border {

	private final Insets insets;

	public MarginBorder(int top, int left, int bottom, int right) {
		insets = new Insets(top, left, bottom, right);
	}

	public Insets getInsets(IFigure figure) {
		return insets;
	}

	/** paints nothing: the room stays empty */
	public void paint(IFigure figure, Graphics graphics) {
	}
}
