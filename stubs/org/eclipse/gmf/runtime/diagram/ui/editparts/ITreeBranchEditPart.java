/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editparts.ITreeBranchEditPart
 * (the GMF runtime is not served, see README): a connector that can be routed as a
 * branch of a tree.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

public interface ITreeBranchEditPart extends org.eclipse.gef.ConnectionEditPart {
}
