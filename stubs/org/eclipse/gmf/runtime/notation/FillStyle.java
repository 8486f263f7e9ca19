/*
 * Stand-in for GMF's notation model class FillStyle (the GMF notation model is not served,
 * see README): the features this plug-in uses, kept by the reflective EMF object.
 */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.gmf.runtime.notation.datatype.GradientData;

public interface FillStyle extends Style {

	default int getFillColor() {
		return (Integer) eGet(NotationPackage.Literals.FILL_STYLE__FILL_COLOR);
	}

	default void setFillColor(int value) {
		eSet(NotationPackage.Literals.FILL_STYLE__FILL_COLOR, value);
	}

	default GradientData getGradient() {
		return (GradientData) eGet(NotationPackage.Literals.FILL_STYLE__GRADIENT);
	}

	default void setGradient(GradientData value) {
		eSet(NotationPackage.Literals.FILL_STYLE__GRADIENT, value);
	}

	default int getTransparency() {
		return (Integer) eGet(NotationPackage.Literals.FILL_STYLE__TRANSPARENCY);
	}

	default void setTransparency(int value) {
		eSet(NotationPackage.Literals.FILL_STYLE__TRANSPARENCY, value);
	}
}
