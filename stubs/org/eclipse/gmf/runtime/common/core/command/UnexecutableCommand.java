/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.common.core.command.UnexecutableCommand (the
 * GMF runtime is not served, see README): a command that can't run, with the status that
 * says why, if it has one.
 */
package org.eclipse.gmf.runtime.common.core.command;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

public class UnexecutableCommand extends AbstractCommand {

	/** a command that can't run and gives no reason */
	public static final UnexecutableCommand INSTANCE = new UnexecutableCommand(null);

	public UnexecutableCommand(IStatus status) {
		super(status == null ? null : status.getMessage());
		if (status != null) {
			setResult(new CommandResult(status, null));
		}
	}

	@Override
	public boolean canExecute() {
		return false;
	}

	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected CommandResult doUndoWithResult(IProgressMonitor monitor, IAdaptable info) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected CommandResult doRedoWithResult(IProgressMonitor monitor, IAdaptable info) {
		throw new UnsupportedOperationException();
	}
}
