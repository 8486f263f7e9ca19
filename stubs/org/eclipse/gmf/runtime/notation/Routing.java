/*
 * Stand-in for GMF's notation enumeration Routing (the GMF notation model is not
 * served, see README): the literals this plug-in uses, by value in this order.
 */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.common.util.Enumerator;

public enum Routing implements Enumerator {
	MANUAL_LITERAL("Manual"),
	RECTILINEAR_LITERAL("Rectilinear"),
	TREE_LITERAL("Tree");

	private final String name;

	private Routing(String name) {
		this.name = name;
	}

	public static Routing get(int value) {
		return value >= 0 && value < values().length ? values()[value] : null;
	}

	public static Routing get(String literal) {
		return getByName(literal);
	}

	public static Routing getByName(String name) {
		for (Routing each : values()) {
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
