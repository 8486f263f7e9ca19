/*
 * Stand-in for GMF's notation model class LineTypeStyle (the GMF notation model is not served,
 * see README): the features this plug-in uses, kept by the reflective EMF object.
 */
package org.eclipse.gmf.runtime.notation;

public interface LineTypeStyle extends Style {

	default LineType getLineType() {
		return (LineType) eGet(NotationPackage.Literals.LINE_TYPE_STYLE__LINE_TYPE);
	}

	default void setLineType(LineType value) {
		eSet(NotationPackage.Literals.LINE_TYPE_STYLE__LINE_TYPE, value);
	}
}
