/*
 * Stand-in for GMF's notation model class RoundedCornersStyle (the GMF notation model is not served,
 * see README): the features this plug-in uses, kept by the reflective EMF object.
 */
package org.eclipse.gmf.runtime.notation;

public interface RoundedCornersStyle extends Style {

	default int getRoundedBendpointsRadius() {
		return (Integer) eGet(NotationPackage.Literals.ROUNDED_CORNERS_STYLE__ROUNDED_BENDPOINTS_RADIUS);
	}

	default void setRoundedBendpointsRadius(int value) {
		eSet(NotationPackage.Literals.ROUNDED_CORNERS_STYLE__ROUNDED_BENDPOINTS_RADIUS, value);
	}
}
