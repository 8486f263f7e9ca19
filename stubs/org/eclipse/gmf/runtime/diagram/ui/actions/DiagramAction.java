/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.actions.DiagramAction (the GMF
 * runtime is not served, see README): an action on the diagram of its workbench part,
 * enabled as it calculates.
 */
package org.eclipse.gmf.runtime.diagram.ui.actions;

import org.eclipse.gmf.runtime.common.ui.action.AbstractActionHandler;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramGraphicalViewer;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.ui.IWorkbenchPage;

public abstract class DiagramAction extends AbstractActionHandler {

	public DiagramAction(IWorkbenchPage workbenchPage) {
		super(workbenchPage);
	}

	/** @return the viewer of the part's diagram, or <code>null</code> when the part shows none */
	protected IDiagramGraphicalViewer getDiagramGraphicalViewer() {
		return getWorkbenchPart() instanceof IDiagramWorkbenchPart
			? ((IDiagramWorkbenchPart) getWorkbenchPart()).getDiagramGraphicalViewer() : null;
	}

	protected abstract boolean calculateEnabled();

	@Override
	public void refresh() {
		setEnabled(calculateEnabled());
	}
}
