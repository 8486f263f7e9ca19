/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editpolicies.ResizableShapeEditPolicy
 * (the GMF runtime is not served, see README): GMF's policy of shapes that move and resize.
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import org.eclipse.gef.editpolicies.ResizableEditPolicy;

public class ResizableShapeEditPolicy extends ResizableEditPolicy {
}
