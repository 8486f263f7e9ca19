/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.common.ui.action.actions.global.GlobalActionManager
 * (the GMF runtime is not served, see README): gives a part its handler of a global
 * action; undo is the one known here.
 */
package org.eclipse.gmf.runtime.common.ui.action.actions.global;

import org.eclipse.gmf.runtime.common.ui.action.global.GlobalActionId;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchPart;

public final class GlobalActionManager {

	private static final GlobalActionManager INSTANCE = new GlobalActionManager();

	private GlobalActionManager() {
	}

	public static GlobalActionManager getInstance() {
		return INSTANCE;
	}

	/** @return the part's handler of the action, or <code>null</code> */
	public IAction getGlobalActionHandler(IWorkbenchPart part, String actionId) {
		return GlobalActionId.UNDO.equals(actionId) ? new GlobalUndoAction(part) : null;
	}
}
