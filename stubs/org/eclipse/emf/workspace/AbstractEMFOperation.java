/*
 * Stand-in for EMF Workspace's org.eclipse.emf.workspace.AbstractEMFOperation (the
 * served EMF Workspace needs the served EMF Transaction, which does not run on the
 * served platform, see TransactionalEditingDomain): an operation that records the
 * changes its doExecute makes in the editing domain's resource set, and undoes and
 * redoes them by reversing the recorded change.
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
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public abstract class AbstractEMFOperation extends AbstractOperation {

	private final TransactionalEditingDomain domain;

	private ChangeDescription change;

	public AbstractEMFOperation(TransactionalEditingDomain domain, String label) {
		super(label);
		this.domain = domain;
	}

	public final TransactionalEditingDomain getEditingDomain() {
		return domain;
	}

	@Override
	public final IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		ChangeRecorder recorder = new ChangeRecorder(domain.getResourceSet());
		try {
			return doExecute(monitor, info);
		} finally {
			change = recorder.endRecording();
			recorder.dispose();
		}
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
	public final IStatus undo(IProgressMonitor monitor, IAdaptable info) {
		change.applyAndReverse();
		return Status.OK_STATUS;
	}

	@Override
	public final IStatus redo(IProgressMonitor monitor, IAdaptable info) {
		change.applyAndReverse();
		return Status.OK_STATUS;
	}
}
