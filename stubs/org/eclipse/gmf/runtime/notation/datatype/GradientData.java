/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.notation.datatype.GradientData (the GMF
 * notation model is not served, see README): two colours, as the integers the
 * notation styles hold, and a style (0 vertical, 1 horizontal).
 */
package org.eclipse.gmf.runtime.notation.datatype;

public class GradientData {

	private int gradientColor1;

	private int gradientColor2;

	private int gradientStyle;

	public GradientData(int gradientColor1, int gradientColor2, int gradientStyle) {
		this.gradientColor1 = gradientColor1;
		this.gradientColor2 = gradientColor2;
		this.gradientStyle = gradientStyle;
	}

	/** white into grey, vertical */
	public static GradientData getDefaultGradientData() {
		return new GradientData(0xFFFFFF, 0xC0C0C0, 0);
	}

	public int getGradientColor1() {
		return gradientColor1;
	}

	public int getGradientColor2() {
		return gradientColor2;
	}

	public int getGradientStyle() {
		return gradientStyle;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof GradientData && ((GradientData) other).gradientColor1 == gradientColor1
			&& ((GradientData) other).gradientColor2 == gradientColor2
			&& ((GradientData) other).gradientStyle == gradientStyle;
	}

	@Override
	public int hashCode() {
		return (gradientColor1 * 31 + gradientColor2) * 31 + gradientStyle;
	}
}
