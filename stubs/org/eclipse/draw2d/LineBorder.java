/*
 * Stand-in for draw2d's org.eclipse.draw2d.LineBorder (the draw2d jar that is served is
 * too old for this plug-in, see README): a line of a colour and width just inside the
 * figure's bounds.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

public class LineBorder implements Border {

	private final Color color;

	private final int width;

	public LineBorder(Color color, int width) {
		this.color = color;
		this.width = width;
	}

	public Color getColor() {
		return color;
	}

	public int getWidth() {
		return width;
	}

	public void paint(IFigure figure, Graphics graphics) {
		Rectangle r = figure.getBounds().getCopy().shrink(width / 2, width / 2);
		graphics.setForegroundColor(color != null ? color : figure.getForegroundColor());
		graphics.setLineWidth(width);
		graphics.drawRectangle(new Rectangle(r.x, r.y, r.width - 1, r.height - 1));
	}
}
