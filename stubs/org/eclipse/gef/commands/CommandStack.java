/*
 * Stand-in for GEF's org.eclipse.gef.commands.CommandStack (the GEF jar that is served is
 * too old for this plug-in, see README): runs the commands it is given; undo and redo go
 * through the operation history, where the diagram command stack puts them.
 */
package org.eclipse.gef.commands;

public class CommandStack {

	public void execute(Command command) {
		if (command != null && command.canExecute()) {
			command.execute();
		}
	}
}
