/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.notation.NotationPackage (the GMF notation
 * model is not served, see README): the classes, features and literals this plug-in
 * uses, built as a real EMF package by NotationPackageImpl.
 */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.gmf.runtime.notation.impl.NotationPackageImpl;

/**
 * Unlike GMF's own NotationPackage, whose getters are abstract and implemented by its package
 * class, these getters are default methods that return constants of the nested Literals interface,
 * and the stub covers only some of the classes and features. It also has none of the integer
 * classifier and feature IDs, or the eNS_PREFIX, that an EMF-generated package interface declares.
 */
public interface NotationPackage extends EPackage {

	String eNAME = "notation"; //$NON-NLS-1$

	String eNS_URI = "http://www.eclipse.org/gmf/runtime/1.0.2/notation"; //$NON-NLS-1$

	NotationPackage eINSTANCE = NotationPackageImpl.init();

	default EClass getView() {
		return Literals.VIEW;
	}

	default EAttribute getView_Type() {
		return Literals.VIEW__TYPE;
	}

	default EReference getView_Element() {
		return Literals.VIEW__ELEMENT;
	}

	default EAttribute getView_Visible() {
		return Literals.VIEW__VISIBLE;
	}

	default EReference getView_Styles() {
		return Literals.VIEW__STYLES;
	}

	default EReference getView_PersistedChildren() {
		return Literals.VIEW__PERSISTED_CHILDREN;
	}

	default EReference getView_SourceEdges() {
		return Literals.VIEW__SOURCE_EDGES;
	}

	default EReference getView_TargetEdges() {
		return Literals.VIEW__TARGET_EDGES;
	}

	default EClass getNode() {
		return Literals.NODE;
	}

	default EReference getNode_LayoutConstraint() {
		return Literals.NODE__LAYOUT_CONSTRAINT;
	}

	default EClass getDiagram() {
		return Literals.DIAGRAM;
	}

	default EReference getDiagram_PersistedEdges() {
		return Literals.DIAGRAM__PERSISTED_EDGES;
	}

	default EClass getStyle() {
		return Literals.STYLE;
	}

	default EClass getFontStyle() {
		return Literals.FONT_STYLE;
	}

	default EAttribute getFontStyle_FontName() {
		return Literals.FONT_STYLE__FONT_NAME;
	}

	default EAttribute getFontStyle_FontHeight() {
		return Literals.FONT_STYLE__FONT_HEIGHT;
	}

	default EAttribute getFontStyle_Bold() {
		return Literals.FONT_STYLE__BOLD;
	}

	default EAttribute getFontStyle_Italic() {
		return Literals.FONT_STYLE__ITALIC;
	}

	default EAttribute getFontStyle_FontColor() {
		return Literals.FONT_STYLE__FONT_COLOR;
	}

	default EClass getTextStyle() {
		return Literals.TEXT_STYLE;
	}

	default EAttribute getTextStyle_TextAlignment() {
		return Literals.TEXT_STYLE__TEXT_ALIGNMENT;
	}

	default EClass getFillStyle() {
		return Literals.FILL_STYLE;
	}

	default EAttribute getFillStyle_FillColor() {
		return Literals.FILL_STYLE__FILL_COLOR;
	}

	default EAttribute getFillStyle_Gradient() {
		return Literals.FILL_STYLE__GRADIENT;
	}

	default EAttribute getFillStyle_Transparency() {
		return Literals.FILL_STYLE__TRANSPARENCY;
	}

	default EClass getLineStyle() {
		return Literals.LINE_STYLE;
	}

	default EAttribute getLineStyle_LineColor() {
		return Literals.LINE_STYLE__LINE_COLOR;
	}

	default EAttribute getLineStyle_LineWidth() {
		return Literals.LINE_STYLE__LINE_WIDTH;
	}

	default EClass getLineTypeStyle() {
		return Literals.LINE_TYPE_STYLE;
	}

	default EAttribute getLineTypeStyle_LineType() {
		return Literals.LINE_TYPE_STYLE__LINE_TYPE;
	}

	default EClass getRoundedCornersStyle() {
		return Literals.ROUNDED_CORNERS_STYLE;
	}

