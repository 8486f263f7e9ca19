/*
 * Stand-in for GMF's notation model class RoutingStyle (the GMF notation model is not served,
 * see README): the features this plug-in uses, kept by the reflective EMF object.
 */
package org.eclipse.gmf.runtime.notation;

/**
 * Each accessor reads or writes through eGet or eSet on the reflective EMF object, unlike GMF's
 * generated implementation class; jumpLinksReverse has a setter but no getter here, unlike GMF.
 */
public interface RoutingStyle extends Style {

	default Routing getRouting() {
		return (Routing) eGet(NotationPackage.Literals.ROUTING_STYLE__ROUTING);
	}

	default void setRouting(Routing value) {
		eSet(NotationPackage.Literals.ROUTING_STYLE__ROUTING, value);
	}

	default Smoothness getSmoothness() {
		return (Smoothness) eGet(NotationPackage.Literals.ROUTING_STYLE__SMOOTHNESS);
	}

	default void setSmoothness(Smoothness value) {
		eSet(NotationPackage.Literals.ROUTING_STYLE__SMOOTHNESS, value);
	}

	default boolean isAvoidObstructions() {
		return (Boolean) eGet(NotationPackage.Literals.ROUTING_STYLE__AVOID_OBSTRUCTIONS);
	}

	default void setAvoidObstructions(boolean value) {
		eSet(NotationPackage.Literals.ROUTING_STYLE__AVOID_OBSTRUCTIONS, value);
	}

	default boolean isClosestDistance() {
		return (Boolean) eGet(NotationPackage.Literals.ROUTING_STYLE__CLOSEST_DISTANCE);
	}

	default void setClosestDistance(boolean value) {
		eSet(NotationPackage.Literals.ROUTING_STYLE__CLOSEST_DISTANCE, value);
	}

	default JumpLinkStatus getJumpLinkStatus() {
		return (JumpLinkStatus) eGet(NotationPackage.Literals.ROUTING_STYLE__JUMP_LINK_STATUS);
	}

	default void setJumpLinkStatus(JumpLinkStatus value) {
		eSet(NotationPackage.Literals.ROUTING_STYLE__JUMP_LINK_STATUS, value);
	}

	default JumpLinkType getJumpLinkType() {
		return (JumpLinkType) eGet(NotationPackage.Literals.ROUTING_STYLE__JUMP_LINK_TYPE);
	}

	default void setJumpLinkType(JumpLinkType value) {
		eSet(NotationPackage.Literals.ROUTING_STYLE__JUMP_LINK_TYPE, value);
	}

	default void setJumpLinksReverse(boolean value) {
		eSet(NotationPackage.Literals.ROUTING_STYLE__JUMP_LINKS_REVERSE, value);
	}
}
