package com.ibm.xtools.rmp.ui.diagram.util;

import org.eclipse.swt.graphics.RGB;

/**
 * Converts between an SWT RGB and the integer that the notation styles keep for a
 * colour: red in the low byte, then green, then blue.
 */
public class RGBIntegerConverter {

	/**
	 * @param rgb
	 *            the colour
	 * @return the integer the notation styles keep for it
	 */
	public static int RGBToInteger(RGB rgb) {
		return (rgb.blue << 16) | (rgb.green << 8) | rgb.red;
	}

	/**
	 * @param color
	 *            the integer a notation style keeps for a colour
	 * @return the colour
	 */
	public static RGB integerToRGB(Integer color) {
		int value = color.intValue();
		return new RGB(value & 0xFF, (value >> 8) & 0xFF, (value >> 16) & 0xFF);
	}
}
