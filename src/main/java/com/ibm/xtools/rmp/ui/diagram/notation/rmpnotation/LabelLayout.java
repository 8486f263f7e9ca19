package com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * The layouts of the labels of a graph.
 * <!-- end-user-doc -->
 *
 * @see com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.RMPNotationPackage#getLabelLayout()
 * @model
 * @generated
 */
public enum LabelLayout implements Enumerator {
	NONE_LITERAL(0, "None", "None"),
	ANNEALING_LITERAL(1, "Annealing", "Annealing");

	/**
	 * @generated
	 */
	public static final List<LabelLayout> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

	private final int value;

	private final String name;

	private final String literal;

	/**
	 * @generated
	 */
	private LabelLayout(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/**
	 * @generated
	 */
	public int getValue() {
		return value;
	}

	/**
	 * @generated
	 */
	public String getName() {
		return name;
	}

	/**
	 * @generated
	 */
	public String getLiteral() {
		return literal;
	}

	/**
	 * @generated
	 */
	@Override
	public String toString() {
		return literal;
	}
}
