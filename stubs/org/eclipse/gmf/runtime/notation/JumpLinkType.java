/*
 * Stand-in for GMF's notation enumeration JumpLinkType (the GMF notation model is not
 * served, see README): the literals this plug-in uses, by value in this order.
 */
package org.eclipse.gmf.runtime.notation;

public enum JumpLinkType implements NotationEnumerator {
	SEMICIRCLE_LITERAL, SQUARE_LITERAL, CHAMFERED_LITERAL;

	public static JumpLinkType get(int value) {
		return NotationEnumerator.get(values(), value);
	}

	public static JumpLinkType get(String literal) {
		return getByName(literal);
	}

	public static JumpLinkType getByName(String name) {
		return NotationEnumerator.byName(values(), name);
	}
}
