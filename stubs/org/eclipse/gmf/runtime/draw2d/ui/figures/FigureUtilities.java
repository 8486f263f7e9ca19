/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities (the GMF
 * runtime is not served, see README): colours to and from the integers the notation
 * styles keep, red in the low byte; and draw2d's measures of text.
 */
package org.eclipse.gmf.runtime.draw2d.ui.figures;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

public class FigureUtilities extends org.eclipse.draw2d.FigureUtilities {

	public static Integer RGBToInteger(RGB rgb) {
		return Integer.valueOf((rgb.blue << 16) | (rgb.green << 8) | rgb.red);
	}

	public static RGB integerToRGB(Integer color) {
		int value = color.intValue();
		return new RGB(value & 0xFF, (value >> 8) & 0xFF, (value >> 16) & 0xFF);
	}

	/** @return a new colour, which the caller disposes */
	public static Color integerToColor(Integer color) {
		return new Color(integerToRGB(color));
	}
}
