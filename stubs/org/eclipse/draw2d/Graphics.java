/*
 * Stand-in for draw2d's org.eclipse.draw2d.Graphics (the draw2d jar that is served is
 * too old for this plug-in, see README): what the figures paint with.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Path;

public abstract class Graphics {

	public abstract void setBackgroundColor(Color color);

	public abstract void setForegroundColor(Color color);

	public abstract void setFont(Font font);

	public abstract void setLineWidth(int width);

	public abstract void fillRectangle(Rectangle rectangle);

	public abstract void drawRectangle(Rectangle rectangle);

	public abstract void drawLine(Point from, Point to);

	public abstract void drawText(String text, Point location);

	/** @param alpha from 0 (clear) to 255 (opaque) */
	public abstract void setAlpha(int alpha);

	public abstract void drawPolyline(PointList points);

	public void drawImage(Image image, Point location) {
		drawImage(image, location.x, location.y);
	}

	/** limits what is painted next to the inside of the path */
	public abstract void clipPath(Path path);

	/** fills the rectangle with a gradient from the foreground to the background colour */
	public abstract void fillGradient(Rectangle rectangle, boolean vertical);

	public abstract void drawImage(Image image, int x, int y);
}
