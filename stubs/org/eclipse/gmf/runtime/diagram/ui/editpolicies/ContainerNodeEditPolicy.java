/*
 * Stand-in for GMF's
 * org.eclipse.gmf.runtime.diagram.ui.editpolicies.ContainerNodeEditPolicy (the GMF
 * runtime is not served, see README): creates connections that start or end at a
 * container; the stand-in viewer makes no connection requests, so it answers none.
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import org.eclipse.gef.editpolicies.AbstractEditPolicy;

public class ContainerNodeEditPolicy extends AbstractEditPolicy {
}
