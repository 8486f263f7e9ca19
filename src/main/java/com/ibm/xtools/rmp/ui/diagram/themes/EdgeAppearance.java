package com.ibm.xtools.rmp.ui.diagram.themes;

import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramStatusCodes;
import com.ibm.xtools.rmp.ui.diagram.internal.themes.EdgeAppearanceContainerContext;
import com.ibm.xtools.rmp.ui.diagram.util.RGBIntegerConverter;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.gmf.runtime.common.core.util.Log;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.emf.core.util.PackageUtil;
import org.eclipse.gmf.runtime.notation.ArrowType;
import org.eclipse.gmf.runtime.notation.JumpLinkStatus;
import org.eclipse.gmf.runtime.notation.JumpLinkType;
import org.eclipse.gmf.runtime.notation.LineType;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.Routing;
import org.eclipse.gmf.runtime.notation.Smoothness;
import org.eclipse.swt.graphics.RGB;
import org.osgi.service.prefs.BackingStoreException;

/**
 * <p>
 * The <i>Theme Edge Appearance</i> represents an edge appearance. It supports
 * setting and getting of line type, arrow source and target types, avoids
 * obstructions, closest distance, reverse, and jump link type preferences. An
 * example of an appearance would be Edge Link 1 or Edge Link 2. This class
 * interacts with the Preferences Store.
 * </p>
 * 
 */
