/*
 * Stand-in for GMF's notation enumeration Smoothness (the GMF notation model is not
 * served, see README): the literals this plug-in uses, by value in this order.
 */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.common.util.Enumerator;

public enum Smoothness implements Enumerator {
	NONE_LITERAL("None"),
	LESS_LITERAL("Less"),
	NORMAL_LITERAL("Normal"),
	MORE_LITERAL("More");

	private final String name;

	private Smoothness(String name) {
		this.name = name;
	}

	public static Smoothness get(int value) {
		return value >= 0 && value < values().length ? values()[value] : null;
	}

	public static Smoothness get(String literal) {
		return getByName(literal);
	}

	public static Smoothness getByName(String name) {
		for (Smoothness each : values()) {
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
