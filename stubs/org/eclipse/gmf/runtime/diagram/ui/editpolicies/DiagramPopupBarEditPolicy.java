/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editpolicies.DiagramPopupBarEditPolicy
 * (the GMF runtime is not served, see README): the popup bar of the diagram itself, shown
 * where the mouse rests on no shape.
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

public class DiagramPopupBarEditPolicy extends PopupBarEditPolicy {
}
