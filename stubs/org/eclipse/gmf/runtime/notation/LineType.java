/*
 * Stand-in for GMF's notation enumeration LineType (the GMF notation model is not
 * served, see README): the literals this plug-in uses, by value in this order.
 */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.common.util.Enumerator;

public enum LineType implements Enumerator {
	SOLID_LITERAL("Solid"),
	DASH_LITERAL("Dash"),
	DOT_LITERAL("Dot"),
	DASH_DOT_LITERAL("Dash Dot"),
	DASH_DOT_DOT_LITERAL("Dash Dot Dot");

	private final String name;

	private LineType(String name) {
		this.name = name;
	}

	public static LineType get(int value) {
		return value >= 0 && value < values().length ? values()[value] : null;
	}

	public static LineType get(String literal) {
		return getByName(literal);
	}

	public static LineType getByName(String name) {
		for (LineType each : values()) {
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
