/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.parts.DiagramCommandStack (the
 * GMF runtime is not served, see README): runs GEF commands as operations of the
 * operation history, in the undo context of its editor.
 */
package org.eclipse.gmf.runtime.diagram.ui.parts;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gmf.runtime.common.core.command.AbstractCommand;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.command.CompositeCommand;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;

public class DiagramCommandStack extends CommandStack {

	private final IUndoContext undoContext;

	/**
	 * Unlike GMF's stack, which is built from a diagram edit domain and given its undo context and
	 * operation history through setters, this stub takes the undo context here and always runs
	 * commands in the workbench's shared operation history.
	 */
	public DiagramCommandStack(IUndoContext undoContext) {
		this.undoContext = undoContext;
	}

	public IUndoContext getUndoContext() {
		return undoContext;
	}

	@Override
	public void execute(Command command) {
		execute(command, null);
	}

	public void execute(Command command, IProgressMonitor progressMonitor) {
		if (command == null || !command.canExecute()) {
			return;
		}
		IUndoableOperation operation = toOperation(command);
		operation.addContext(undoContext);
		try {
			OperationHistoryFactory.getOperationHistory().execute(operation, progressMonitor, null);
		} catch (ExecutionException e) {
			Platform.getLog(getClass()).error(e.getLocalizedMessage(), e);
		}
	}

	private static IUndoableOperation toOperation(final Command command) {
		if (command instanceof ICommandProxy) {
			return ((ICommandProxy) command).getICommand();
		}
		if (command instanceof CompoundCommand) {
			CompositeCommand composite = new CompositeCommand(command.getLabel());
			for (Command child : ((CompoundCommand) command).getCommands()) {
				composite.add(toOperation(child));
			}
			return composite;
		}
		return new AbstractCommand(command.getLabel()) {

			@Override
			protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) {
				command.execute();
				return CommandResult.newOKCommandResult();
			}

			@Override
			protected CommandResult doUndoWithResult(IProgressMonitor monitor, IAdaptable info) {
				command.undo();
				return CommandResult.newOKCommandResult();
			}

			@Override
			protected CommandResult doRedoWithResult(IProgressMonitor monitor, IAdaptable info) {
				command.redo();
				return CommandResult.newOKCommandResult();
			}
		};
	}
}
