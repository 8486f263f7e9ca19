package com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation;

import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.impl.RMPNotationFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The factory of the package's classes.
 * <!-- end-user-doc -->
 * @see com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.RMPNotationPackage
 * @generated
 */
public interface RMPNotationFactory extends EFactory {

	/** @generated */
	RMPNotationFactory eINSTANCE = RMPNotationFactoryImpl.init();

	/** @generated */
	Layer createLayer();

	/** @generated */
	RMPNotationPackage getRMPNotationPackage();
}
