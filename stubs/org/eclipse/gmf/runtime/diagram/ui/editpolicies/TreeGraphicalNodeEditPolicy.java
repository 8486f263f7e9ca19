/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editpolicies.TreeGraphicalNodeEditPolicy
 * (the GMF runtime is not served, see README): the node policy of shapes whose connectors
 * are drawn as a tree; without routing, the same as the plain one.
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

public class TreeGraphicalNodeEditPolicy extends GraphicalNodeEditPolicy {
}
