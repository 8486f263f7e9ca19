/*
 * Stand-in for GEF's org.eclipse.gef.commands.UnexecutableCommand (the GEF jar that is
 * served is too old for this plug-in, see README): the command that can't be done.
 */
package org.eclipse.gef.commands;

public final class UnexecutableCommand extends Command {

	public static final UnexecutableCommand INSTANCE = new UnexecutableCommand();

	private UnexecutableCommand() {
	}

	@Override
	public boolean canExecute() {
		return false;
	}

	@Override
	public void execute() {
	}
}
