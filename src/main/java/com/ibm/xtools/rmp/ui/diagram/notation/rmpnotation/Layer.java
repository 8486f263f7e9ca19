package com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.notation.View;

/**
 * <!-- begin-user-doc -->
 * A layer of a diagram: a named, possibly hidden or locked, set of its views.
 * <!-- end-user-doc -->
 *
 * @see com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.RMPNotationPackage#getLayer()
 * @model
 * @generated
 */
public interface Layer extends EObject {

	/**
	 * @model
	 * @generated
	 */
	String getName();

	/**
	 * @generated
	 */
	void setName(String value);

	/**
	 * @model default="true"
	 * @generated
	 */
	boolean isVisible();

	/**
	 * @generated
	 */
	void setVisible(boolean value);

	/**
	 * @model
	 * @generated
	 */
	boolean isLocked();

	/**
	 * @generated
	 */
	void setLocked(boolean value);

	/**
	 * @model type="org.eclipse.gmf.runtime.notation.View"
	 * @generated
	 */
	EList<View> getViews();
}
