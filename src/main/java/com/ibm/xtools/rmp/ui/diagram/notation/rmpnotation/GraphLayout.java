package com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * The layouts of the nodes of a graph.
 * <!-- end-user-doc -->
 *
 * @see com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.RMPNotationPackage#getGraphLayout()
 * @model
 * @generated
 */
public enum GraphLayout implements Enumerator {
	FORCE_DIRECTED_LITERAL(0, "ForceDirected", "ForceDirected"),
	GRID_LITERAL(1, "Grid", "Grid"),
	HORIZONTAL_HIERARCHICAL_LITERAL(2, "HorizontalHierarchical", "HorizontalHierarchical"),
	HORIZONTAL_ORTHOGONAL_HIERARCHICAL_LITERAL(3, "HorizontalOrthogonalHierarchical", "HorizontalOrthogonalHierarchical"),
	HORIZONTAL_STRAIGHT_HIERARCHICAL_LITERAL(4, "HorizontalStraightHierarchical", "HorizontalStraightHierarchical"),
	VERTICAL_HIERARCHICAL_LITERAL(5, "VerticalHierarchical", "VerticalHierarchical"),
	VERTICAL_ORTHOGONAL_HIERARCHICAL_LITERAL(6, "VerticalOrthogonalHierarchical", "VerticalOrthogonalHierarchical"),
	VERTICAL_STRAIGHT_HIERARCHICAL_LITERAL(7, "VerticalStraightHierarchical", "VerticalStraightHierarchical"),
	HORIZONTAL_STRAIGHT_TREE_LITERAL(8, "HorizontalStraightTree", "HorizontalStraightTree"),
	HORIZONTAL_ORTHOGONAL_TREE_LITERAL(9, "HorizontalOrthogonalTree", "HorizontalOrthogonalTree"),
	RADIAL_TREE_LITERAL(10, "RadialTree", "RadialTree"),
	TIP_OVER_TREE_LITERAL(11, "TipOverTree", "TipOverTree"),
	VERTICAL_STRAIGHT_TREE_LITERAL(12, "VerticalStraightTree", "VerticalStraightTree"),
	VERTICAL_ORTHOGONAL_TREE_LITERAL(13, "VerticalOrthogonalTree", "VerticalOrthogonalTree"),
	BALOON_TREE_LITERAL(14, "BaloonTree", "BaloonTree"),
	PERFORMANCE_ENHANCED_LITERAL(15, "PerformanceEnhanced", "PerformanceEnhanced");

	/**
	 * @generated
	 */
	public static final List<GraphLayout> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

	private final int value;

	private final String name;

	private final String literal;

	/**
	 * @generated
	 */
	private GraphLayout(int value, String name, String literal) {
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
