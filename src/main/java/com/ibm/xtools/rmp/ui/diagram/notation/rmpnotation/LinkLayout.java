package com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * The routings of the links of a graph.
 * <!-- end-user-doc -->
 *
 * @see com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.RMPNotationPackage#getLinkLayout()
 * @model
 * @generated
 */
public enum LinkLayout implements Enumerator {
	NONE_LITERAL(0, "None", "None"),
	HORIZONTAL_HIERARCHICAL_LITERAL(1, "HorizontalHierarchical", "HorizontalHierarchical"),
	HORIZONTAL_ORTHOGONAL_HIERARCHICAL_LITERAL(2, "HorizontalOrthogonalHierarchical", "HorizontalOrthogonalHierarchical"),
	VERTICAL_HIERARCHICAL_LITERAL(3, "VerticalHierarchical", "VerticalHierarchical"),
	VERTICAL_ORTHOGONAL_HIERARCHICAL_LITERAL(4, "VerticalOrthogonalHierarchical", "VerticalOrthogonalHierarchical"),
	LONG_LINK_ROUTING_LITERAL(5, "LongLinkRouting", "LongLinkRouting"),
	SHORT_LINK_ROUTING_LITERAL(6, "ShortLinkRouting", "ShortLinkRouting"),
	SHORT_ORTHOGONAL_LINK_ROUTING_LITERAL(7, "ShortOrthogonalLinkRouting", "ShortOrthogonalLinkRouting");

	/**
	 * @generated
	 */
	public static final List<LinkLayout> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

	private final int value;

	private final String name;

	private final String literal;

	/**
	 * @generated
	 */
	private LinkLayout(int value, String name, String literal) {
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
