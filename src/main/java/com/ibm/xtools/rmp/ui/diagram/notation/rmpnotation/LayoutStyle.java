package com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation;

import org.eclipse.gmf.runtime.notation.Style;

/**
 * <!-- begin-user-doc -->
 * The style of a diagram or compartment that keeps the layouts chosen for it.
 * <!-- end-user-doc -->
 *
 * @see com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.RMPNotationPackage#getLayoutStyle()
 * @model
 * @generated
 */
public interface LayoutStyle extends Style {

	/**
	 * @model
	 * @generated
	 */
	GraphLayout getGraphLayout();

	/**
	 * @generated
	 */
	void setGraphLayout(GraphLayout value);

	/**
	 * @model
	 * @generated
	 */
	LinkLayout getLinkLayout();

	/**
	 * @generated
	 */
	void setLinkLayout(LinkLayout value);

	/**
	 * @model
	 * @generated
	 */
	LabelLayout getLabelLayout();

	/**
	 * @generated
	 */
	void setLabelLayout(LabelLayout value);
}
