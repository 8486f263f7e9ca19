/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editpolicies.NonResizableEditPolicyEx
 * (the GMF runtime is not served, see README): GMF's policy of shapes that move but don't
 * resize.
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import org.eclipse.gef.editpolicies.NonResizableEditPolicy;

public class NonResizableEditPolicyEx extends NonResizableEditPolicy {
}
