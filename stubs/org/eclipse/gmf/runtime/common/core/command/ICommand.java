/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.common.core.command.ICommand (the GMF
 * runtime is not served, see README): an undoable operation with a result.
 */
package org.eclipse.gmf.runtime.common.core.command;

import org.eclipse.core.commands.operations.IUndoableOperation;

public interface ICommand extends IUndoableOperation {

	CommandResult getCommandResult();

	/** @return the files the command changes, which callers may add to */
	@SuppressWarnings("rawtypes")
	java.util.List getAffectedFiles();

	/** @return a command that runs this one, then the operation */
	default ICommand compose(IUndoableOperation operation) {
		if (operation == null) {
			return this;
		}
		CompositeCommand composite = new CompositeCommand(getLabel());
		composite.add(this);
		composite.add(operation);
		return composite;
	}
}
