/*
 * Stand-in for GMF's notation enumeration TextAlignment (the GMF notation model is not
 * served, see README): the literals this plug-in uses, by value in this order.
 */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.common.util.Enumerator;

public enum TextAlignment implements Enumerator {
	LEFT_LITERAL("Left"),
	CENTER_LITERAL("Center"),
	RIGHT_LITERAL("Right");

	private final String name;

	private TextAlignment(String name) {
		this.name = name;
	}

	public static TextAlignment get(int value) {
		return value >= 0 && value < values().length ? values()[value] : null;
	}

	public static TextAlignment get(String literal) {
		return getByName(literal);
	}

	public static TextAlignment getByName(String name) {
		for (TextAlignment each : values()) {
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
