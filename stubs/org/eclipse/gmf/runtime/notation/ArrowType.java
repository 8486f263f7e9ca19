/*
 * Stand-in for GMF's notation enumeration ArrowType (the GMF notation model is not
 * served, see README): the literals this plug-in uses, by value in this order.
 */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.common.util.Enumerator;

public enum ArrowType implements Enumerator {
	NONE_LITERAL("None"),
	OPEN_ARROW_LITERAL("Open Arrow"),
	SOLID_ARROW_LITERAL("Solid Arrow");

	private final String name;

	private ArrowType(String name) {
		this.name = name;
	}

	public static ArrowType get(int value) {
		return value >= 0 && value < values().length ? values()[value] : null;
	}

	public static ArrowType get(String literal) {
		return getByName(literal);
	}

	public static ArrowType getByName(String name) {
		for (ArrowType each : values()) {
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
