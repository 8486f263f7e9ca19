/*
 * Stand-in for draw2d's org.eclipse.draw2d.FigureUtilities (the draw2d jar that is served
 * is too old for this plug-in, see README): the measures of text in a font.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

public class FigureUtilities {

	/** @return the metrics of the font */
	public static FontMetrics getFontMetrics(Font font) {
		// A new GC for each call here, where draw2d reuses one shared GC.
		GC gc = new GC(Display.getDefault());
		try {
			gc.setFont(font);
			return gc.getFontMetrics();
		} finally {
			gc.dispose();
		}
	}

	/** @return the size of the text in the font */
	public static Dimension getStringExtents(String text, Font font) {
		GC gc = new GC(Display.getDefault());
		try {
			gc.setFont(font);
			Point extent = gc.stringExtent(text);
			return new Dimension(extent.x, extent.y);
		} finally {
			gc.dispose();
		}
	}

	/** @return the size of the text in the font, its lines one under the other */
	public static Dimension getTextExtents(String text, Font font) {
		GC gc = new GC(Display.getDefault());
		try {
			gc.setFont(font);
			Point extent = gc.textExtent(text);
			return new Dimension(extent.x, extent.y);
		} finally {
			gc.dispose();
		}
	}
}
