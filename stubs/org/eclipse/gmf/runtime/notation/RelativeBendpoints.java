/*
 * Stand-in for GMF's notation model class RelativeBendpoints (the GMF notation model is not
 * served, see README): bend points kept as offsets from the edge's source and target,
 * kept by the reflective EMF object.
 */
package org.eclipse.gmf.runtime.notation;

import java.util.Collections;
import java.util.List;

public interface RelativeBendpoints extends Bendpoints {

	/** @return the points, RelativeBendpoint each */
	@SuppressWarnings("rawtypes")
	default List getPoints() {
		List points = (List) eGet(NotationPackage.Literals.RELATIVE_BENDPOINTS__POINTS);
		return points == null ? Collections.emptyList() : points;
	}

	@SuppressWarnings("rawtypes")
	default void setPoints(List value) {
		eSet(NotationPackage.Literals.RELATIVE_BENDPOINTS__POINTS, value);
	}
}
