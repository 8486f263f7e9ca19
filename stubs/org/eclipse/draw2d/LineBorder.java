/*
 * Stand-in for draw2d's org.eclipse.draw2d.LineBorder (the draw2d jar that is served is
 * too old for this plug-in, see README): a line of a colour and width just inside the
 * figure's bounds, not beyond them.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Insets;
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

	/** @return the width on each side */
	public Insets getInsets(IFigure figure) {
		return new Insets(width, width, width, width);
	}

	/** bands of the width along the inside of the bounds, which fill them where the width is half their size or more */
	public void paint(IFigure figure, Graphics graphics) {
		Rectangle r = figure.getBounds();
		int band = Math.min(width, Math.min(r.width, r.height));
		graphics.setBackgroundColor(color != null ? color : figure.getForegroundColor());
		graphics.fillRectangle(new Rectangle(r.x, r.y, r.width, band));
		graphics.fillRectangle(new Rectangle(r.x, r.y + r.height - band, r.width, band));
		graphics.fillRectangle(new Rectangle(r.x, r.y, band, r.height));
		graphics.fillRectangle(new Rectangle(r.x + r.width - band, r.y, band, r.height));
	}
}
