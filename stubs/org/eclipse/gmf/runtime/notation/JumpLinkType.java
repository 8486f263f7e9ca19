/*
 * Stand-in for GMF's notation enumeration JumpLinkType (the GMF notation model is not
 * served, see README): the literals this plug-in uses, by value in this order.
 */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.common.util.Enumerator;

public enum JumpLinkType implements Enumerator {
	SEMICIRCLE_LITERAL("Semicircle"),
	SQUARE_LITERAL("Square"),
	CHAMFERED_LITERAL("Chamfered");

	private final String name;

	private JumpLinkType(String name) {
		this.name = name;
	}

	public static JumpLinkType get(int value) {
		return value >= 0 && value < values().length ? values()[value] : null;
	}

	public static JumpLinkType get(String literal) {
		return getByName(literal);
	}

	public static JumpLinkType getByName(String name) {
		for (JumpLinkType each : values()) {
			if (each.name.equals(name)) {
				return each;
			}
		}
		return null;
	}

	public int getValue() {
		return ordinal();
	}

	public String getName() {
		return name;
	}

	public String getLiteral() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
