/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramEditDomain (the GMF
 * runtime is not served, see README): the edit domain of a diagram editor.
 */
package org.eclipse.gmf.runtime.diagram.ui.parts;

import org.eclipse.gmf.runtime.common.ui.action.ActionManager;

public interface IDiagramEditDomain {

	ActionManager getActionManager();
}
