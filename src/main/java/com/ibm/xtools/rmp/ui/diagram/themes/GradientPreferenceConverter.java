package com.ibm.xtools.rmp.ui.diagram.themes;

import org.eclipse.gmf.runtime.notation.datatype.GradientData;

/**
 * Converts a gradient to and from the string that an appearance keeps in its
 * preference node: the two colours and the gradient style, separated by commas.
 */
public class GradientPreferenceConverter {

	private static final String SEPARATOR = ","; //$NON-NLS-1$

	/**
	 * @param gradient
	 *            the gradient
	 * @return the preference string of the gradient
	 */
	public static String convertGradientDataToString(GradientData gradient) {
		return gradient.getGradientColor1() + SEPARATOR + gradient.getGradientColor2() + SEPARATOR
			+ gradient.getGradientStyle();
	}

	/**
	 * @param value
	 *            a preference string made by convertGradientDataToString, or
	 *            <code>null</code>
	 * @return the gradient, or <code>null</code> when the string holds none
	 */
	public static GradientData createGradientDataFromString(String value) {
		if (value == null) {
			return null;
		}
		String[] parts = value.split(SEPARATOR);
		if (parts.length != 3) {
			return null;
		}
		try {
			return new GradientData(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
				Integer.parseInt(parts[2].trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
