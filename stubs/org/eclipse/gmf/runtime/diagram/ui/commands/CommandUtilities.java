/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.commands.CommandUtilities (the GMF
 * runtime is not served, see README): reads the statuses that a command and the commands
 * inside it carry.
 */
package org.eclipse.gmf.runtime.diagram.ui.commands;

import java.util.Iterator;

import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gmf.runtime.common.core.command.CompositeCommand;
import org.eclipse.gmf.runtime.common.core.command.ICommand;

public class CommandUtilities {

	/** @return the most severe status of the command and the commands inside it, or <code>null</code> where none has one */
	public static IStatus getMostSevereStatus(Command command) {
		IStatus worst = null;
		if (command instanceof CompoundCommand) {
			for (Command child : ((CompoundCommand) command).getCommands()) {
				worst = worse(worst, getMostSevereStatus(child));
			}
		} else if (command instanceof ICommandProxy) {
			worst = getMostSevereStatus(((ICommandProxy) command).getICommand());
		}
		return worst;
	}

	private static IStatus getMostSevereStatus(IUndoableOperation operation) {
		IStatus worst = null;
		if (operation instanceof CompositeCommand) {
			for (Iterator<IUndoableOperation> i = ((CompositeCommand) operation).iterator(); i.hasNext();) {
				worst = worse(worst, getMostSevereStatus(i.next()));
			}
		} else if (operation instanceof ICommand && ((ICommand) operation).getCommandResult() != null) {
			worst = ((ICommand) operation).getCommandResult().getStatus();
		}
		return worst;
	}

	private static IStatus worse(IStatus one, IStatus other) {
		return other == null || one != null && one.getSeverity() >= other.getSeverity() ? one : other;
	}
}
