/*
 * Stand-in for GMF's notation model class ArrowStyle (the GMF notation model is not served,
 * see README): the features this plug-in uses, kept by the reflective EMF object.
 */
package org.eclipse.gmf.runtime.notation;

public interface ArrowStyle extends Style {

	default ArrowType getArrowSource() {
		return (ArrowType) eGet(NotationPackage.Literals.ARROW_STYLE__ARROW_SOURCE);
	}

	default void setArrowSource(ArrowType value) {
		eSet(NotationPackage.Literals.ARROW_STYLE__ARROW_SOURCE, value);
	}

	default ArrowType getArrowTarget() {
		return (ArrowType) eGet(NotationPackage.Literals.ARROW_STYLE__ARROW_TARGET);
	}

	default void setArrowTarget(ArrowType value) {
		eSet(NotationPackage.Literals.ARROW_STYLE__ARROW_TARGET, value);
	}
}
