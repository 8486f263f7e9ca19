/*
 * Stand-in for GMF's notation package implementation (the GMF notation model is not
 * served, see README): builds the classes, features and enumerations of
 * NotationPackage as a real EMF package, registered under its namespace URI.
 */
package org.eclipse.gmf.runtime.notation.impl;

import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.gmf.runtime.notation.ArrowStyle;
import org.eclipse.gmf.runtime.notation.ArrowType;
import org.eclipse.gmf.runtime.notation.Bendpoints;
import org.eclipse.gmf.runtime.notation.NamedStyle;
import org.eclipse.gmf.runtime.notation.RelativeBendpoints;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Size;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.FillStyle;
import org.eclipse.gmf.runtime.notation.FontStyle;
import org.eclipse.gmf.runtime.notation.JumpLinkStatus;
import org.eclipse.gmf.runtime.notation.JumpLinkType;
import org.eclipse.gmf.runtime.notation.LayoutConstraint;
import org.eclipse.gmf.runtime.notation.LineStyle;
import org.eclipse.gmf.runtime.notation.LineType;
import org.eclipse.gmf.runtime.notation.LineTypeStyle;
import org.eclipse.gmf.runtime.notation.MeasurementUnit;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationEnumerator;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.RelativeBendpoints;
import org.eclipse.gmf.runtime.notation.RoundedCornersStyle;
import org.eclipse.gmf.runtime.notation.Routing;
import org.eclipse.gmf.runtime.notation.RoutingStyle;
import org.eclipse.gmf.runtime.notation.Shape;
import org.eclipse.gmf.runtime.notation.Smoothness;
import org.eclipse.gmf.runtime.notation.Style;
import org.eclipse.gmf.runtime.notation.TextAlignment;
import org.eclipse.gmf.runtime.notation.TextStyle;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.runtime.notation.datatype.GradientData;

/**
 * Builds part of GMF's notation metamodel at run time through EcoreFactory, whereas GMF's package
 * is generated code with fixed classifier and feature IDs for the whole model. The build method
 * creates the enumerations first, then the classes with their supertypes, then the attributes and
 * references. Small helpers make each classifier and feature and add it to this package or its
 * owner, and the opposite helper links reference pairs that already exist by name.
 */
public class NotationPackageImpl extends EPackageImpl implements NotationPackage {

	private final EcorePackage ecore = EcorePackage.eINSTANCE;

	private NotationPackageImpl() {
		// The EPackageImpl constructor that takes a URI puts this package into the global EPackage
		// registry, so each call to init replaces the package registered under eNS_URI.
		super(eNS_URI, new NotationFactoryImpl());
		setName(eNAME);
		setNsPrefix(eNAME);
	}

	/**
	 * @return the package, built and registered
	 */
	public static NotationPackage init() {
		// Unlike GMF's init, which returns the package already in the registry on later calls and
		// freezes a newly built one, this builds and registers a fresh, unfrozen package on every
		// call.
		NotationPackageImpl thePackage = new NotationPackageImpl();
		thePackage.build();
		return thePackage;
	}

