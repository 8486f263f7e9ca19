/*
 * Stand-in for GMF's notation enumeration LineType (the GMF notation model is not
 * served, see README): the literals this plug-in uses, by value in this order.
 */
package org.eclipse.gmf.runtime.notation;

public enum LineType implements NotationEnumerator {
	SOLID_LITERAL, DASH_LITERAL, DOT_LITERAL, DASH_DOT_LITERAL, DASH_DOT_DOT_LITERAL;

	public static LineType get(int value) {
		return NotationEnumerator.get(values(), value);
	}

	public static LineType get(String literal) {
		return getByName(literal);
	}

	public static LineType getByName(String name) {
		return NotationEnumerator.byName(values(), name);
	}
}
