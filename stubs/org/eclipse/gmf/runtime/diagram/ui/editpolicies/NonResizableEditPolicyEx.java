/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editpolicies.NonResizableEditPolicyEx
 * (the GMF runtime is not served, see README): the primary drag policy of GMF's shapes.
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import org.eclipse.gef.editpolicies.NonResizableEditPolicy;

public class NonResizableEditPolicyEx extends NonResizableEditPolicy {
}