	private void build() {
		EEnum textAlignment = eEnum("TextAlignment", TextAlignment.class, TextAlignment.values()); //$NON-NLS-1$
		EEnum lineType = eEnum("LineType", LineType.class, LineType.values()); //$NON-NLS-1$
		EEnum arrowType = eEnum("ArrowType", ArrowType.class, ArrowType.values()); //$NON-NLS-1$
		EEnum routing = eEnum("Routing", Routing.class, Routing.values()); //$NON-NLS-1$
		EEnum smoothness = eEnum("Smoothness", Smoothness.class, Smoothness.values()); //$NON-NLS-1$
		EEnum jumpLinkStatus = eEnum("JumpLinkStatus", JumpLinkStatus.class, JumpLinkStatus.values()); //$NON-NLS-1$
		EEnum jumpLinkType = eEnum("JumpLinkType", JumpLinkType.class, JumpLinkType.values()); //$NON-NLS-1$
		EDataType gradientData = EcoreFactory.eINSTANCE.createEDataType();
		gradientData.setName("GradientData"); //$NON-NLS-1$
		gradientData.setInstanceClass(GradientData.class);
		getEClassifiers().add(gradientData);

		EClass view = eClass("View", View.class, true); //$NON-NLS-1$
		EClass node = eClass("Node", Node.class, false, view); //$NON-NLS-1$
		EClass edge = eClass("Edge", Edge.class, false, view); //$NON-NLS-1$
		EClass diagram = eClass("Diagram", Diagram.class, false, view); //$NON-NLS-1$
		EClass style = eClass("Style", Style.class, true); //$NON-NLS-1$
		EClass fontStyle = eClass("FontStyle", FontStyle.class, false, style); //$NON-NLS-1$
		EClass textStyle = eClass("TextStyle", TextStyle.class, false, style); //$NON-NLS-1$
		EClass fillStyle = eClass("FillStyle", FillStyle.class, false, style); //$NON-NLS-1$
		EClass lineStyle = eClass("LineStyle", LineStyle.class, false, style); //$NON-NLS-1$
		EClass lineTypeStyle = eClass("LineTypeStyle", LineTypeStyle.class, false, style); //$NON-NLS-1$
		EClass roundedCornersStyle = eClass("RoundedCornersStyle", RoundedCornersStyle.class, false, style); //$NON-NLS-1$
		EClass arrowStyle = eClass("ArrowStyle", ArrowStyle.class, false, style); //$NON-NLS-1$
		EClass routingStyle = eClass("RoutingStyle", RoutingStyle.class, false, style); //$NON-NLS-1$
		EClass shape = eClass("Shape", Shape.class, false, node, fontStyle, textStyle, fillStyle, lineStyle, lineTypeStyle, roundedCornersStyle); //$NON-NLS-1$
		EClass layoutConstraint = eClass("LayoutConstraint", LayoutConstraint.class, true); //$NON-NLS-1$
		EClass size = eClass("Size", Size.class, false, layoutConstraint); //$NON-NLS-1$
		// x and y are declared on Bounds itself, whose only supertype here is Size, whereas in GMF
		// Bounds takes them from Location as well as Size.
		EClass bounds = eClass("Bounds", Bounds.class, false, size); //$NON-NLS-1$
		attribute(view, "type", ecore.getEString(), null); //$NON-NLS-1$
		reference(view, "element", ecore.getEObject(), false, false); //$NON-NLS-1$
		attribute(view, "visible", ecore.getEBoolean(), "true"); //$NON-NLS-1$ //$NON-NLS-2$
		reference(view, "styles", style, true, true); //$NON-NLS-1$
		reference(view, "persistedChildren", view, true, true); //$NON-NLS-1$
		reference(view, "sourceEdges", edge, false, true); //$NON-NLS-1$
		reference(view, "targetEdges", edge, false, true); //$NON-NLS-1$
		// eAnnotations is an ordinary containment reference here, while in GMF View inherits it
		// from Ecore's EModelElement.
		reference(view, "eAnnotations", ecore.getEAnnotation(), true, true); //$NON-NLS-1$
		attribute(view, "mutable", ecore.getEBoolean(), null); //$NON-NLS-1$
		reference(node, "layoutConstraint", layoutConstraint, true, false); //$NON-NLS-1$
		reference(edge, "source", view, false, false); //$NON-NLS-1$
		reference(edge, "target", view, false, false); //$NON-NLS-1$
		attribute(diagram, "name", ecore.getEString(), null); //$NON-NLS-1$
		attribute(diagram, "measurementUnit", eEnum("MeasurementUnit", MeasurementUnit.class, MeasurementUnit.values()), null); //$NON-NLS-1$ //$NON-NLS-2$
		reference(diagram, "transientEdges", edge, true, true).setTransient(true); //$NON-NLS-1$
		reference(diagram, "persistedEdges", edge, true, true); //$NON-NLS-1$
		attribute(fontStyle, "fontName", ecore.getEString(), "Tahoma"); //$NON-NLS-1$ //$NON-NLS-2$
		attribute(fontStyle, "fontHeight", ecore.getEInt(), "8"); //$NON-NLS-1$ //$NON-NLS-2$
		attribute(fontStyle, "bold", ecore.getEBoolean(), null); //$NON-NLS-1$
		attribute(fontStyle, "italic", ecore.getEBoolean(), null); //$NON-NLS-1$
		attribute(fontStyle, "fontColor", ecore.getEInt(), null); //$NON-NLS-1$
		attribute(textStyle, "textAlignment", textAlignment, null); //$NON-NLS-1$
		attribute(fillStyle, "fillColor", ecore.getEInt(), "16777215"); //$NON-NLS-1$ //$NON-NLS-2$
		attribute(fillStyle, "gradient", gradientData, null); //$NON-NLS-1$
		attribute(fillStyle, "transparency", ecore.getEInt(), null); //$NON-NLS-1$
		attribute(lineStyle, "lineColor", ecore.getEInt(), null); //$NON-NLS-1$
		attribute(lineStyle, "lineWidth", ecore.getEInt(), "1"); //$NON-NLS-1$ //$NON-NLS-2$
		attribute(lineTypeStyle, "lineType", lineType, null); //$NON-NLS-1$
		attribute(roundedCornersStyle, "roundedBendpointsRadius", ecore.getEInt(), null); //$NON-NLS-1$
		attribute(arrowStyle, "arrowSource", arrowType, null); //$NON-NLS-1$
		attribute(arrowStyle, "arrowTarget", arrowType, null); //$NON-NLS-1$
		attribute(routingStyle, "routing", routing, null); //$NON-NLS-1$
		attribute(routingStyle, "smoothness", smoothness, null); //$NON-NLS-1$
		attribute(routingStyle, "avoidObstructions", ecore.getEBoolean(), null); //$NON-NLS-1$
		attribute(routingStyle, "closestDistance", ecore.getEBoolean(), null); //$NON-NLS-1$
		attribute(routingStyle, "jumpLinkStatus", jumpLinkStatus, null); //$NON-NLS-1$
		attribute(routingStyle, "jumpLinkType", jumpLinkType, null); //$NON-NLS-1$
		attribute(routingStyle, "jumpLinksReverse", ecore.getEBoolean(), null); //$NON-NLS-1$
		attribute(bounds, "x", ecore.getEInt(), null); //$NON-NLS-1$
		attribute(bounds, "y", ecore.getEInt(), null); //$NON-NLS-1$
		attribute(size, "width", ecore.getEInt(), "-1"); //$NON-NLS-1$ //$NON-NLS-2$
		attribute(size, "height", ecore.getEInt(), "-1"); //$NON-NLS-1$ //$NON-NLS-2$
		opposite(edge, "source", view, "sourceEdges"); //$NON-NLS-1$ //$NON-NLS-2$
		opposite(edge, "target", view, "targetEdges"); //$NON-NLS-1$ //$NON-NLS-2$
		reference(view, "transientChildren", view, true, true).setTransient(true); //$NON-NLS-1$
		EClass bendpoints = eClass("Bendpoints", Bendpoints.class, true); //$NON-NLS-1$
		EClass relativeBendpoints = eClass("RelativeBendpoints", RelativeBendpoints.class, false, bendpoints); //$NON-NLS-1$
		EDataType relativeBendpointList = EcoreFactory.eINSTANCE.createEDataType();
		relativeBendpointList.setName("RelativeBendpointList"); //$NON-NLS-1$
		relativeBendpointList.setInstanceClass(java.util.List.class);
		getEClassifiers().add(relativeBendpointList);
		attribute(relativeBendpoints, "points", relativeBendpointList, null); //$NON-NLS-1$
		reference(edge, "bendpoints", bendpoints, true, false); //$NON-NLS-1$
		EClass namedStyle = eClass("NamedStyle", NamedStyle.class, false, style); //$NON-NLS-1$
		attribute(namedStyle, "name", ecore.getEString(), null); //$NON-NLS-1$
	}

