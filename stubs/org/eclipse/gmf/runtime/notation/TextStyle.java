/*
 * Stand-in for GMF's notation model class TextStyle (the GMF notation model is not served,
 * see README): the features this plug-in uses, kept by the reflective EMF object.
 */
package org.eclipse.gmf.runtime.notation;

public interface TextStyle extends Style {

	default TextAlignment getTextAlignment() {
		return (TextAlignment) eGet(NotationPackage.Literals.TEXT_STYLE__TEXT_ALIGNMENT);
	}
}
