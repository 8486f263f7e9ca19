/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.common.ui.action.actions.global.GlobalUndoAction
 * (the GMF runtime is not served, see README): the undo action of a part, which undoes in
 * the part's undo context.
 */
package org.eclipse.gmf.runtime.common.ui.action.actions.global;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Running this does nothing, since JFace's Action.run is empty, while GMF's undoes in the part's
 * context.
 */
public class GlobalUndoAction extends Action {

	private final IWorkbenchPart part;

	public GlobalUndoAction(IWorkbenchPart part) {
		this.part = part;
	}

	/** @return the undo context the part adapts to, or <code>null</code> */
	public IUndoContext getUndoContext() {
		return part.getAdapter(IUndoContext.class);
	}
}
