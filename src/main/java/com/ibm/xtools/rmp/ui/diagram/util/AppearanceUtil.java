package com.ibm.xtools.rmp.ui.diagram.util;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.gmf.runtime.diagram.ui.editparts.GroupEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Appearance property utility
 *
 */
public class AppearanceUtil {
	
	/**
	 * Sets the structural feature value on an IGraphicalEditPart. If the edit part is a
	 * <code>GroupEditPart</code>, then the property value is set on all the group's
	 * shape children. If the edit part is not a <code>GroupEditPart</code> the property value is set on
	 * the edit part itself.
	 * 
	 * @param ep
	 *            the edit part upon which to set the value
	 * @param feature
	 *            the structural feature to set
	 * @param value
	 *            the value to set
	 */
	public static void setStructuralFeatureValue(IGraphicalEditPart ep, EStructuralFeature feature, 
			Object value) {
		// For a group the value goes only to its graphical shape children, never to the group
		// itself. Other children are skipped.
		if (ep instanceof GroupEditPart) {
			// Iterate over the group's children and set the structural feature value on
			// each child.
			for (Object child : ((GroupEditPart) ep).getShapeChildren()) {
				if (child instanceof IGraphicalEditPart) {
					IGraphicalEditPart gep = (IGraphicalEditPart) child;
					gep.setStructuralFeatureValue(feature, value);
					// Each child is refreshed so its figure shows the new value. The non-group
					// branch below does no refresh.
					gep.refresh();
				}
			}
		} else {
			ep.setStructuralFeatureValue(feature, value);
		}

	}
	
	/**
	 * Gets the structural feature value from an IGraphicalEditPart. If the edit part is a
	 * <code>GroupEditPart</code>, then the group's children are traversed and the property 
	 * value that is set for the greatest number of children is returned. If the edit part 
	 * is not a <code>GroupEditPart</code> the property value from the edit part itself is 
	 * returned.
	 * 
	 * @param ep
	 *            the edit part from which to get the value
	 * @param feature
	 *            the structural feature to get
	 */
	public static Object getStructuralFeatureValue(IGraphicalEditPart ep,
			EStructuralFeature feature) {
		// This is the same as getMostCommonValue, so it has the same null and tie rules.
		return getMostCommonValue(ep, feature);
	}

	/**
	 * Gets the most common structural feature value. If the edit part is a
	 * <code>GroupEditPart</code>, then the group's children are traversed and the property value
	 * that is set for the greatest number of children is returned. If the edit part is not a
	 * <code>GroupEditPart</code> the property value from the edit part itself is returned.
	 * 
	 * @param ep
	 *            the edit part from which to get the value
	 * @param feature
	 *            the structural feature to get
	 */
	public static Object getMostCommonValue(IGraphicalEditPart ep, EStructuralFeature feature) {
		// Null values are never counted, so an empty group, or one whose children all return null,
		// yields null. Counting relies on the values' equals and hashCode. For example, children
		// with red, red, blue and null give red (2).
		Object commonValue = null;
		if (ep instanceof GroupEditPart) {
			Map<Object, Integer> valueToCountMap = new HashMap<Object, Integer>();
			for (Object child : ((GroupEditPart) ep).getShapeChildren()) {
				if (child instanceof IGraphicalEditPart) {
					IGraphicalEditPart gep = (IGraphicalEditPart) child;
					Object value = gep.getStructuralFeatureValue(feature);
					if (value != null) {
						Integer count = valueToCountMap.get(value);
						if (count == null) {
							count = 1;
						} else {
							count = count.intValue() + 1;
						}
						valueToCountMap.put(value, count);
					}
				}
			}
			if (!valueToCountMap.isEmpty()) {
				int maxCount = 0;
				// Strict ">" with HashMap iteration order means a tie, such as red, red, blue,
				// blue, returns either value, and the choice is not stable between calls.
				for (Map.Entry<Object, Integer> entry : valueToCountMap.entrySet()) {
					if ((entry.getValue()).intValue() > maxCount) {
						maxCount = entry.getValue().intValue();
						commonValue = entry.getKey();
					}
				}
			}
		} else {
			commonValue = ep.getStructuralFeatureValue(feature);
		}
		return commonValue;
	}
	
	
	/**
	 * Does the <code>GroupEditPart</code> or <code>IGraphicalEditPart</code> have the provided
	 * style? If the edit part is a <code>GroupEditPart</code>, then the group's children are
	 * traversed and a value of true is returned if any of the children have the specified style. If
	 * the edit part is not a <code>GroupEditPart</code> true is returned if the underlying Diagram
	 * element has the specified style.
	 * 
	 * @param ep
	 *            the edit part
	 * @param styleAttribute
	 *            the style to check
	 * @return true if the edit part has the provided style, false otherwise
	 */
	public static boolean hasStyle(IGraphicalEditPart ep, EAttribute styleAttribute) {
		// Only the class declaring the attribute is checked. Any style of that class counts,
		// whatever the attribute's value.
		return hasStyle(ep, styleAttribute.getEContainingClass());
	}
	