	default EAttribute getRoundedCornersStyle_RoundedBendpointsRadius() {
		return Literals.ROUNDED_CORNERS_STYLE__ROUNDED_BENDPOINTS_RADIUS;
	}

	default EClass getArrowStyle() {
		return Literals.ARROW_STYLE;
	}

	default EAttribute getArrowStyle_ArrowSource() {
		return Literals.ARROW_STYLE__ARROW_SOURCE;
	}

	default EAttribute getArrowStyle_ArrowTarget() {
		return Literals.ARROW_STYLE__ARROW_TARGET;
	}

	default EClass getRoutingStyle() {
		return Literals.ROUTING_STYLE;
	}

	default EAttribute getRoutingStyle_Routing() {
		return Literals.ROUTING_STYLE__ROUTING;
	}

	default EAttribute getRoutingStyle_Smoothness() {
		return Literals.ROUTING_STYLE__SMOOTHNESS;
	}

	default EAttribute getRoutingStyle_AvoidObstructions() {
		return Literals.ROUTING_STYLE__AVOID_OBSTRUCTIONS;
	}

	default EAttribute getRoutingStyle_ClosestDistance() {
		return Literals.ROUTING_STYLE__CLOSEST_DISTANCE;
	}

	default EAttribute getRoutingStyle_JumpLinkStatus() {
		return Literals.ROUTING_STYLE__JUMP_LINK_STATUS;
	}

	default EAttribute getRoutingStyle_JumpLinkType() {
		return Literals.ROUTING_STYLE__JUMP_LINK_TYPE;
	}

	default EAttribute getRoutingStyle_JumpLinksReverse() {
		return Literals.ROUTING_STYLE__JUMP_LINKS_REVERSE;
	}

	default EClass getLayoutConstraint() {
		return Literals.LAYOUT_CONSTRAINT;
	}

	default EAttribute getSize_Width() {
		return Literals.SIZE__WIDTH;
	}

	default EAttribute getSize_Height() {
		return Literals.SIZE__HEIGHT;
	}

	default EClass getBounds() {
		return Literals.BOUNDS;
	}

	default EReference getView_TransientChildren() {
		return Literals.VIEW__TRANSIENT_CHILDREN;
	}

	default EReference getEdge_Bendpoints() {
		return Literals.EDGE__BENDPOINTS;
	}

	default EClass getNamedStyle() {
		return Literals.NAMED_STYLE;
	}

	interface Literals {

