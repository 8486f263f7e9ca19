/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditDomain (the GMF
 * runtime is not served, see README): the edit domain of a diagram editor, with the
 * action manager.
 */
package org.eclipse.gmf.runtime.diagram.ui.parts;

import org.eclipse.gef.EditDomain;
import org.eclipse.gmf.runtime.common.ui.action.ActionManager;

public class DiagramEditDomain extends EditDomain implements IDiagramEditDomain {

	public ActionManager getActionManager() {
		return ActionManager.getDefault();
	}
}
