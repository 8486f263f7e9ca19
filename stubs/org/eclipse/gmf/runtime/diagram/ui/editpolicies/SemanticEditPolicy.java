/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editpolicies.SemanticEditPolicy
 * (the GMF runtime is not served, see README): turns requests into commands on the
 * semantic elements; no request the stand-ins send is semantic, so it answers none.
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import org.eclipse.gef.editpolicies.AbstractEditPolicy;

public class SemanticEditPolicy extends AbstractEditPolicy {
}
