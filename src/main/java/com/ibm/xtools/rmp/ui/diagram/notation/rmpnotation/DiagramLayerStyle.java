package com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation;

import org.eclipse.emf.common.util.EList;
import org.eclipse.gmf.runtime.notation.Style;

/**
 * <!-- begin-user-doc -->
 * The style of a diagram that holds its layers, the lowest first.
 * <!-- end-user-doc -->
 *
 * @see com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.RMPNotationPackage#getDiagramLayerStyle()
 * @model
 * @generated
 */
public interface DiagramLayerStyle extends Style {

	/**
	 * @model containment="true"
	 * @generated
	 */
	EList<Layer> getLayers();
}
