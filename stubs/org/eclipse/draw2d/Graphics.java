/*
 * Stand-in for draw2d's org.eclipse.draw2d.Graphics (the draw2d jar that is served is
 * too old for this plug-in, see README): what the figures paint with.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.SWT;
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

	public static final int LINE_DOT = SWT.LINE_DOT;

	/** keeps the colours, font, line, clip and coordinates, for popState */
	public abstract void pushState();

	/** goes back to the state kept by the last pushState */
	public abstract void popState();

	/** moves the origin by the amounts */
	public abstract void translate(int dx, int dy);

	/** scales what is painted from now on */
	public abstract void scale(double factor);

	/** @return the rectangle, set to the clip */
	public abstract Rectangle getClip(Rectangle rectangle);

	public abstract void setClip(Rectangle rectangle);

	/** fills the rectangle from the foreground colour to the background colour, downwards or rightwards */
	public abstract void fillGradient(Rectangle rectangle, boolean vertical);

	public abstract void setXORMode(boolean xor);

	public abstract int getLineStyle();

	public abstract void setLineStyle(int style);

	public abstract void drawImage(Image image, int x, int y);
}
