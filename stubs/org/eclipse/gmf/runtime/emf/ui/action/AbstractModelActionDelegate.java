/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.emf.ui.action.AbstractModelActionDelegate
 * (the GMF runtime is not served, see README): an object contribution of a view, such as
 * a model navigator, that runs on the objects selected there, in an editing domain.
 */
package org.eclipse.gmf.runtime.emf.ui.action;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

public abstract class AbstractModelActionDelegate {

	private IAction action;

	private IWorkbenchPart workbenchPart;

	private IStructuredSelection selection = StructuredSelection.EMPTY;

	public void setActivePart(IAction act, IWorkbenchPart part) {
		action = act;
		workbenchPart = part;
	}

	public void selectionChanged(IAction act, ISelection sel) {
		action = act;
		selection = sel instanceof IStructuredSelection ? (IStructuredSelection) sel : StructuredSelection.EMPTY;
	}

	public void run(IAction act) {
		action = act;
		doRun(new NullProgressMonitor());
	}

	protected abstract void doRun(IProgressMonitor progressMonitor);

	/** @return the editing domain the action changes the model in */
	protected abstract TransactionalEditingDomain getEditingDomain();

	protected IAction getAction() {
		return action;
	}

	protected IWorkbenchPart getWorkbenchPart() {
		return workbenchPart;
	}

	protected IStructuredSelection getStructuredSelection() {
		return selection;
	}

	/** runs the operation through the operation history */
	protected void execute(IUndoableOperation operation, IProgressMonitor progressMonitor, IAdaptable info) {
		try {
			OperationHistoryFactory.getOperationHistory().execute(operation, progressMonitor, info);
		} catch (ExecutionException e) {
			Platform.getLog(getClass()).error(e.getLocalizedMessage(), e);
		}
	}
}
