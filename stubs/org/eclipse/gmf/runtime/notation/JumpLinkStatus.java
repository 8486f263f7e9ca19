/*
 * Stand-in for GMF's notation enumeration JumpLinkStatus (the GMF notation model is not
 * served, see README): the literals this plug-in uses, by value in this order.
 */
package org.eclipse.gmf.runtime.notation;

public enum JumpLinkStatus implements NotationEnumerator {
	NONE_LITERAL, BELOW_LITERAL, ALL_LITERAL, ABOVE_LITERAL;

	public static JumpLinkStatus get(int value) {
		return NotationEnumerator.get(values(), value);
	}

	public static JumpLinkStatus get(String literal) {
		return getByName(literal);
	}

	public static JumpLinkStatus getByName(String name) {
		return NotationEnumerator.byName(values(), name);
	}
}
