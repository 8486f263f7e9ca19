/*
 * Stand-in for GMF's notation model class Node (the GMF notation model is not served,
 * see README): the features this plug-in uses, kept by the reflective EMF object.
 */
package org.eclipse.gmf.runtime.notation;

public interface Node extends View {

	default LayoutConstraint getLayoutConstraint() {
		return (LayoutConstraint) eGet(NotationPackage.Literals.NODE__LAYOUT_CONSTRAINT);
	}

	default void setLayoutConstraint(LayoutConstraint value) {
		eSet(NotationPackage.Literals.NODE__LAYOUT_CONSTRAINT, value);
	}
}
