/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.common.ui.action.AbstractActionDelegate (the
 * GMF runtime is not served, see README): an action delegate, such as an object
 * contribution to a view, that runs on the objects selected in its part.
 */
package org.eclipse.gmf.runtime.common.ui.action;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

public abstract class AbstractActionDelegate {

	private IWorkbenchPart workbenchPart;

	private IStructuredSelection selection = StructuredSelection.EMPTY;

	public void setActivePart(IAction action, IWorkbenchPart part) {
		workbenchPart = part;
	}

	public void selectionChanged(IAction action, ISelection sel) {
		selection = sel instanceof IStructuredSelection ? (IStructuredSelection) sel : StructuredSelection.EMPTY;
	}

	/**
	 * The action is ignored and doRun runs at once, while GMF's delegate runs through its action
	 * manager.
	 */
	public void run(IAction action) {
		doRun(new NullProgressMonitor());
	}

	protected abstract void doRun(IProgressMonitor progressMonitor);

	protected IWorkbenchPart getWorkbenchPart() {
		return workbenchPart;
	}

	protected IStructuredSelection getStructuredSelection() {
		return selection;
	}

	protected IOperationHistory getOperationHistory() {
		return OperationHistoryFactory.getOperationHistory();
	}
}
