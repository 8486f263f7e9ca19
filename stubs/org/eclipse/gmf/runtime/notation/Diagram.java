/*
 * Stand-in for GMF's notation model class Diagram (the GMF notation model is not served,
 * see README): the features this plug-in uses, kept by the reflective EMF object.
 */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.common.util.EList;

public interface Diagram extends View {

	default String getName() {
		return (String) eGet(NotationPackage.Literals.DIAGRAM__NAME);
	}

	default void setName(String value) {
		eSet(NotationPackage.Literals.DIAGRAM__NAME, value);
	}

	/** the persisted edges: this model keeps no transient ones */
	@SuppressWarnings("rawtypes")
	default EList getEdges() {
		return (EList) eGet(NotationPackage.Literals.DIAGRAM__PERSISTED_EDGES);
	}
}
