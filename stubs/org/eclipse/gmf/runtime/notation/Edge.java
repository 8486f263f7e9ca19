/*
 * Stand-in for GMF's notation model class Edge (the GMF notation model is not served,
 * see README): the features this plug-in uses, kept by the reflective EMF object.
 */
package org.eclipse.gmf.runtime.notation;

public interface Edge extends View {

	default View getSource() {
		return (View) eGet(NotationPackage.Literals.EDGE__SOURCE);
	}

	default void setSource(View value) {
		eSet(NotationPackage.Literals.EDGE__SOURCE, value);
	}

	default View getTarget() {
		return (View) eGet(NotationPackage.Literals.EDGE__TARGET);
	}

	default void setTarget(View value) {
		eSet(NotationPackage.Literals.EDGE__TARGET, value);
	}

	default Bendpoints getBendpoints() {
		return (Bendpoints) eGet(NotationPackage.Literals.EDGE__BENDPOINTS);
	}

	default void setBendpoints(Bendpoints value) {
		eSet(NotationPackage.Literals.EDGE__BENDPOINTS, value);
	}
}
