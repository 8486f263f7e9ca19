/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.common.core.command.CompositeCommand (the
 * GMF runtime is not served, see README): runs its children in order, undoes them in
 * reverse order, and stops at the first child that does not end OK. Its result's value
 * is the list of its children's values. Its undo contexts are its own and those its
 * children had when they were added or got as they ran.
 */
package org.eclipse.gmf.runtime.common.core.command;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

public class CompositeCommand extends AbstractCommand {

	private final List<IUndoableOperation> children = new ArrayList<IUndoableOperation>();

	public CompositeCommand(String label) {
		super(label);
	}

	public CompositeCommand(String label, List<? extends IUndoableOperation> children) {
		super(label);
		for (IUndoableOperation child : children) {
			add(child);
		}
	}

	public void add(IUndoableOperation operation) {
		children.add(operation);
		for (IUndoContext context : operation.getContexts()) {
			addContext(context);
		}
	}

	/** adds the operation to this composite, which it returns */
	@Override
	public ICommand compose(IUndoableOperation operation) {
		if (operation != null) {
			add(operation);
		}
		return this;
	}

	public boolean isEmpty() {
		return children.isEmpty();
	}

	public Iterator<IUndoableOperation> iterator() {
		return children.iterator();
	}

	@Override
	public boolean canExecute() {
		for (IUndoableOperation child : children) {
			if (!child.canExecute()) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor progressMonitor, IAdaptable info)
		throws ExecutionException {
		List<Object> values = new ArrayList<Object>();
		for (IUndoableOperation child : children) {
			IStatus status = child.execute(progressMonitor, info);
			for (IUndoContext context : child.getContexts()) {
				addContext(context);
			}
			if (!status.isOK()) {
				return new CommandResult(status, values);
			}
			if (child instanceof ICommand && ((ICommand) child).getCommandResult() != null
				&& ((ICommand) child).getCommandResult().getReturnValue() != null) {
				values.add(((ICommand) child).getCommandResult().getReturnValue());
			}
		}
		return CommandResult.newOKCommandResult(values);
	}

	@Override
	protected CommandResult doUndoWithResult(IProgressMonitor progressMonitor, IAdaptable info)
		throws ExecutionException {
		for (ListIterator<IUndoableOperation> i = children.listIterator(children.size()); i.hasPrevious();) {
			IStatus status = i.previous().undo(progressMonitor, info);
			if (!status.isOK()) {
				return new CommandResult(status, null);
			}
		}
		return CommandResult.newOKCommandResult();
	}

	@Override
	protected CommandResult doRedoWithResult(IProgressMonitor progressMonitor, IAdaptable info)
		throws ExecutionException {
		for (IUndoableOperation child : children) {
			IStatus status = child.redo(progressMonitor, info);
			if (!status.isOK()) {
				return new CommandResult(status, null);
			}
		}
		return CommandResult.newOKCommandResult();
	}
}
