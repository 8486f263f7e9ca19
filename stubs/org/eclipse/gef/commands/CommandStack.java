/*
 * Stand-in for GEF's org.eclipse.gef.commands.CommandStack (the GEF jar that is served is
 * too old for this plug-in, see README): runs commands and keeps them for undo and redo.
 */
package org.eclipse.gef.commands;

import java.util.ArrayDeque;
import java.util.Deque;

public class CommandStack {

	private final Deque<Command> undoable = new ArrayDeque<Command>();

	private final Deque<Command> redoable = new ArrayDeque<Command>();

	public void execute(Command command) {
		if (command == null || !command.canExecute()) {
			return;
		}
		command.execute();
		undoable.push(command);
		redoable.clear();
	}

	public boolean canUndo() {
		return !undoable.isEmpty() && undoable.peek().canUndo();
	}

	public void undo() {
		Command command = undoable.pop();
		command.undo();
		redoable.push(command);
	}

	public boolean canRedo() {
		return !redoable.isEmpty();
	}

	public void redo() {
		Command command = redoable.pop();
		command.redo();
		undoable.push(command);
	}
}
