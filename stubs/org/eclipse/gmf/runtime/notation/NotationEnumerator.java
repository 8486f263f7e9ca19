/*
 * Part of the stand-in for GMF's notation model (not served, see README): what the
 * notation enumerations share. A literal's value is its position, and its name and
 * literal are its constant's words, without _LITERAL: DASH_DOT_LITERAL is "Dash Dot".
 */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.common.util.Enumerator;

public interface NotationEnumerator extends Enumerator {

	String name();

	int ordinal();

	default int getValue() {
		return ordinal();
	}

	default String getName() {
		StringBuilder words = new StringBuilder();
		for (String word : name().replace("_LITERAL", "").split("_")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			words.append(words.length() == 0 ? "" : " ").append(word.charAt(0)).append(word.substring(1).toLowerCase()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return words.toString();
	}

	default String getLiteral() {
		return getName();
	}

	/** @return the literal of that value, or <code>null</code> */
	static <E extends NotationEnumerator> E get(E[] literals, int value) {
		return value >= 0 && value < literals.length ? literals[value] : null;
	}

	/** @return the literal of that name, or <code>null</code> */
	static <E extends NotationEnumerator> E byName(E[] literals, String name) {
		for (E literal : literals) {
			if (literal.getName().equals(name)) {
				return literal;
			}
		}
		return null;
	}
}
