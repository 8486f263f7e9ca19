/*
 * Stand-in for GMF's notation enumeration Routing (the GMF notation model is not
 * served, see README): the literals this plug-in uses, by value in this order.
 */
package org.eclipse.gmf.runtime.notation;

public enum Routing implements NotationEnumerator {
	MANUAL_LITERAL, RECTILINEAR_LITERAL, TREE_LITERAL;

	public static Routing get(int value) {
		return NotationEnumerator.get(values(), value);
	}

	public static Routing get(String literal) {
		return getByName(literal);
	}

	public static Routing getByName(String name) {
		return NotationEnumerator.byName(values(), name);
	}
}
