/*
 * Stand-in for GMF's
 * org.eclipse.gmf.runtime.diagram.ui.editpolicies.ShapeCompartmentDropEditPolicy (the
 * GMF runtime is not served, see README): handles what is dropped on a shape
 * compartment; the stand-in viewer has no drag and drop, so it answers no request.
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import org.eclipse.gef.editpolicies.AbstractEditPolicy;

public class ShapeCompartmentDropEditPolicy extends AbstractEditPolicy {
}
