/*
 * Stand-in for GEF's org.eclipse.gef.EditDomain (the GEF jar that is served is too old
 * for this plug-in, see README): the command stack and the active tool of an editor's
 * viewers. The mouse events of each viewer's control go to the active tool, as a drag
 * while a button is down; with no other tool, the selection tool is active.
 */
package org.eclipse.gef;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.tools.SelectionTool;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;

public class EditDomain {

	private CommandStack commandStack = new CommandStack();

	private Tool activeTool;

	private Tool defaultTool;

	private boolean buttonDown;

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
		viewer.getControl().addListener(SWT.MouseDown, e -> {
			if (e.button == 1) {
				buttonDown = true;
				tool().mouseDown(new MouseEvent(e), viewer);
			}
		});
		viewer.getControl().addListener(SWT.MouseMove, e -> {
			if (buttonDown) {
				tool().mouseDrag(new MouseEvent(e), viewer);
			} else {
				tool().mouseMove(new MouseEvent(e), viewer);
			}
		});
		viewer.getControl().addListener(SWT.MouseUp, e -> {
			if (e.button == 1 && buttonDown) {
				buttonDown = false;
				tool().mouseUp(new MouseEvent(e), viewer);
			}
		});
	}

	private Tool tool() {
		if (activeTool == null) {
			loadDefaultTool();
		}
		return activeTool;
	}
}
