/*
 * Stand-in for GMF's notation enumeration ArrowType (the GMF notation model is not
 * served, see README): the literals this plug-in uses, by value in this order.
 */
package org.eclipse.gmf.runtime.notation;

public enum ArrowType implements NotationEnumerator {
	NONE_LITERAL, OPEN_ARROW_LITERAL, SOLID_ARROW_LITERAL;

	public static ArrowType get(int value) {
		return NotationEnumerator.get(values(), value);
	}

	public static ArrowType get(String literal) {
		return getByName(literal);
	}

	public static ArrowType getByName(String name) {
		return NotationEnumerator.byName(values(), name);
	}
}
