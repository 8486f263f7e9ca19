/*
 * Stand-in for GMF's notation model class NamedStyle (the GMF notation model is not served,
 * see README): a style that a view holds under a name, kept by the reflective EMF object.
 */
package org.eclipse.gmf.runtime.notation;

public interface NamedStyle extends Style {

	default String getName() {
		return (String) eGet(NotationPackage.Literals.NAMED_STYLE__NAME);
	}

	default void setName(String value) {
		eSet(NotationPackage.Literals.NAMED_STYLE__NAME, value);
	}
}