	/**
	 * Does the <code>GroupEditPart</code> or <code>IGraphicalEditPart</code> have the provided
	 * style? If the edit part is a <code>GroupEditPart</code>, then the group's children are
	 * traversed and a value of true is returned if any of the children have the specified style. If
	 * the edit part is not a <code>GroupEditPart</code> true is returned if the underlying Diagram
	 * element has the specified style.
	 * 
	 * @param ep
	 *            the edit part
	 * @param styleClass
	 *            the style to check
	 * @return true if the edit part has the provided style, false otherwise
	 */
	public static boolean hasStyle(IGraphicalEditPart ep, EClass styleClass) {
		// A null edit part or null style class always gives false.
		if (ep == null || styleClass == null) {
			return false;
		} else if (ep instanceof GroupEditPart) {
			// For a group, one child with the style is enough. A group with no children gives
			// false.
			for (Object child : ((GroupEditPart) ep).getShapeChildren()) {
				if (child instanceof IGraphicalEditPart) {
					View view = ((IGraphicalEditPart) child).getNotationView();
					if (view != null && view.getStyle(styleClass) != null) {
						return true;
					}
				}
			}
			return false;
		} else {
			if (ep instanceof IGraphicalEditPart) {
				View view = ep.getNotationView();
				if (view != null && view.getStyle(styleClass) != null) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Does the IGraphicalEditPart have line color style?
	 * 
	 * @param ep
	 *            the IGraphicalEditPart edit part
	 * @return true if the edit part has the line color style, false otherwise
	 */
	static public boolean hasLineColor(IGraphicalEditPart ep) {
		return hasStyle(ep, NotationPackage.eINSTANCE.getLineStyle_LineColor());
	}

	/**
	 * Does the IGraphicalEditPart have line width style?
	 * 
	 * @param ep
	 *            the IGraphicalEditPart edit part
	 * @return true if the edit part has the line width style, false otherwise
	 */
	static public boolean hasLineWidth(IGraphicalEditPart ep) {
		return hasStyle(ep, NotationPackage.eINSTANCE.getLineStyle_LineWidth());
	}

	/**
	 * Does the IGraphicalEditPart have line type style?
	 * 
	 * @param ep
	 *            the IGraphicalEditPart edit part
	 * @return true if the edit part has the line type style, false otherwise
	 */
	static public boolean hasLineType(IGraphicalEditPart ep) {
		return hasStyle(ep, NotationPackage.eINSTANCE.getLineTypeStyle_LineType());
	}

	/**
	 * Does the IGraphicalEditPart have fill style?
	 * 
	 * @param ep
	 *            the IGraphicalEditPart edit part
	 * @return true if the edit part has the fill style, false otherwise
	 */
	static public boolean hasFillStyle(IGraphicalEditPart ep) {
		return hasStyle(ep, NotationPackage.eINSTANCE.getFillStyle());
	}

	/**
	 * Does the IGraphicalEditPart have font style?
	 * 
	 * @param ep
	 *            the IGraphicalEditPart edit part
	 * @return true if the edit part has the font style, false otherwise
	 */
	static public boolean hasFontStyle(IGraphicalEditPart ep) {
		return hasStyle(ep, NotationPackage.eINSTANCE.getFontStyle());
	}

	/**
	 * Is rounded corners allowed on the <code>GroupEditPart</code> or <code>ShapeNodeEditPart</code>? 
	 * If the edit part is a <code>GroupEditPart</code>, then the group's children are
	 * traversed and a value of true is returned if any of the children supports rounded corners.
	 * If the edit part is not a <code>GroupEditPart</code>, then the edit part itself is checked
	 * for support of rounded corners.
	 * 
	 * @param ep 
	 * 			the <code>GroupEditPart</code> or <code>ShapeNodeEditPart</code> to check
	 * @return true if rounded corners are allowed, false otherwise.
	 */
	static public boolean isRoundedCornersAllowed(ShapeNodeEditPart ep) {		 
		// A group returns true if any shape child supports rounded corners. A null edit part
		// returns false.
		if ((Object) ep instanceof GroupEditPart) {
			for (Object child : ((GroupEditPart) (Object) ep).getShapeChildren()) {
				if (child instanceof ShapeNodeEditPart) {
					ShapeNodeEditPart childShape = (ShapeNodeEditPart) child;				
					if (childShape.supportsRoundedCorners()) {
						return true;
					}
				}					
			}					
		} else {
			if (ep != null ) {
				return ep.supportsRoundedCorners();
			}  	
		}
		return false;
	}
	
	
	/**
	 * Gets the line color value from an IGraphicalEditPart. If the edit part is a
	 * <code>GroupEditPart</code>, then the group's children are traversed and the line color that
	 * is set for the greatest number of children is returned. If the edit part is not a
	 * <code>GroupEditPart</code> the line color for the edit part itself is returned.
	 * 
	 * @param ep
	 *            the IGraphicalEditPart from which to get the value
	 * @return the line color value
	 */
	static public Object getLineColor(IGraphicalEditPart ep) {
		return getMostCommonValue(ep, NotationPackage.eINSTANCE.getLineStyle_LineColor());
	}
	
	/**
	 * Gets the shape's RoundedCornersStyle. If the edit part is a <code>GroupEditPart</code>,
	 * then the group's children are traversed and the style that is set for the greatest number 
	 * of children is returned. If the edit part is not a <code>GroupEditPart</code> the style 
	 * from the edit part itself is returned.
	 * 
	 * @param ep
	 *            the IGraphicalEditPart from which to get the value
	 * @return the rounded corner style
	 */
	static public Object getRoundedCornersStyle(IGraphicalEditPart ep) {
		// This returns the most common radius value, not a style object. It is null when no child
		// sets one.
		return getMostCommonValue(ep, NotationPackage.eINSTANCE
				.getRoundedCornersStyle_RoundedBendpointsRadius());
	}
}
