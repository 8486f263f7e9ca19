/*
 * Stand-in for GMF's notation enumeration Smoothness (the GMF notation model is not
 * served, see README): the literals this plug-in uses, by value in this order.
 */
package org.eclipse.gmf.runtime.notation;

public enum Smoothness implements NotationEnumerator {
	NONE_LITERAL, LESS_LITERAL, NORMAL_LITERAL, MORE_LITERAL;

	public static Smoothness get(int value) {
		return NotationEnumerator.get(values(), value);
	}

	public static Smoothness get(String literal) {
		return getByName(literal);
	}

	public static Smoothness getByName(String name) {
		return NotationEnumerator.byName(values(), name);
	}
}
