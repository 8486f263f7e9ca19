/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.actions.DiagramAction (the GMF
 * runtime is not served, see README): an action of a diagram part whose command comes
 * from the edit parts that its target request, made once and kept until cleared, finds
 * among the selected ones; it is enabled when that command can run.
 */
package org.eclipse.gmf.runtime.diagram.ui.actions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gmf.runtime.common.ui.action.AbstractActionHandler;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramGraphicalViewer;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchPage;

public abstract class DiagramAction extends AbstractActionHandler {

	private Request targetRequest;

	public DiagramAction(IWorkbenchPage workbenchPage) {
		super(workbenchPage);
	}

	@Override
	public void refresh() {
		updateTargetRequest();
		setEnabled(calculateEnabled());
	}

	protected boolean calculateEnabled() {
		Command command = getCommand();
		return command != null && command.canExecute();
	}

	protected abstract Request createTargetRequest();

	protected Request getTargetRequest() {
		if (targetRequest == null) {
			targetRequest = createTargetRequest();
		}
		return targetRequest;
	}

	/** brings the target request up to date before the action is worked out again; nothing by default */
	protected void updateTargetRequest() {
	}

	protected void clearTargetRequest() {
		targetRequest = null;
	}

	protected Command getCommand() {
		return getCommand(getTargetRequest());
	}

	/** @return the commands of the parts that the request targets among the operation set, as one */
	protected Command getCommand(Request request) {
		if (request == null) {
			return null;
		}
		CompoundCommand command = new CompoundCommand();
		List<EditPart> targets = new ArrayList<EditPart>();
		for (Object object : createOperationSet()) {
			EditPart target = object instanceof EditPart ? ((EditPart) object).getTargetEditPart(request) : null;
			if (target != null && !targets.contains(target)) {
				targets.add(target);
				command.add(target.getCommand(request));
			}
		}
		return command.isEmpty() ? null : command.size() == 1 ? command.getCommands().get(0) : command;
	}

	@SuppressWarnings("rawtypes")
	protected List createOperationSet() {
		return getSelectedObjects();
	}

	@SuppressWarnings("rawtypes")
	protected List getSelectedObjects() {
		return getStructuredSelection().toList();
	}

	protected IDiagramGraphicalViewer getDiagramGraphicalViewer() {
		return getWorkbenchPart() instanceof IDiagramWorkbenchPart
			? ((IDiagramWorkbenchPart) getWorkbenchPart()).getDiagramGraphicalViewer() : null;
	}

	/**
	 * Always USE_DEFAULTS here; GMF's takes the hint from the viewer's root edit part.
	 */
	protected PreferencesHint getPreferencesHint() {
		return PreferencesHint.USE_DEFAULTS;
	}

	/** @return where the mouse is, in the diagram viewer's coordinates */
	protected Point getMouseLocation() {
		Control control = getDiagramGraphicalViewer().getControl();
		org.eclipse.swt.graphics.Point location = control.toControl(control.getDisplay().getCursorLocation());
		return new Point(location.x, location.y);
	}
}
