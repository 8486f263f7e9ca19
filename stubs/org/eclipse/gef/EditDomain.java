/*
 * Stand-in for GEF's org.eclipse.gef.EditDomain (the GEF jar that is served is too old for
 * this plug-in, see README): what the viewers of an editor share, its command stack.
 */
package org.eclipse.gef;

import org.eclipse.gef.commands.CommandStack;

public class EditDomain {

	private CommandStack commandStack = new CommandStack();

	public CommandStack getCommandStack() {
		return commandStack;
	}

	public void setCommandStack(CommandStack stack) {
		commandStack = stack;
	}
}
