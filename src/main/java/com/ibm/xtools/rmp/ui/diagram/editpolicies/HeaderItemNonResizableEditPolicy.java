/*
 * Locks drag moves of a header item to one axis and routes move feedback and move commands to the
 * header item's corresponding edit part. Each handler rewrites the request's move delta in place
 * before using it, so the host and the corresponding part both see the constrained delta. Showing
 * or erasing feedback always happens on both the host and the corresponding part. The host must be
 * a HeaderItemEditPart, or the casts throw.
 */
package com.ibm.xtools.rmp.ui.diagram.editpolicies;

import com.ibm.xtools.rmp.ui.diagram.editparts.HeaderItemEditPart;

import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;

/**
 * Implementation of nonResizableEditPolicy The don't create any  handles. Clients should
 * create their own handles for resize and moves.
 */
@SuppressWarnings("unchecked")
public class HeaderItemNonResizableEditPolicy
	extends OverlayHighlightNonResizableEditPolicy
{
	/**
	 * True keeps only the x part of a move delta; false keeps only the y part.
	 */
	private boolean isHorizontal = false;

	/**
	 * Constructor.
	 */
	public HeaderItemNonResizableEditPolicy(boolean isHorizontal) {
		this.isHorizontal = isHorizontal;
	}
	
	@Override
	protected List createSelectionHandles() {
		// An empty list means no selection handles are drawn for the host.
		return Collections.EMPTY_LIST;
	}
	
	@Override
	protected void showChangeBoundsFeedback(ChangeBoundsRequest request) {
		// For example, a delta of (15, 8) becomes (15, 0) when horizontal and (0, 8) otherwise.
		if(isHorizontal)
			request.setMoveDelta(new Point(request.getMoveDelta().x,0));
		else
			request.setMoveDelta(new Point(0,request.getMoveDelta().y));
		super.showChangeBoundsFeedback(request);
	}
	
	
	@Override
	public void showSourceFeedback(Request request) {
		// Only change-bounds requests carry a move delta; other requests pass through unchanged.
		if(request instanceof ChangeBoundsRequest) {
			ChangeBoundsRequest changeBoundsRequest = (ChangeBoundsRequest) request;
			if(isHorizontal)
				changeBoundsRequest.setMoveDelta(new Point(changeBoundsRequest.getMoveDelta().x,0));
			else
				changeBoundsRequest.setMoveDelta(new Point(0,changeBoundsRequest.getMoveDelta().y));
		}
		HeaderItemEditPart headerItemEditPart = (HeaderItemEditPart) getHost();
		IGraphicalEditPart correspondingEditPart = headerItemEditPart.getCorrespondingEditPart();
		super.showSourceFeedback(request);
		
		// The corresponding part gets the same request object, already constrained, after the host
		// shows its own feedback.
		correspondingEditPart.showSourceFeedback(request);
	}
	
	public void eraseSourceFeedback(Request request) {
		super.eraseSourceFeedback(request);
		HeaderItemEditPart headerItemEditPart = (HeaderItemEditPart) getHost();
		IGraphicalEditPart correspondingEditPart = headerItemEditPart.getCorrespondingEditPart();
		// Erasing mirrors showing, so feedback on the corresponding part does not linger.
		correspondingEditPart.eraseSourceFeedback(request);
	}	
	
	protected Command getMoveCommand(ChangeBoundsRequest request) {
		if(isHorizontal)
			request.setMoveDelta(new Point(request.getMoveDelta().x,0));
		else
			request.setMoveDelta(new Point(0,request.getMoveDelta().y));
		HeaderItemEditPart headerItemEditPart = (HeaderItemEditPart) getHost();
		IGraphicalEditPart correspondingEditPart = headerItemEditPart.getCorrespondingEditPart();
		// The host issues no move itself; the returned command is whatever the corresponding part
		// builds for the constrained request, which may be null.
		return correspondingEditPart.getCommand(request);
	}
}
