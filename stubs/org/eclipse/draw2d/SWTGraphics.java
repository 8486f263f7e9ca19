/*
 * Stand-in for draw2d's org.eclipse.draw2d.SWTGraphics (the draw2d jar that is served
 * is too old for this plug-in, see README): Graphics over an SWT GC.
 */
package org.eclipse.draw2d;

import java.util.ArrayDeque;
import java.util.Deque;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.Transform;

/**
 * Graphics that draws straight onto an SWT GC. Unlike draw2d's SWTGraphics, which keeps
 * whole-number translations as offsets added to each coordinate, translate and scale here both set
 * the GC's transform, which switches SWT into advanced graphics mode.
 */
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

	/** the states kept: colours, font (the default one where it was disposed since), line width and style, clip, and the transform's elements */
	private final Deque<Object[]> states = new ArrayDeque<Object[]>();

	private Transform transform(float[] elements) {
		Transform transform = new Transform(gc.getDevice());
		if (elements != null) {
			transform.setElements(elements[0], elements[1], elements[2], elements[3], elements[4], elements[5]);
		} else {
			gc.getTransform(transform);
		}
		return transform;
	}

	public void pushState() {
		Transform transform = transform(null);
		float[] elements = new float[6];
		transform.getElements(elements);
		transform.dispose();
		states.push(new Object[] {gc.getForeground(), gc.getBackground(), gc.getFont(), gc.getLineWidth(),
			gc.getLineStyle(), gc.isClipped() ? gc.getClipping() : null, elements});
	}

	public void popState() {
		Object[] state = states.pop();
		gc.setForeground((Color) state[0]);
		gc.setBackground((Color) state[1]);
		Font font = (Font) state[2];
		gc.setFont(font == null || font.isDisposed() ? null : font);
		gc.setLineWidth((Integer) state[3]);
		gc.setLineStyle((Integer) state[4]);
		Transform transform = transform((float[]) state[6]);
		gc.setTransform(transform);
		transform.dispose();
		gc.setClipping((org.eclipse.swt.graphics.Rectangle) state[5]);
	}

	public void translate(int dx, int dy) {
		Transform transform = transform(null);
		transform.translate(dx, dy);
		gc.setTransform(transform);
		transform.dispose();
	}

	public void scale(double factor) {
		Transform transform = transform(null);
		transform.scale((float) factor, (float) factor);
		gc.setTransform(transform);
		transform.dispose();
	}

	public Rectangle getClip(Rectangle rectangle) {
		org.eclipse.swt.graphics.Rectangle clip = gc.getClipping();
		rectangle.x = clip.x;
		rectangle.y = clip.y;
		rectangle.width = clip.width;
		rectangle.height = clip.height;
		return rectangle;
	}

	public void setClip(Rectangle r) {
		gc.setClipping(r.x, r.y, r.width, r.height);
	}

	public void fillGradient(Rectangle r, boolean vertical) {
		gc.fillGradientRectangle(r.x, r.y, r.width, r.height, vertical);
	}

	@SuppressWarnings("deprecation")
	public void setXORMode(boolean xor) {
		gc.setXORMode(xor);
	}

	public int getLineStyle() {
		return gc.getLineStyle();
	}

	public void setLineStyle(int style) {
		gc.setLineStyle(style);
	}

	public void drawImage(Image image, int x, int y) {
		gc.drawImage(image, x, y);
	}
}
