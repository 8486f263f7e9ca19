/*
 * Stand-in for draw2d's org.eclipse.draw2d.SWTGraphics (the draw2d jar that is served
 * is too old for this plug-in, see README): Graphics over an SWT GC.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Path;

public class SWTGraphics extends Graphics {

	private final GC gc;

	public SWTGraphics(GC gc) {
		this.gc = gc;
	}

	public void setBackgroundColor(Color color) {
		gc.setBackground(color);
	}

	public void setForegroundColor(Color color) {
		gc.setForeground(color);
	}

	public void setFont(Font font) {
		gc.setFont(font);
	}

	public void setLineWidth(int width) {
		gc.setLineWidth(width);
	}

	public void fillRectangle(Rectangle r) {
		gc.fillRectangle(r.x, r.y, r.width, r.height);
	}

	public void drawRectangle(Rectangle r) {
		gc.drawRectangle(r.x, r.y, r.width, r.height);
	}

	public void drawLine(Point from, Point to) {
		gc.drawLine(from.x, from.y, to.x, to.y);
	}

	public void drawText(String text, Point location) {
		gc.drawText(text, location.x, location.y, true);
	}

	public void setAlpha(int alpha) {
		gc.setAlpha(alpha);
	}

	public void drawPolyline(PointList points) {
		gc.drawPolyline(points.toIntArray());
	}

	public void clipPath(Path path) {
		gc.setClipping(path);
	}

	public void fillGradient(Rectangle r, boolean vertical) {
		gc.fillGradientRectangle(r.x, r.y, r.width, r.height, vertical);
	}

	public void drawImage(Image image, int x, int y) {
		gc.drawImage(image, x, y);
	}
}
