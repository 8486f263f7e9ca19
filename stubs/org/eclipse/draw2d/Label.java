/*
 * Stand-in for draw2d's org.eclipse.draw2d.Label (the draw2d jar that is served is too
 * old for this plug-in, see README): a figure that shows a text.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.widgets.Display;

public class Label extends Figure {

	private String text;

	public Label(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		repaint();
	}

	/** the size of the text, in the display's font */
	public Dimension getPreferredSize() {
		return FigureUtilities.getStringExtents(text, Display.getDefault().getSystemFont());
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		graphics.drawText(text, new Point(getBounds().x, getBounds().y));
	}
}
