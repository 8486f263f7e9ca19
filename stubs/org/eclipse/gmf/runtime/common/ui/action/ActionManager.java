/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.common.ui.action.ActionManager (the GMF
 * runtime is not served, see README): runs actions, and names the operation history.
 */
package org.eclipse.gmf.runtime.common.ui.action;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.NullProgressMonitor;

public class ActionManager {

	private static final ActionManager DEFAULT = new ActionManager();

	public static ActionManager getDefault() {
		return DEFAULT;
	}

	public IOperationHistory getOperationHistory() {
		return OperationHistoryFactory.getOperationHistory();
	}

	public void run(IActionWithProgress action) {
		// This runs at once with no progress shown, while GMF's manager shows the busy or progress
		// indicator the action asks for.
		action.run(new NullProgressMonitor());
	}
}
