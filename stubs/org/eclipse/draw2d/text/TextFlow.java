/*
 * Stand-in for draw2d's org.eclipse.draw2d.text.TextFlow (the draw2d jar that is served
 * is too old for this plug-in, see README): text shown at the top left of its bounds.
 */
package org.eclipse.draw2d.text;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.FigureUtilities;

public class TextFlow extends Figure {

	private String text;

	public TextFlow(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		revalidate();
		repaint();
	}

	/** the size of the text in the font */
	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		return text.length() == 0 || getFont() == null ? new Dimension() : FigureUtilities.getTextExtents(text, getFont());
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		if (getForegroundColor() != null) {
			graphics.setForegroundColor(getForegroundColor());
		}
		graphics.setFont(getFont());
		// The text never wraps to a width, where draw2d's TextFlow wraps within its flow.
		graphics.drawText(text, getBounds().getTopLeft());
	}
}
