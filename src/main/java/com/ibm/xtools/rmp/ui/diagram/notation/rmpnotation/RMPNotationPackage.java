package com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation;

import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.impl.RMPNotationPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * <!-- begin-user-doc -->
 * The package of the notation this plug-in adds to GMF's: the layers of a diagram and
 * the layouts chosen for it.
 * <!-- end-user-doc -->
 * @see com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.RMPNotationFactory
 * @model kind="package"
 * @generated
 */
public interface RMPNotationPackage extends EPackage {

	/** @generated */
	String eNAME = "rmpnotation"; //$NON-NLS-1$

	/** @generated */
	String eNS_URI = "http://www.ibm.com/xtools/rmp/ui/diagram/rmpnotation"; //$NON-NLS-1$

	/** @generated */
	String eNS_PREFIX = "rmpnotation"; //$NON-NLS-1$

	/** @generated */
	RMPNotationPackage eINSTANCE = RMPNotationPackageImpl.init();

	/** @generated */
	int LAYER = 0;

	/** @generated */
	int LAYER__NAME = 0;

	/** @generated */
	int LAYER__VISIBLE = 1;

	/** @generated */
	int LAYER__LOCKED = 2;

	/** @generated */
	int LAYER__VIEWS = 3;

	/** @generated */
	int LAYER_FEATURE_COUNT = 4;

	/** @generated */
	int DIAGRAM_LAYER_STYLE = 1;

	/** @generated */
	int DIAGRAM_LAYER_STYLE__LAYERS = 0;

	/** @generated */
	int DIAGRAM_LAYER_STYLE_FEATURE_COUNT = 1;

	/** @generated */
	int LAYOUT_STYLE = 2;

	/** @generated */
	int LAYOUT_STYLE__GRAPH_LAYOUT = 0;

	/** @generated */
	int LAYOUT_STYLE__LINK_LAYOUT = 1;

	/** @generated */
	int LAYOUT_STYLE__LABEL_LAYOUT = 2;

	/** @generated */
	int LAYOUT_STYLE_FEATURE_COUNT = 3;

	/** @generated */
	int GRAPH_LAYOUT = 3;

	/** @generated */
	int LINK_LAYOUT = 4;

	/** @generated */
	int LABEL_LAYOUT = 5;

	/** @generated */
	EClass getLayer();

	/** @generated */
	EAttribute getLayer_Name();

	/** @generated */
	EAttribute getLayer_Visible();

	/** @generated */
	EAttribute getLayer_Locked();

	/** @generated */
	EReference getLayer_Views();

	/** @generated */
	EClass getDiagramLayerStyle();

	/** @generated */
	EReference getDiagramLayerStyle_Layers();

	/** @generated */
	EClass getLayoutStyle();

	/** @generated */
	EAttribute getLayoutStyle_GraphLayout();

	/** @generated */
	EAttribute getLayoutStyle_LinkLayout();

	/** @generated */
	EAttribute getLayoutStyle_LabelLayout();

	/** @generated */
	EEnum getGraphLayout();

	/** @generated */
	EEnum getLinkLayout();

	/** @generated */
	EEnum getLabelLayout();

	/** @generated */
	RMPNotationFactory getRMPNotationFactory();

	/**
	 * <!-- begin-user-doc -->
	 * The meta objects of the package.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	interface Literals {

		/** @generated */
		EClass LAYER = eINSTANCE.getLayer();

		/** @generated */
		EAttribute LAYER__NAME = eINSTANCE.getLayer_Name();

		/** @generated */
		EAttribute LAYER__VISIBLE = eINSTANCE.getLayer_Visible();

		/** @generated */
		EAttribute LAYER__LOCKED = eINSTANCE.getLayer_Locked();

		/** @generated */
		EReference LAYER__VIEWS = eINSTANCE.getLayer_Views();

		/** @generated */
		EClass DIAGRAM_LAYER_STYLE = eINSTANCE.getDiagramLayerStyle();

		/** @generated */
		EReference DIAGRAM_LAYER_STYLE__LAYERS = eINSTANCE.getDiagramLayerStyle_Layers();

		/** @generated */
		EClass LAYOUT_STYLE = eINSTANCE.getLayoutStyle();

		/** @generated */
		EAttribute LAYOUT_STYLE__GRAPH_LAYOUT = eINSTANCE.getLayoutStyle_GraphLayout();

		/** @generated */
		EAttribute LAYOUT_STYLE__LINK_LAYOUT = eINSTANCE.getLayoutStyle_LinkLayout();

		/** @generated */
		EAttribute LAYOUT_STYLE__LABEL_LAYOUT = eINSTANCE.getLayoutStyle_LabelLayout();

		/** @generated */
		EEnum GRAPH_LAYOUT = eINSTANCE.getGraphLayout();

		/** @generated */
		EEnum LINK_LAYOUT = eINSTANCE.getLinkLayout();

		/** @generated */
		EEnum LABEL_LAYOUT = eINSTANCE.getLabelLayout();
	}
}
