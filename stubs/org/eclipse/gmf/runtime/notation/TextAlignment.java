/*
 * Stand-in for GMF's notation enumeration TextAlignment (the GMF notation model is not
 * served, see README): the literals this plug-in uses, by value in this order.
 */
package org.eclipse.gmf.runtime.notation;

public enum TextAlignment implements NotationEnumerator {
	LEFT_LITERAL, CENTER_LITERAL, RIGHT_LITERAL;

	public static TextAlignment get(int value) {
		return NotationEnumerator.get(values(), value);
	}

	public static TextAlignment get(String literal) {
		return getByName(literal);
	}

	public static TextAlignment getByName(String name) {
		return NotationEnumerator.byName(values(), name);
	}
}
