/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramGraphicalViewer
 * (the GMF runtime is not served, see README): a viewer of a diagram.
 */
package org.eclipse.gmf.runtime.diagram.ui.parts;

import org.eclipse.gef.GraphicalViewer;

public interface IDiagramGraphicalViewer extends GraphicalViewer {
}
