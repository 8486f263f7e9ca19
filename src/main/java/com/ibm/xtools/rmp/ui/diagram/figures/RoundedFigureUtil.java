package com.ibm.xtools.rmp.ui.diagram.figures;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gmf.runtime.draw2d.ui.figures.RoundedRectangleBorder;
import org.eclipse.gmf.runtime.gef.ui.figures.NodeFigure;
import org.eclipse.swt.graphics.Path;

public class RoundedFigureUtil
{

	/**
	 * Builds a rounded rectangle path inside the bounds of the figure.
	 */
	public static Path getPath(NodeFigure fig, int arcSize)
	{
		// The caller owns the returned Path and must dispose it, as fillPartialGradient does.
		Path path = new Path(null);
		PrecisionRectangle rBounds = new PrecisionRectangle(fig.getBounds());
		// Integer division means line widths below 3 shrink nothing, and a line width of 6 insets
		// each side by 2.
		rBounds.shrink(fig.getLineWidth() / 3, fig.getLineWidth() / 3);

		int startXOffset = rBounds.x;
		int startYOffset = rBounds.y;
		int x = startXOffset;
		int y = startYOffset;
		int h = rBounds.height;
		int w = rBounds.width;

		// SWT angles are in degrees, counterclockwise from three o'clock. Each arc ends where the
		// next line starts, going top-left, bottom-left, bottom-right, then top-right.
		path.addArc(x, y, arcSize, arcSize, 90, 90);
		path.lineTo(x, y + h - arcSize / 2);
		path.addArc(x, y + h - arcSize, arcSize, arcSize, 180, 90);
		path.lineTo(x + w - arcSize / 2, y + h);
		path.addArc(x + w - arcSize, y + h - arcSize, arcSize, arcSize, -90, 90);
		path.lineTo(x + w, y + h - arcSize / 2);
		path.addArc(x + w - arcSize, y, arcSize, arcSize, 0, 90);
		path.close();

		return path;
	}
	
	/**
	 * For rounded rectangles (used in conjunction with getPath) 
	 * returns the arc height of the current border.  
	 * Otherwise returns 0.
	 * 
	 * @param fig
	 * @return
	 */
	public static int getCornerRadius( NodeFigure fig )
	{
		int radius = 0 ;
		if ( fig.getBorder() instanceof RoundedRectangleBorder )
			radius = ((RoundedRectangleBorder)fig.getBorder()).getArcHeight() ;
		
		return radius ;
	}

	/**
	 * helper method for painting partial gradients on rounded corners a path is
	 * created for the rounded rectangle, which is then used as a clip path for
	 * the graphics
	 * 
	 * @param fig
	 * 				the figure to paint
	 * @param tempRect
	 * 				the rectangle to paint
	 * @param arcSize
	 * 				corner radius for the rounded rectangle
	 * @param graphics
	 */
	public static void fillPartialGradient(NodeFigure fig,
			org.eclipse.draw2d.geometry.Rectangle tempRect, int arcSize,
			Graphics graphics) {
		if ( arcSize != 0 ) {
			// arcSize only decides whether to clip. The corner size comes from the border's arc
			// height.
			Path path = getPath(fig, getCornerRadius(fig));
			graphics.clipPath(path);		
			graphics.fillGradient(tempRect, true);
			path.dispose();
		} else {
			graphics.fillGradient(tempRect, true);
		}
	}
	
	public static PointList getPolygonPoints(final NodeFigure fig, final int arcSize) { 
		final Rectangle r = fig.getBounds();
		// center of upper left circle
		final float cornerRadius = arcSize / 2;
		final float cx = r.x + cornerRadius;
		final float cy = r.y + cornerRadius;
		final PointList pointList = new PointList();

		// calculate one corner
		float x = cx;
		float y;
		final float radsquare = cornerRadius * cornerRadius;
		// Sixteen steps of radius/16 walk left from the top of the circle. With arcSize 20 the
		// step is -0.625 and the last sampled x is cx - 9.375.
		final float xStepSize = -cornerRadius / 16;
		for (int i = 0; i <= 15; i++) {
			y = (float)(cy - Math.sqrt(radsquare - (x - cx) * (x - cx)));
			pointList.addPoint(new Point(x, y));
			x += xStepSize;
		}
		// add last corner (full circle to minX, cX)
		pointList.addPoint(new org.eclipse.draw2d.geometry.Point(r.x, r.y + cornerRadius));

		//mirror the upper left corner into the other three corners
		final PointList downPoints = new PointList();
		final PointList rightDownPoints = new PointList();
		final PointList upPoints = new PointList();
		final float midX = r.x  + r.width / 2;
		final float midY = r.y  + r.height / 2;

		// Walking backward lets each mirrored corner continue the outline. The lower-left and
		// upper-right copies come out in drawing order; the lower-right copy is reversed below.
		for (int i = pointList.size() - 1; i >= 0; i--) {
			Point p = pointList.getPoint(i);
			downPoints.addPoint(new Point(p.x, midY - p.y + midY));
			org.eclipse.draw2d.geometry.Point v = new org.eclipse.draw2d.geometry.Point(midX - p.x + midX, p.y);
			upPoints.addPoint(v);
			rightDownPoints.addPoint(new Point(v.x, midY - v.y + midY));
		}

		//append lists together
		final PointList atList = new PointList();
		atList.addAll(pointList);
		atList.addAll(downPoints);
		rightDownPoints.reverse();
		atList.addAll(rightDownPoints);
		atList.addAll(upPoints);
		// Repeats the first sampled point so the polygon ends where it began.
		atList.addPoint(new org.eclipse.draw2d.geometry.Point(r.x
				+ cornerRadius, r.y));
		return atList;
	}	
}
