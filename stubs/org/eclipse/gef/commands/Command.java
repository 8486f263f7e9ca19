/*
 * Stand-in for GEF's org.eclipse.gef.commands.Command (the GEF jar that is served is too
 * old for this plug-in, see README): a change that can be done and undone.
 */
package org.eclipse.gef.commands;

public abstract class Command {

	private String label;

	public Command() {
	}

	public Command(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean canExecute() {
		return true;
	}

	public boolean canUndo() {
		return true;
	}

	public abstract void execute();

	public void undo() {
	}

	public void redo() {
		execute();
	}
}
