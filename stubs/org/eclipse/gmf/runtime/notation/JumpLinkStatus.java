/*
 * Stand-in for GMF's notation enumeration JumpLinkStatus (the GMF notation model is not
 * served, see README): the literals this plug-in uses, by value in this order.
 */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.common.util.Enumerator;

public enum JumpLinkStatus implements Enumerator {
	NONE_LITERAL("None"),
	BELOW_LITERAL("Below"),
	ALL_LITERAL("All"),
	ABOVE_LITERAL("Above");

	private final String name;

	private JumpLinkStatus(String name) {
		this.name = name;
	}

	public static JumpLinkStatus get(int value) {
		return value >= 0 && value < values().length ? values()[value] : null;
	}

	public static JumpLinkStatus get(String literal) {
		return getByName(literal);
	}

	public static JumpLinkStatus getByName(String name) {
		for (JumpLinkStatus each : values()) {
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