		/**
		 * Each constant looks up its classifier or feature by name in the package that
		 * NotationPackageImpl.init() builds, so a name that package does not define gives null
		 * here. GMF's generated Literals instead take them from eINSTANCE's typed getters.
		 */
		EClass VIEW = (EClass) eINSTANCE.getEClassifier("View"); //$NON-NLS-1$
		EAttribute VIEW__TYPE = (EAttribute) VIEW.getEStructuralFeature("type"); //$NON-NLS-1$
		EReference VIEW__ELEMENT = (EReference) VIEW.getEStructuralFeature("element"); //$NON-NLS-1$
		EAttribute VIEW__VISIBLE = (EAttribute) VIEW.getEStructuralFeature("visible"); //$NON-NLS-1$
		EReference VIEW__STYLES = (EReference) VIEW.getEStructuralFeature("styles"); //$NON-NLS-1$
		EReference VIEW__PERSISTED_CHILDREN = (EReference) VIEW.getEStructuralFeature("persistedChildren"); //$NON-NLS-1$
		EReference VIEW__SOURCE_EDGES = (EReference) VIEW.getEStructuralFeature("sourceEdges"); //$NON-NLS-1$
		EReference VIEW__TARGET_EDGES = (EReference) VIEW.getEStructuralFeature("targetEdges"); //$NON-NLS-1$
		EClass NODE = (EClass) eINSTANCE.getEClassifier("Node"); //$NON-NLS-1$
		EReference NODE__LAYOUT_CONSTRAINT = (EReference) NODE.getEStructuralFeature("layoutConstraint"); //$NON-NLS-1$
		EClass EDGE = (EClass) eINSTANCE.getEClassifier("Edge"); //$NON-NLS-1$
		EReference EDGE__SOURCE = (EReference) EDGE.getEStructuralFeature("source"); //$NON-NLS-1$
		EReference EDGE__TARGET = (EReference) EDGE.getEStructuralFeature("target"); //$NON-NLS-1$
		EClass DIAGRAM = (EClass) eINSTANCE.getEClassifier("Diagram"); //$NON-NLS-1$
		EAttribute DIAGRAM__NAME = (EAttribute) DIAGRAM.getEStructuralFeature("name"); //$NON-NLS-1$
		EReference DIAGRAM__PERSISTED_EDGES = (EReference) DIAGRAM.getEStructuralFeature("persistedEdges"); //$NON-NLS-1$
		EClass STYLE = (EClass) eINSTANCE.getEClassifier("Style"); //$NON-NLS-1$
		EClass FONT_STYLE = (EClass) eINSTANCE.getEClassifier("FontStyle"); //$NON-NLS-1$
		EAttribute FONT_STYLE__FONT_NAME = (EAttribute) FONT_STYLE.getEStructuralFeature("fontName"); //$NON-NLS-1$
		EAttribute FONT_STYLE__FONT_HEIGHT = (EAttribute) FONT_STYLE.getEStructuralFeature("fontHeight"); //$NON-NLS-1$
		EAttribute FONT_STYLE__BOLD = (EAttribute) FONT_STYLE.getEStructuralFeature("bold"); //$NON-NLS-1$
		EAttribute FONT_STYLE__ITALIC = (EAttribute) FONT_STYLE.getEStructuralFeature("italic"); //$NON-NLS-1$
		EAttribute FONT_STYLE__FONT_COLOR = (EAttribute) FONT_STYLE.getEStructuralFeature("fontColor"); //$NON-NLS-1$
		EClass TEXT_STYLE = (EClass) eINSTANCE.getEClassifier("TextStyle"); //$NON-NLS-1$
		EAttribute TEXT_STYLE__TEXT_ALIGNMENT = (EAttribute) TEXT_STYLE.getEStructuralFeature("textAlignment"); //$NON-NLS-1$
		EClass FILL_STYLE = (EClass) eINSTANCE.getEClassifier("FillStyle"); //$NON-NLS-1$
		EAttribute FILL_STYLE__FILL_COLOR = (EAttribute) FILL_STYLE.getEStructuralFeature("fillColor"); //$NON-NLS-1$
		EAttribute FILL_STYLE__GRADIENT = (EAttribute) FILL_STYLE.getEStructuralFeature("gradient"); //$NON-NLS-1$
		EAttribute FILL_STYLE__TRANSPARENCY = (EAttribute) FILL_STYLE.getEStructuralFeature("transparency"); //$NON-NLS-1$
		EClass LINE_STYLE = (EClass) eINSTANCE.getEClassifier("LineStyle"); //$NON-NLS-1$
		EAttribute LINE_STYLE__LINE_COLOR = (EAttribute) LINE_STYLE.getEStructuralFeature("lineColor"); //$NON-NLS-1$
		EAttribute LINE_STYLE__LINE_WIDTH = (EAttribute) LINE_STYLE.getEStructuralFeature("lineWidth"); //$NON-NLS-1$
		EClass LINE_TYPE_STYLE = (EClass) eINSTANCE.getEClassifier("LineTypeStyle"); //$NON-NLS-1$
		EAttribute LINE_TYPE_STYLE__LINE_TYPE = (EAttribute) LINE_TYPE_STYLE.getEStructuralFeature("lineType"); //$NON-NLS-1$
		EClass ROUNDED_CORNERS_STYLE = (EClass) eINSTANCE.getEClassifier("RoundedCornersStyle"); //$NON-NLS-1$
		EAttribute ROUNDED_CORNERS_STYLE__ROUNDED_BENDPOINTS_RADIUS = (EAttribute) ROUNDED_CORNERS_STYLE.getEStructuralFeature("roundedBendpointsRadius"); //$NON-NLS-1$
		EClass ARROW_STYLE = (EClass) eINSTANCE.getEClassifier("ArrowStyle"); //$NON-NLS-1$
		EAttribute ARROW_STYLE__ARROW_SOURCE = (EAttribute) ARROW_STYLE.getEStructuralFeature("arrowSource"); //$NON-NLS-1$
		EAttribute ARROW_STYLE__ARROW_TARGET = (EAttribute) ARROW_STYLE.getEStructuralFeature("arrowTarget"); //$NON-NLS-1$
		EClass ROUTING_STYLE = (EClass) eINSTANCE.getEClassifier("RoutingStyle"); //$NON-NLS-1$
		EAttribute ROUTING_STYLE__ROUTING = (EAttribute) ROUTING_STYLE.getEStructuralFeature("routing"); //$NON-NLS-1$
		EAttribute ROUTING_STYLE__SMOOTHNESS = (EAttribute) ROUTING_STYLE.getEStructuralFeature("smoothness"); //$NON-NLS-1$
		EAttribute ROUTING_STYLE__AVOID_OBSTRUCTIONS = (EAttribute) ROUTING_STYLE.getEStructuralFeature("avoidObstructions"); //$NON-NLS-1$
		EAttribute ROUTING_STYLE__CLOSEST_DISTANCE = (EAttribute) ROUTING_STYLE.getEStructuralFeature("closestDistance"); //$NON-NLS-1$
		EAttribute ROUTING_STYLE__JUMP_LINK_STATUS = (EAttribute) ROUTING_STYLE.getEStructuralFeature("jumpLinkStatus"); //$NON-NLS-1$
		EAttribute ROUTING_STYLE__JUMP_LINK_TYPE = (EAttribute) ROUTING_STYLE.getEStructuralFeature("jumpLinkType"); //$NON-NLS-1$
		EAttribute ROUTING_STYLE__JUMP_LINKS_REVERSE = (EAttribute) ROUTING_STYLE.getEStructuralFeature("jumpLinksReverse"); //$NON-NLS-1$
		EClass SHAPE = (EClass) eINSTANCE.getEClassifier("Shape"); //$NON-NLS-1$
		EClass LAYOUT_CONSTRAINT = (EClass) eINSTANCE.getEClassifier("LayoutConstraint"); //$NON-NLS-1$
		EClass SIZE = (EClass) eINSTANCE.getEClassifier("Size"); //$NON-NLS-1$
		EAttribute SIZE__WIDTH = (EAttribute) SIZE.getEStructuralFeature("width"); //$NON-NLS-1$
		EAttribute SIZE__HEIGHT = (EAttribute) SIZE.getEStructuralFeature("height"); //$NON-NLS-1$
		EClass BOUNDS = (EClass) eINSTANCE.getEClassifier("Bounds"); //$NON-NLS-1$
		EAttribute BOUNDS__X = (EAttribute) BOUNDS.getEStructuralFeature("x"); //$NON-NLS-1$
		EAttribute BOUNDS__Y = (EAttribute) BOUNDS.getEStructuralFeature("y"); //$NON-NLS-1$
		EAttribute BOUNDS__WIDTH = (EAttribute) BOUNDS.getEStructuralFeature("width"); //$NON-NLS-1$
		EAttribute BOUNDS__HEIGHT = (EAttribute) BOUNDS.getEStructuralFeature("height"); //$NON-NLS-1$
		EReference VIEW__TRANSIENT_CHILDREN = (EReference) VIEW.getEStructuralFeature("transientChildren"); //$NON-NLS-1$
		EReference EDGE__BENDPOINTS = (EReference) EDGE.getEStructuralFeature("bendpoints"); //$NON-NLS-1$
		EClass RELATIVE_BENDPOINTS = (EClass) eINSTANCE.getEClassifier("RelativeBendpoints"); //$NON-NLS-1$
		EAttribute RELATIVE_BENDPOINTS__POINTS = (EAttribute) RELATIVE_BENDPOINTS.getEStructuralFeature("points"); //$NON-NLS-1$
		EClass NAMED_STYLE = (EClass) eINSTANCE.getEClassifier("NamedStyle"); //$NON-NLS-1$
		EAttribute NAMED_STYLE__NAME = (EAttribute) NAMED_STYLE.getEStructuralFeature("name"); //$NON-NLS-1$
	}
}