	private EClass eClass(String name, Class<?> instanceClass, boolean isAbstract, EClass... superTypes) {
		EClass eClass = EcoreFactory.eINSTANCE.createEClass();
		eClass.setName(name);
		eClass.setInstanceClass(instanceClass);
		eClass.setAbstract(isAbstract);
		for (EClass superType : superTypes) {
			eClass.getESuperTypes().add(superType);
		}
		getEClassifiers().add(eClass);
		return eClass;
	}

	private EEnum eEnum(String name, Class<?> instanceClass, NotationEnumerator[] values) {
		EEnum eEnum = EcoreFactory.eINSTANCE.createEEnum();
		eEnum.setName(name);
		eEnum.setInstanceClass(instanceClass);
		for (NotationEnumerator value : values) {
			EEnumLiteral literal = EcoreFactory.eINSTANCE.createEEnumLiteral();
			literal.setName(value.getName());
			literal.setValue(value.getValue());
			literal.setLiteral(value.getLiteral());
			literal.setInstance(value);
			eEnum.getELiterals().add(literal);
		}
		getEClassifiers().add(eEnum);
		return eEnum;
	}

	private void attribute(EClass owner, String name, EClassifier type, String defaultValue) {
		EAttribute attribute = EcoreFactory.eINSTANCE.createEAttribute();
		attribute.setName(name);
		attribute.setEType(type);
		attribute.setDefaultValueLiteral(defaultValue);
		owner.getEStructuralFeatures().add(attribute);
	}

	private EReference reference(EClass owner, String name, EClass type, boolean containment, boolean many) {
		EReference reference = EcoreFactory.eINSTANCE.createEReference();
		reference.setName(name);
		reference.setEType(type);
		reference.setContainment(containment);
		reference.setUpperBound(many ? -1 : 1);
		owner.getEStructuralFeatures().add(reference);
		return reference;
	}

	private void opposite(EClass owner, String name, EClass oppositeOwner, String oppositeName) {
		EReference reference = (EReference) owner.getEStructuralFeature(name);
		EReference opposite = (EReference) oppositeOwner.getEStructuralFeature(oppositeName);
		reference.setEOpposite(opposite);
		opposite.setEOpposite(reference);
	}
}
