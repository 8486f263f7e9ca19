/*
 * Stand-in for GEF's org.eclipse.gef.tools.TargetingTool (the GEF jar that is served is
 * too old for this plug-in, see README): a tool whose target is the innermost part under
 * the mouse that takes its request, or a parent of that part that does; it shows and
 * erases the target's feedback as the target changes, and only while it has one, and
 * its current command is the target's command for the request.
 */
package org.eclipse.gef.tools;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;

public abstract class TargetingTool extends AbstractTool {

	private Request targetRequest;

	private EditPart target;

	private boolean showingTargetFeedback;

	protected Request createTargetRequest() {
		return new Request(getCommandName());
	}

	protected Request getTargetRequest() {
		if (targetRequest == null) {
			targetRequest = createTargetRequest();
		}
		return targetRequest;
	}

	protected EditPart getTargetEditPart() {
		return target;
	}

	protected void setTargetEditPart(EditPart part) {
		if (part != target) {
			if (target != null) {
				eraseTargetFeedback();
			}
			target = part;
			if (target != null) {
				updateTargetRequest();
			}
		}
	}

	/** @return the parts the target may not be, nor be inside */
	protected Collection<?> getExclusionSet() {
		return Collections.emptyList();
	}

	protected void updateTargetUnderMouse() {
		EditPart part = getCurrentViewer() == null ? null
			: getCurrentViewer().findObjectAtExcluding(getLocation(), getExclusionSet());
		EditPart found = null;
		for (; part != null && found == null; part = part.getParent()) {
			found = part.getTargetEditPart(getTargetRequest());
		}
		setTargetEditPart(found);
	}

	/** brings the request up to date with the mouse */
	protected void updateTargetRequest() {
	}

	protected void showTargetFeedback() {
		if (target != null) {
			target.showTargetFeedback(getTargetRequest());
			showingTargetFeedback = true;
		}
	}

	protected void eraseTargetFeedback() {
		if (showingTargetFeedback) {
			showingTargetFeedback = false;
			if (target != null) {
				target.eraseTargetFeedback(getTargetRequest());
			}
		}
	}

	@Override
	protected Command getCurrentCommand() {
		return target == null ? null : target.getCommand(getTargetRequest());
	}

	@Override
	public void deactivate() {
		if (getTargetEditPart() != null) {
			eraseTargetFeedback();
		}
		target = null;
		targetRequest = null;
		super.deactivate();
	}
}
