/*
 * Stand-in for GEF's org.eclipse.gef.EditDomain (the GEF jar that is served is too old
 * for this plug-in, see README): the command stack and the active tool of an editor's
 * viewers. The mouse and key events each viewer hands it go to the active tool; with no other
 * tool, the selection tool is active.
 */
package org.eclipse.gef;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.tools.SelectionTool;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;

public class EditDomain {

	private CommandStack commandStack = new CommandStack();

	private Tool activeTool;

	private Tool defaultTool;

	public CommandStack getCommandStack() {
		return commandStack;
	}

	public void setCommandStack(CommandStack stack) {
		commandStack = stack;
	}

	public Tool getActiveTool() {
		return activeTool;
	}

	public void setActiveTool(Tool tool) {
		if (activeTool != null) {
			activeTool.deactivate();
		}
		activeTool = tool;
		if (tool != null) {
			tool.setEditDomain(this);
			tool.activate();
		}
	}

	public Tool getDefaultTool() {
		if (defaultTool == null) {
			defaultTool = new SelectionTool();
		}
		return defaultTool;
	}

	public void loadDefaultTool() {
		setActiveTool(getDefaultTool());
	}

	/** the domain's tools get the mouse events of the viewer's control from now on */
	public void addViewer(EditPartViewer viewer) {
		viewer.setEditDomain(this);
	}

	public void mouseDown(MouseEvent event, EditPartViewer viewer) {
		tool().mouseDown(event, viewer);
	}

	/** the mouse moved over the viewer with its button down */
	public void mouseDrag(MouseEvent event, EditPartViewer viewer) {
		tool().mouseDrag(event, viewer);
	}

	public void mouseMove(MouseEvent event, EditPartViewer viewer) {
		tool().mouseMove(event, viewer);
	}

	public void mouseUp(MouseEvent event, EditPartViewer viewer) {
		tool().mouseUp(event, viewer);
	}

	public void keyDown(KeyEvent event, EditPartViewer viewer) {
		tool().keyDown(event, viewer);
	}

	private Tool tool() {
		if (activeTool == null) {
			loadDefaultTool();
		}
		return activeTool;
	}
}
