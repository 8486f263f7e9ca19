package com.ibm.xtools.rmp.ui.diagram.util;

import com.ibm.xtools.rmp.ui.diagram.figures.RMPDiagramColorConstants;

import org.eclipse.swt.graphics.RGB;

/**
 * Carries the difference between a fill colour and the standard light blue fill over to
 * another colour, in hue, saturation and brightness: so that a line colour can be made
 * that matches a fill colour as the standard outline matches the standard fill.
 */
public class ColorDifferenceUtil {

	/**
	 * @param color
	 *            a fill colour
	 * @return its difference from the standard fill in hue, saturation and brightness
	 */
	public static float[] getRGBColorDifference(RGB color) {
		float[] hsb = color.getHSB();
		float[] standard = RMPDiagramColorConstants.diagramLightBlue.getRGB().getHSB();
		return new float[] {hsb[0] - standard[0], hsb[1] - standard[1], hsb[2] - standard[2]};
	}

	/**
	 * @param color
	 *            the colour to change
	 * @param difference
	 *            a difference made by getRGBColorDifference
	 * @return the colour changed by the difference, kept within the colour range
	 */
	public static RGB applyColorDifference(RGB color, float[] difference) {
		float[] hsb = color.getHSB();
		float hue = (hsb[0] + difference[0]) % 360;
		return new RGB(hue < 0 ? hue + 360 : hue, Math.max(0, Math.min(1, hsb[1] + difference[1])),
			Math.max(0, Math.min(1, hsb[2] + difference[2])));
	}
}
