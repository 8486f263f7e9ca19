package com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.impl;

import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.RMPNotationFactory;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.RMPNotationPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * <!-- begin-user-doc -->
 * The factory of the package's classes.
 * <!-- end-user-doc -->
 * @generated
 */
public class RMPNotationFactoryImpl extends EFactoryImpl implements RMPNotationFactory {

	/** @generated */
	public static RMPNotationFactory init() {
		RMPNotationFactory theRMPNotationFactory = (RMPNotationFactory) EPackage.Registry.INSTANCE
			.getEFactory(RMPNotationPackage.eNS_URI);
		if (theRMPNotationFactory != null) {
			return theRMPNotationFactory;
		}
		return new RMPNotationFactoryImpl();
	}

	/** @generated */
	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
		case RMPNotationPackage.LAYER: return createLayer();
		case RMPNotationPackage.DIAGRAM_LAYER_STYLE: return new DiagramLayerStyleImpl();
		case RMPNotationPackage.LAYOUT_STYLE: return new LayoutStyleImpl();
		default:
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/** @generated */
	public Layer createLayer() {
		return new LayerImpl();
	}

	/** @generated */
	public RMPNotationPackage getRMPNotationPackage() {
		return (RMPNotationPackage) getEPackage();
	}
}
