package com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.impl;

import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.DiagramLayerStyle;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.GraphLayout;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.LabelLayout;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.LayoutStyle;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.LinkLayout;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.RMPNotationFactory;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.RMPNotationPackage;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.gmf.runtime.notation.NotationPackage;

/**
 * <!-- begin-user-doc -->
 * The package of the notation this plug-in adds to GMF's.
 * <!-- end-user-doc -->
 * @generated
 */
public class RMPNotationPackageImpl extends EPackageImpl implements RMPNotationPackage {

	/** @generated */
	private EClass layerEClass = null;

	/** @generated */
	private EClass diagramLayerStyleEClass = null;

	/** @generated */
	private EClass layoutStyleEClass = null;

	/** @generated */
	private EEnum graphLayoutEEnum = null;

	/** @generated */
	private EEnum linkLayoutEEnum = null;

	/** @generated */
	private EEnum labelLayoutEEnum = null;

	/** @generated */
	private static boolean isInited = false;

	/** @generated */
	private boolean isCreated = false;

	/** @generated */
	private boolean isInitialized = false;

	/** @generated */
	private RMPNotationPackageImpl() {
		super(eNS_URI, RMPNotationFactory.eINSTANCE);
	}

	/**
	 * Creates, registers and initializes the package, and the packages it depends on
	 * 
	 * @generated
	 */
	public static RMPNotationPackage init() {
		if (isInited) {
			return (RMPNotationPackage) EPackage.Registry.INSTANCE.getEPackage(RMPNotationPackage.eNS_URI);
		}
		RMPNotationPackageImpl theRMPNotationPackage = new RMPNotationPackageImpl();
		isInited = true;
		NotationPackage.eINSTANCE.eClass();
		theRMPNotationPackage.createPackageContents();
		theRMPNotationPackage.initializePackageContents();
		theRMPNotationPackage.freeze();
		EPackage.Registry.INSTANCE.put(RMPNotationPackage.eNS_URI, theRMPNotationPackage);
		return theRMPNotationPackage;
	}

	/** @generated */
	public EClass getLayer() {
		return layerEClass;
	}

	/** @generated */
	public EAttribute getLayer_Name() {
		return (EAttribute) layerEClass.getEStructuralFeatures().get(0);
	}

	/** @generated */
	public EAttribute getLayer_Visible() {
		return (EAttribute) layerEClass.getEStructuralFeatures().get(1);
	}

	/** @generated */
	public EAttribute getLayer_Locked() {
		return (EAttribute) layerEClass.getEStructuralFeatures().get(2);
	}

	/** @generated */
	public EReference getLayer_Views() {
		return (EReference) layerEClass.getEStructuralFeatures().get(3);
	}

	/** @generated */
	public EClass getDiagramLayerStyle() {
		return diagramLayerStyleEClass;
	}

	/** @generated */
	public EReference getDiagramLayerStyle_Layers() {
		return (EReference) diagramLayerStyleEClass.getEStructuralFeatures().get(0);
	}

	/** @generated */
	public EClass getLayoutStyle() {
		return layoutStyleEClass;
	}

	/** @generated */
	public EAttribute getLayoutStyle_GraphLayout() {
		return (EAttribute) layoutStyleEClass.getEStructuralFeatures().get(0);
	}

	/** @generated */
	public EAttribute getLayoutStyle_LinkLayout() {
		return (EAttribute) layoutStyleEClass.getEStructuralFeatures().get(1);
	}

	/** @generated */
	public EAttribute getLayoutStyle_LabelLayout() {
		return (EAttribute) layoutStyleEClass.getEStructuralFeatures().get(2);
	}

	/** @generated */
	public EEnum getGraphLayout() {
		return graphLayoutEEnum;
	}

	/** @generated */
	public EEnum getLinkLayout() {
		return linkLayoutEEnum;
	}

	/** @generated */
	public EEnum getLabelLayout() {
		return labelLayoutEEnum;
	}

	/** @generated */
	public RMPNotationFactory getRMPNotationFactory() {
		return (RMPNotationFactory) getEFactoryInstance();
	}