public class EdgeAppearance
	extends Appearance {

	/**
	 * Default values for all of the properties of the appearance, except for
	 * line color since that has to be set explicitly (because the default value
	 * is different depending on whether or not it is a shape or edge).
	 */
	public static final Map<String, String> defaultValues = new HashMap<String, String>(3);

	static {
		// Set the non-line-color properties
		defaultValues.put(PackageUtil.getID(NotationPackage.eINSTANCE.getLineStyle_LineWidth()), "1"); //$NON-NLS-1$
		// Keys are the notation feature IDs, the same keys that store and the getters use. Line
		// color is left out on purpose.
		defaultValues.put(PackageUtil.getID(NotationPackage.eINSTANCE.getLineTypeStyle_LineType()),
			LineType.SOLID_LITERAL.getName());
		defaultValues.put(PackageUtil.getID(NotationPackage.eINSTANCE.getArrowStyle_ArrowSource()),
			ArrowType.NONE_LITERAL.getName());
		defaultValues.put(PackageUtil.getID(NotationPackage.eINSTANCE.getArrowStyle_ArrowTarget()),
			ArrowType.NONE_LITERAL.getName());
		defaultValues.put(PackageUtil.getID(NotationPackage.eINSTANCE.getRoutingStyle_JumpLinkStatus()),
			JumpLinkStatus.NONE_LITERAL.getName());
		defaultValues.put(PackageUtil.getID(NotationPackage.eINSTANCE.getRoutingStyle_JumpLinkType()),
			JumpLinkType.SEMICIRCLE_LITERAL.getName());
		defaultValues.put(PackageUtil.getID(NotationPackage.eINSTANCE.getRoutingStyle_JumpLinksReverse()),
			Boolean.toString(false));
		defaultValues.put(PackageUtil.getID(NotationPackage.eINSTANCE.getRoutingStyle_Routing()),
			Routing.MANUAL_LITERAL.getName());
		// A radius of 0 is the default rounded bendpoints radius.
		defaultValues.put(
			PackageUtil.getID(NotationPackage.eINSTANCE.getRoundedCornersStyle_RoundedBendpointsRadius()),
			"0"); //$NON-NLS-1$
		defaultValues.put(PackageUtil.getID(NotationPackage.eINSTANCE.getRoutingStyle_AvoidObstructions()),
			Boolean.toString(false));
		defaultValues.put(PackageUtil.getID(NotationPackage.eINSTANCE.getRoutingStyle_ClosestDistance()),
			Boolean.toString(false));
		defaultValues.put(PackageUtil.getID(NotationPackage.eINSTANCE.getRoutingStyle_Smoothness()),
			Smoothness.NONE_LITERAL.getName());
	}

	/**
	 * Constructor with the specified name and scope context.
	 * 
	 * @param appearanceName
	 *            the name of the appearance. This is a unique identifier that
	 *            must match the name used for the appearance in the preferences
	 *            store.
	 * @param context
	 *            the scope context.
	 */
	public EdgeAppearance(String appearanceName, IScopeContext context) {
		// The container context is created before the name is assigned.
		this(context);
		setName(appearanceName);
	}

	/**
	 * Constructor with the specified scope context. The container context is
	 * stored.
	 * 
	 * @param context
	 *            the scope context.
	 */
	public EdgeAppearance(IScopeContext context) {
		// removeItselfAndStore casts this back to EdgeAppearanceContainerContext to flush it, so
		// it must stay of that type.
		appContainerContext = new EdgeAppearanceContainerContext(context);
	}
	
	/**
	 * Stores all edge properties. Values equal to their defaults are removed
	 * from the preferences instead of being stored.
	 */
	public void store(RGB lineColor, int lineWidth, String lineType, String sourceArrowType,
			String targetArrowType, String jumpLinkStatus, String jumpLinkType, boolean reverseJumpLink, String routing,
			int roundedBendpointsRadius, boolean avoidObstacles, boolean closestDistance,
			String smoothness) {

		// If there is no preference node, the call does nothing at all, not even the line color,
		// width, type and radius that are passed on to the base store below.
		if (appearancePref != null) {
			// Each property follows the same rule: a value equal to its default removes the key,
			// and any other value is written. A later read then falls back to the getter's
			// default, so the comparison here, the getter default and defaultValues must name the
			// same literal. A null string is not equal to the default, so it reaches put.
			if (ArrowType.NONE_LITERAL.getName().equals(sourceArrowType)) {
				appearancePref.remove(PackageUtil.getID(NotationPackage.eINSTANCE.getArrowStyle_ArrowSource()));
			} else {
				appearancePref.put(PackageUtil.getID(NotationPackage.eINSTANCE.getArrowStyle_ArrowSource()),
					sourceArrowType);
			}
			if (ArrowType.NONE_LITERAL.getName().equals(targetArrowType)) {
				appearancePref.remove(PackageUtil.getID(NotationPackage.eINSTANCE.getArrowStyle_ArrowTarget()));
			} else {
				appearancePref.put(PackageUtil.getID(NotationPackage.eINSTANCE.getArrowStyle_ArrowTarget()),
					targetArrowType);
			}
			if (JumpLinkStatus.NONE_LITERAL.getName().equals(jumpLinkStatus)) {
				appearancePref.remove(PackageUtil.getID(NotationPackage.eINSTANCE.getRoutingStyle_JumpLinkStatus()));
			} else {
				appearancePref.put(PackageUtil.getID(NotationPackage.eINSTANCE.getRoutingStyle_JumpLinkStatus()),
					jumpLinkStatus);
			}
			if (JumpLinkType.SEMICIRCLE_LITERAL.getName().equals(jumpLinkType)) {
				appearancePref.remove(PackageUtil.getID(NotationPackage.eINSTANCE.getRoutingStyle_JumpLinkType()));
			} else {
				appearancePref.put(PackageUtil.getID(NotationPackage.eINSTANCE.getRoutingStyle_JumpLinkType()),
					jumpLinkType);
			}

			// Booleans are stored only when true. False is kept as an absent key, which getBoolean
			// reads back as false.
			if (reverseJumpLink == false) {
				appearancePref.remove(PackageUtil.getID(NotationPackage.eINSTANCE.getRoutingStyle_JumpLinksReverse()));
			} else {
				appearancePref.putBoolean(
					PackageUtil.getID(NotationPackage.eINSTANCE.getRoutingStyle_JumpLinksReverse()),
					reverseJumpLink);
			}

			if (Routing.MANUAL_LITERAL.getName().equals(routing)) {
				appearancePref.remove(PackageUtil.getID(NotationPackage.eINSTANCE.getRoutingStyle_Routing()));
			} else {
				appearancePref.put(PackageUtil.getID(NotationPackage.eINSTANCE.getRoutingStyle_Routing()), routing);
			}
			if (avoidObstacles == false) {
				appearancePref
					.remove(PackageUtil.getID(NotationPackage.eINSTANCE.getRoutingStyle_AvoidObstructions()));
			} else {
				appearancePref.putBoolean(
					PackageUtil.getID(NotationPackage.eINSTANCE.getRoutingStyle_AvoidObstructions()),
					avoidObstacles);
			}

			if (closestDistance == false) {
				appearancePref.remove(PackageUtil.getID(NotationPackage.eINSTANCE.getRoutingStyle_ClosestDistance()));
			} else {
				appearancePref.putBoolean(
					PackageUtil.getID(NotationPackage.eINSTANCE.getRoutingStyle_ClosestDistance()),
					closestDistance);
			}

			if (Smoothness.NONE_LITERAL.getName().equals(smoothness)) {
				appearancePref.remove(PackageUtil.getID(NotationPackage.eINSTANCE.getRoutingStyle_Smoothness()));
			} else {
				appearancePref.put(PackageUtil.getID(NotationPackage.eINSTANCE.getRoutingStyle_Smoothness()),
					smoothness);
			}

			// The shared line properties are handed to the base class after the edge-only keys
			// have been written or removed.
			store(lineColor, lineWidth, lineType, roundedBendpointsRadius);
		}
	}

	/**
	 * This method is used when creating a new appearance in the dialog. It
	 * assures that the rest of the preferences are set to defaults.
	 * 
	 * @param lineColor
	 *            the line color of the edge.
	 * @param routing
	 *            the routing.
	 * @param roundedBendpointsRadius
	 *            the radius of rounded bendpoints.
	 */
	public void store(RGB lineColor, String routing, int roundedBendpointsRadius) {
		// Everything except line color, routing and radius is forced to its default, so every
		// edge-only key except routing is removed from the node.
		store(lineColor, 1, LineType.SOLID_LITERAL.getName(), ArrowType.NONE_LITERAL.getName(),
			ArrowType.NONE_LITERAL.getName(), JumpLinkStatus.NONE_LITERAL.getName(),
			JumpLinkType.SEMICIRCLE_LITERAL.getName(), false, routing, roundedBendpointsRadius, false,
			false, Smoothness.NONE_LITERAL.getName());
	}

	/**
	 * Gets the source arrow type.
	 * 
	 * @return the arrow type.
	 */
	public String getSourceArrowType() {
		// An absent key reads as NONE, which matches the value store removes instead of writing.
		return appearancePref.get(PackageUtil.getID(NotationPackage.eINSTANCE.getArrowStyle_ArrowSource()),
			ArrowType.NONE_LITERAL.getName());
	}

	/**
	 * Gets the target arrow type.
	 * 
	 * @return the arrow type.
	 */
	public String getTargetArrowType() {
		return appearancePref.get(PackageUtil.getID(NotationPackage.eINSTANCE.getArrowStyle_ArrowTarget()),
			ArrowType.NONE_LITERAL.getName());

	}

	/**
	 * Gets the avoid obstacles preference value.
	 * 
	 * @return the avoid obstacles preference value.
	 */
	public boolean getAvoidObstacles() {
		return appearancePref.getBoolean(
			PackageUtil.getID(NotationPackage.eINSTANCE.getRoutingStyle_AvoidObstructions()), false);
	}

	/**
	 * Gets the closest distance preference value.
	 * 
	 * @return the closest distance preference value.
	 */
	public boolean getClosestDistance() {
		return appearancePref.getBoolean(
			PackageUtil.getID(NotationPackage.eINSTANCE.getRoutingStyle_ClosestDistance()), false);
	}

	/**
	 * Gets the reverse jump links preference value.
	 * 
	 * @return the reverse jump links preference value.
	 */
	public boolean getReverseJumpLinks() {
		return appearancePref.getBoolean(
			PackageUtil.getID(NotationPackage.eINSTANCE.getRoutingStyle_JumpLinksReverse()), false);
	}

	/**
	 * Gets the jump link status preference value.
	 * 
	 * @return the jump link status preference value.
	 */
	public String getJumpLinkStatus() {
		// An absent key reads as NONE, which matches the value store removes.
		return appearancePref.get(PackageUtil.getID(NotationPackage.eINSTANCE.getRoutingStyle_JumpLinkStatus()),
			JumpLinkStatus.NONE_LITERAL.getName());
	}

	/**
	 * Gets the jump link type preference value.
	 * 
	 * @return the jump link type preference value.
	 */
	public String getJumpLinkType() {
		// An absent key reads as SEMICIRCLE, which matches the value store removes.
		return appearancePref.get(PackageUtil.getID(NotationPackage.eINSTANCE.getRoutingStyle_JumpLinkType()),
			JumpLinkType.SEMICIRCLE_LITERAL.getName());
	}

	/**
	 * Gets the routing preference value.
	 * 
	 * @return the routing preference value.
	 */
	public String getRouting() {
		// An absent key reads as MANUAL, which matches the value store removes.
		return appearancePref.get(PackageUtil.getID(NotationPackage.eINSTANCE.getRoutingStyle_Routing()),
			Routing.MANUAL_LITERAL.getName());
	}

	/**
	 * Gets the smoothness preference value.
	 * 
	 * @return the smoothness preference value.
	 */
	public String getSmoothness() {
		// An absent key reads as NONE, which matches the value store removes.
		return appearancePref.get(PackageUtil.getID(NotationPackage.eINSTANCE.getRoutingStyle_Smoothness()),
			Smoothness.NONE_LITERAL.getName());
	}

	/**
	 * Removes this appearance's preference node and flushes the edge
	 * appearance container.
	 */
	public void removeItselfAndStore() {
		try {
			// Removing the node discards every stored key for this appearance. Under the
			// Preferences contract, reads through appearancePref throw IllegalStateException
			// afterwards, so this object should not be used after the call.
			appearancePref.removeNode();
			((EdgeAppearanceContainerContext) appContainerContext).flush();
		} catch (BackingStoreException e) {
			// A backing store failure is logged and not rethrown, so the caller cannot tell
			// whether the removal was persisted.
			Log.error(UIDiagramPlugin.getInstance(), UIDiagramStatusCodes.RESOURCE_FAILURE, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Gets all of the edge appearance names for a given scope.
	 * 
	 * @param scopeContext
	 *            the scope context.
	 * 
	 * @return a list of all edge appearance names for the given scope.
	 */
	public static String[] getEdgeAppearanceNames(IScopeContext scopeContext) {
		// A new container context is built on each call, so this static lookup needs no appearance
		// instance and reflects the scope as it is now.
		EdgeAppearanceContainerContext appContainerContext = new EdgeAppearanceContainerContext(
			scopeContext);

		return appContainerContext.getEdgeAppearanceNames();
	}

	/**
	 * Determines if an edge appearance with the given name exists in the given
	 * scope.
	 * 
	 * @param scopeContext
	 *            the scope context.
	 * @param appearanceName
	 *            the appearance name.
	 * 
	 * @return <code>true</code> if appearance already exists, <code>false</code>
	 *         otherwise.
	 */
	public static boolean appearanceExists(IScopeContext scopeContext, String appearanceName) {
		// A new container context is built on each call, so the answer reflects the given scope
		// when called rather than any cached state.
		EdgeAppearanceContainerContext appContainerContext = new EdgeAppearanceContainerContext(
			scopeContext);

		return appContainerContext.appearanceExists(appearanceName);
	}

	/**
	 * Adds the appearance style values.
	 * 
	 * @param ep
	 *            the edit part.
	 */
	@Override
	public void addAppearanceStyleValues(IGraphicalEditPart ep) {
		// Copies the edit part's current style into this appearance. The values are unboxed and
		// enum names taken directly, so a null for any feature throws NullPointerException before
		// anything is stored.
		this.store(
				RGBIntegerConverter.integerToRGB((Integer) ep
						.getStructuralFeatureValue(NotationPackage.eINSTANCE
								.getLineStyle_LineColor())),
				(Integer) ep.getStructuralFeatureValue(NotationPackage.eINSTANCE
						.getLineStyle_LineWidth()),
				((LineType) ep
						.getStructuralFeatureValue(NotationPackage.eINSTANCE
								.getLineTypeStyle_LineType())).getName(),
				((ArrowType) ep
						.getStructuralFeatureValue(NotationPackage.eINSTANCE
								.getArrowStyle_ArrowSource())).getName(),
				((ArrowType) ep
						.getStructuralFeatureValue(NotationPackage.eINSTANCE
								.getArrowStyle_ArrowTarget())).getName(),
				((JumpLinkStatus) ep
						.getStructuralFeatureValue(NotationPackage.eINSTANCE
								.getRoutingStyle_JumpLinkStatus())).getName(),
				((JumpLinkType) ep
						.getStructuralFeatureValue(NotationPackage.eINSTANCE
								.getRoutingStyle_JumpLinkType())).getName(),
				(Boolean) ep
						.getStructuralFeatureValue(NotationPackage.eINSTANCE
								.getRoutingStyle_JumpLinksReverse()),
				((Routing) ep.getStructuralFeatureValue(NotationPackage.eINSTANCE
						.getRoutingStyle_Routing())).getName(),
				(Integer) ep
						.getStructuralFeatureValue(NotationPackage.eINSTANCE
								.getRoundedCornersStyle_RoundedBendpointsRadius()),
				(Boolean) ep
						.getStructuralFeatureValue(NotationPackage.eINSTANCE
								.getRoutingStyle_AvoidObstructions()),
				(Boolean) ep
						.getStructuralFeatureValue(NotationPackage.eINSTANCE
								.getRoutingStyle_ClosestDistance()),
				((Smoothness) ep
						.getStructuralFeatureValue(NotationPackage.eINSTANCE
								.getRoutingStyle_Smoothness())).getName());
	}
	
	
}
