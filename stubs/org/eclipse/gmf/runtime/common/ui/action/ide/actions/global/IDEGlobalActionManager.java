/*
 * Stand-in for GMF's IDEGlobalActionManager (the GMF runtime is not served, see README):
 * the global undo and redo actions of a part, which undo and redo in its undo context.
 */
package org.eclipse.gmf.runtime.common.ui.action.ide.actions.global;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;

public class IDEGlobalActionManager {

	private static final IDEGlobalActionManager INSTANCE = new IDEGlobalActionManager();

	public static IDEGlobalActionManager getInstance() {
		return INSTANCE;
	}

	/** @return the undo or redo action of the part, or <code>null</code> for other actions */
	public IAction getGlobalActionHandler(final IWorkbenchPart part, final String actionId) {
		final boolean undo = ActionFactory.UNDO.getId().equals(actionId);
		if (!undo && !ActionFactory.REDO.getId().equals(actionId)) {
			return null;
		}
		// This has no text and is always enabled, while GMF's follows whether the history can undo
		// or redo.
		return new Action() {

			@Override
			public void run() {
				IOperationHistory history = OperationHistoryFactory.getOperationHistory();
				IUndoContext context = part.getAdapter(IUndoContext.class);
				try {
					if (undo) {
						history.undo(context, null, null);
					} else {
						history.redo(context, null, null);
					}
				} catch (ExecutionException e) {
					// the history logs it
				}
			}
		};
	}
}
