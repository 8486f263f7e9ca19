/*
 * Stand-in for GMF's notation model class LineStyle (the GMF notation model is not served,
 * see README): the features this plug-in uses, kept by the reflective EMF object.
 */
package org.eclipse.gmf.runtime.notation;

public interface LineStyle extends Style {

	default int getLineColor() {
		return (Integer) eGet(NotationPackage.Literals.LINE_STYLE__LINE_COLOR);
	}

	default void setLineColor(int value) {
		eSet(NotationPackage.Literals.LINE_STYLE__LINE_COLOR, value);
	}

	default int getLineWidth() {
		return (Integer) eGet(NotationPackage.Literals.LINE_STYLE__LINE_WIDTH);
	}

	default void setLineWidth(int value) {
		eSet(NotationPackage.Literals.LINE_STYLE__LINE_WIDTH, value);
	}
}
