/*
 * Stand-in for GEF's org.eclipse.gef.EditDomain (the GEF jar that is served is too old
 * for this plug-in, see README): the state viewers of one editor share, its command
 * stack.
 */
package org.eclipse.gef;

import org.eclipse.gef.commands.CommandStack;

public class EditDomain {

	private CommandStack commandStack = new CommandStack();

	public CommandStack getCommandStack() {
		return commandStack;
	}

	public void setCommandStack(CommandStack commandStack) {
		this.commandStack = commandStack;
	}
}
