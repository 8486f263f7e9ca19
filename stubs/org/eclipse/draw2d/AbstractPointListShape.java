/*
 * Stand-in for draw2d's org.eclipse.draw2d.AbstractPointListShape (the draw2d jar that
 * is served is too old for this plug-in, see README): a line through points, of a width,
 * in the foreground colour; its bounds hold its points.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;

public abstract class AbstractPointListShape extends Figure {

	private int lineWidth = 1;

	public int getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(int width) {
		lineWidth = width;
		repaint();
	}

	public abstract PointList getPoints();

	@Override
	public Rectangle getBounds() {
		return getPoints().getBounds().expand(lineWidth / 2 + 1, lineWidth / 2 + 1);
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		if (getPoints().size() > 1 && getForegroundColor() != null) {
			graphics.setForegroundColor(getForegroundColor());
			graphics.setLineWidth(lineWidth);
			graphics.drawPolyline(getPoints());
		}
	}
}
