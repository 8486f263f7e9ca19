/*
 * Stand-in for GMF's notation model class RelativeBendpoints (the GMF notation model is
 * not served, see README): the points of an edge, from its source end to its target
 * end, each kept relative to the reference points of the edge's anchors, kept by the
 * reflective EMF object.
 */
package org.eclipse.gmf.runtime.notation;

import java.util.List;

public interface RelativeBendpoints extends Bendpoints {

	@SuppressWarnings("rawtypes")
	default List getPoints() {
		return (List) eGet(NotationPackage.Literals.RELATIVE_BENDPOINTS__POINTS);
	}

	@SuppressWarnings("rawtypes")
	default void setPoints(List value) {
		eSet(NotationPackage.Literals.RELATIVE_BENDPOINTS__POINTS, value);
	}
}