	/**
	 * Creates the meta-model objects for the package
	 * 
	 * @generated
	 */
	public void createPackageContents() {
		if (isCreated) {
			return;
		}
		isCreated = true;

		layerEClass = createEClass(LAYER);
		createEAttribute(layerEClass, LAYER__NAME);
		createEAttribute(layerEClass, LAYER__VISIBLE);
		createEAttribute(layerEClass, LAYER__LOCKED);
		createEReference(layerEClass, LAYER__VIEWS);

		diagramLayerStyleEClass = createEClass(DIAGRAM_LAYER_STYLE);
		createEReference(diagramLayerStyleEClass, DIAGRAM_LAYER_STYLE__LAYERS);

		layoutStyleEClass = createEClass(LAYOUT_STYLE);
		createEAttribute(layoutStyleEClass, LAYOUT_STYLE__GRAPH_LAYOUT);
		createEAttribute(layoutStyleEClass, LAYOUT_STYLE__LINK_LAYOUT);
		createEAttribute(layoutStyleEClass, LAYOUT_STYLE__LABEL_LAYOUT);

		graphLayoutEEnum = createEEnum(GRAPH_LAYOUT);
		linkLayoutEEnum = createEEnum(LINK_LAYOUT);
		labelLayoutEEnum = createEEnum(LABEL_LAYOUT);
	}

	/**
	 * Completes the initialization of the package and its meta-model
	 * 
	 * @generated
	 */
	public void initializePackageContents() {
		if (isInitialized) {
			return;
		}
		isInitialized = true;

		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		NotationPackage theNotationPackage = (NotationPackage) EPackage.Registry.INSTANCE
			.getEPackage(NotationPackage.eNS_URI);

		diagramLayerStyleEClass.getESuperTypes().add(theNotationPackage.getStyle());
		layoutStyleEClass.getESuperTypes().add(theNotationPackage.getStyle());

		initEClass(layerEClass, Layer.class, "Layer", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getLayer_Name(), ecorePackage.getEString(), "name", null, 0, 1, Layer.class, !IS_TRANSIENT, //$NON-NLS-1$
			!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getLayer_Visible(), ecorePackage.getEBoolean(), "visible", "true", 0, 1, Layer.class, //$NON-NLS-1$ //$NON-NLS-2$
			!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getLayer_Locked(), ecorePackage.getEBoolean(), "locked", null, 0, 1, Layer.class, //$NON-NLS-1$
			!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getLayer_Views(), theNotationPackage.getView(), null, "views", null, 0, -1, Layer.class, //$NON-NLS-1$
			!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
			!IS_DERIVED, IS_ORDERED);

		initEClass(diagramLayerStyleEClass, DiagramLayerStyle.class, "DiagramLayerStyle", !IS_ABSTRACT, //$NON-NLS-1$
			!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getDiagramLayerStyle_Layers(), getLayer(), null, "layers", null, 0, -1, //$NON-NLS-1$
			DiagramLayerStyle.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
			!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(layoutStyleEClass, LayoutStyle.class, "LayoutStyle", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
			IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getLayoutStyle_GraphLayout(), getGraphLayout(), "graphLayout", null, 0, 1, LayoutStyle.class, //$NON-NLS-1$
			!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getLayoutStyle_LinkLayout(), getLinkLayout(), "linkLayout", null, 0, 1, LayoutStyle.class, //$NON-NLS-1$
			!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getLayoutStyle_LabelLayout(), getLabelLayout(), "labelLayout", null, 0, 1, LayoutStyle.class, //$NON-NLS-1$
			!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEEnum(graphLayoutEEnum, GraphLayout.class, "GraphLayout"); //$NON-NLS-1$
		addEEnumLiterals(graphLayoutEEnum, GraphLayout.values());
		initEEnum(linkLayoutEEnum, LinkLayout.class, "LinkLayout"); //$NON-NLS-1$
		addEEnumLiterals(linkLayoutEEnum, LinkLayout.values());
		initEEnum(labelLayoutEEnum, LabelLayout.class, "LabelLayout"); //$NON-NLS-1$
		addEEnumLiterals(labelLayoutEEnum, LabelLayout.values());

		createResource(eNS_URI);
	}

	/** @generated NOT */
	private void addEEnumLiterals(EEnum eEnum, Enumerator[] literals) {
		for (Enumerator literal : literals) {
			addEEnumLiteral(eEnum, literal);
		}
	}
}
