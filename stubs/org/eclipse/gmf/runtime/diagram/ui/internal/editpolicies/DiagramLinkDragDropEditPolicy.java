/*
 * Stand-in for GMF's
 * org.eclipse.gmf.runtime.diagram.ui.internal.editpolicies.DiagramLinkDragDropEditPolicy
 * (the GMF runtime is not served, see README): handles diagram links dropped on a
 * diagram; the stand-in viewer has no drag and drop, so it answers no request.
 */
package org.eclipse.gmf.runtime.diagram.ui.internal.editpolicies;

import org.eclipse.gef.editpolicies.AbstractEditPolicy;

public class DiagramLinkDragDropEditPolicy extends AbstractEditPolicy {
}
