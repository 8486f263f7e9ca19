/*
 * Stand-in for GEF's org.eclipse.gef.tools.DragEditPartsTracker (the GEF jar that is
 * served is too old for this plug-in, see README): drags the selected shapes (or the part
 * the drag began on) by the mouse's move; each shows its feedback as the source of the
 * move, and on release the parts' commands run together.
 */
package org.eclipse.gef.tools;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;

public class DragEditPartsTracker extends TargetingTool implements DragTracker {

	private final EditPart sourceEditPart;

	private List<EditPart> operationSet;

	public DragEditPartsTracker(EditPart sourceEditPart) {
		this.sourceEditPart = sourceEditPart;
	}

	protected EditPart getSourceEditPart() {
		return sourceEditPart;
	}

	@Override
	protected String getCommandName() {
		return REQ_MOVE;
	}

	@Override
	protected Request createTargetRequest() {
		return new ChangeBoundsRequest(getCommandName());
	}

	protected ChangeBoundsRequest getChangeBoundsRequest() {
		return (ChangeBoundsRequest) getTargetRequest();
	}

	/** @return the selected shapes, or the part the drag began on where it is not one of them */
	protected List<EditPart> getOperationSet() {
		if (operationSet == null) {
			operationSet = new ArrayList<EditPart>();
			for (Object part : getCurrentViewer().getSelectedEditParts()) {
				if (part instanceof GraphicalEditPart && !(part instanceof ConnectionEditPart)
					&& part != getCurrentViewer().getContents()) {
					operationSet.add((EditPart) part);
				}
			}
			if (!operationSet.contains(sourceEditPart)) {
				operationSet.clear();
				operationSet.add(sourceEditPart);
			}
		}
		return operationSet;
	}

	@Override
	public void activate() {
		super.activate();
		operationSet = null;
	}

	@Override
	protected void updateTargetRequest() {
		ChangeBoundsRequest request = getChangeBoundsRequest();
		request.setEditParts(getOperationSet());
		request.setMoveDelta(new Point(getDragMoveDelta().width, getDragMoveDelta().height));
		request.setLocation(getLocation());
	}

	@Override
	protected boolean handleButtonDown(int button) {
		if (button == 1) {
			stateTransition(STATE_INITIAL, STATE_DRAG);
		}
		return true;
	}

	@Override
	protected boolean handleDragInProgress() {
		updateTargetRequest();
		for (EditPart part : getOperationSet()) {
			part.showSourceFeedback(getTargetRequest());
		}
		return true;
	}

	@Override
	protected boolean handleButtonUp(int button) {
		if (stateTransition(STATE_DRAG_IN_PROGRESS, STATE_TERMINAL)) {
			for (EditPart part : getOperationSet()) {
				part.eraseSourceFeedback(getTargetRequest());
			}
			executeCurrentCommand();
		}
		setState(STATE_TERMINAL);
		return true;
	}

	@Override
	protected Command getCurrentCommand() {
		CompoundCommand command = new CompoundCommand();
		for (EditPart part : getOperationSet()) {
			command.add(part.getCommand(getTargetRequest()));
		}
		return command.isEmpty() ? null : command;
	}
}
