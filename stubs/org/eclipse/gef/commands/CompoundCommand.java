/*
 * Stand-in for GEF's org.eclipse.gef.commands.CompoundCommand (the GEF jar that is served
 * is too old for this plug-in, see README): commands done in order and undone in
 * reverse order.
 */
package org.eclipse.gef.commands;

import java.util.ArrayList;
import java.util.List;

public class CompoundCommand extends Command {

	private final List<Command> commands = new ArrayList<Command>();

	public void add(Command command) {
		if (command != null) {
			commands.add(command);
		}
	}

	public List<Command> getCommands() {
		return commands;
	}

	public boolean isEmpty() {
		return commands.isEmpty();
	}

	public int size() {
		return commands.size();
	}

	@Override
	public boolean canExecute() {
		for (Command command : commands) {
			if (!command.canExecute()) {
				return false;
			}
		}
		return !commands.isEmpty();
	}

	@Override
	public void execute() {
		for (Command command : commands) {
			command.execute();
		}
	}

	@Override
	public void undo() {
		for (int i = commands.size() - 1; i >= 0; i--) {
			commands.get(i).undo();
		}
	}

	@Override
	public void redo() {
		for (Command command : commands) {
			command.redo();
		}
	}
}
