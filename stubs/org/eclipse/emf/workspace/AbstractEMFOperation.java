/*
 * Stand-in for EMF Workspace's org.eclipse.emf.workspace.AbstractEMFOperation (the
 * served EMF Workspace needs the served EMF Transaction, which does not run on the
 * served platform, see TransactionalEditingDomain): an operation that runs its doExecute
 * in a transaction of the editing domain, records the changes it and the listeners'
 * trigger commands make, and undoes and redoes them in transactions by reversing the
 * recorded change. It is undone in the undo context of the domain.
 */
package org.eclipse.emf.workspace;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.change.ChangeDescription;
import org.eclipse.emf.ecore.change.util.ChangeRecorder;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.impl.TransactionalEditingDomainImpl;

public abstract class AbstractEMFOperation extends AbstractOperation {

	private final TransactionalEditingDomain domain;

	private ChangeDescription change;

	public AbstractEMFOperation(TransactionalEditingDomain domain, String label) {
		super(label);
		this.domain = domain;
		if (domain != null) {
			addContext(((TransactionalEditingDomainImpl) domain).getUndoContext());
		}
	}

	public final TransactionalEditingDomain getEditingDomain() {
		return domain;
	}

	@Override
	public final IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		TransactionalEditingDomainImpl transactions = (TransactionalEditingDomainImpl) domain;
		ChangeRecorder recorder = new ChangeRecorder(domain.getResourceSet());
		transactions.startTransaction();
		IStatus status;
		boolean outermost;
		try {
			status = doExecute(monitor, info);
			outermost = transactions.endTransaction(true);
		} catch (RollbackException e) {
			rollback(recorder);
			return new Status(IStatus.CANCEL, "org.eclipse.emf.workspace", e.getLocalizedMessage()); //$NON-NLS-1$
		} catch (ExecutionException | RuntimeException e) {
			rollback(recorder);
			throw e;
		}
		change = recorder.endRecording();
		recorder.dispose();
		if (outermost) {
			transactions.notifyListeners();
		}
		return status;
	}

	/** undoes the changes of the transaction that failed, and ends it */
	private void rollback(ChangeRecorder recorder) {
		recorder.endRecording().apply();
		recorder.dispose();
		((TransactionalEditingDomainImpl) domain).abandonTransaction();
	}

	protected abstract IStatus doExecute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException;

	@Override
	public boolean canUndo() {
		return change != null;
	}

	@Override
	public boolean canRedo() {
		return change != null;
	}

	@Override
	public final IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		return reverse();
	}

	@Override
	public final IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		return reverse();
	}

	/** undoes what was done, or redoes what was undone, in a transaction of its own */
	private IStatus reverse() {
		TransactionalEditingDomainImpl transactions = (TransactionalEditingDomainImpl) domain;
		transactions.startTransaction();
		change.applyAndReverse();
		try {
			if (transactions.endTransaction(false)) {
				transactions.notifyListeners();
			}
		} catch (RollbackException e) {
			// no trigger runs when undoing or redoing
		}
		return Status.OK_STATUS;
	}
}
