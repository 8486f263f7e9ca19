/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.common.core.command.AbstractCommand (the
 * GMF runtime is not served, see README): an operation whose execute, undo and redo
 * run the subclass's do...WithResult methods and keep their result.
 */
package org.eclipse.gmf.runtime.common.core.command;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

public abstract class AbstractCommand extends AbstractOperation implements ICommand {

	private CommandResult commandResult;

	public AbstractCommand(String label) {
		super(label == null ? "" : label); //$NON-NLS-1$
	}

	public CommandResult getCommandResult() {
		return commandResult;
	}

	protected void setResult(CommandResult result) {
		this.commandResult = result;
	}

	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		setResult(doExecuteWithResult(monitor, info));
		return getCommandResult().getStatus();
	}

	public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		setResult(doUndoWithResult(monitor, info));
		return getCommandResult().getStatus();
	}

	public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		setResult(doRedoWithResult(monitor, info));
		return getCommandResult().getStatus();
	}

	protected abstract CommandResult doExecuteWithResult(IProgressMonitor progressMonitor, IAdaptable info)
		throws ExecutionException;

	protected abstract CommandResult doUndoWithResult(IProgressMonitor progressMonitor, IAdaptable info)
		throws ExecutionException;

	protected abstract CommandResult doRedoWithResult(IProgressMonitor progressMonitor, IAdaptable info)
		throws ExecutionException;

	@SuppressWarnings("rawtypes")
	private final java.util.List affectedFiles = new java.util.ArrayList();

	/**
	 * This list is always empty in this stub, since no constructor takes affected files, unlike
	 * GMF, where the constructor can be given them.
	 */
	@SuppressWarnings("rawtypes")
	public java.util.List getAffectedFiles() {
		return affectedFiles;
	}
}
