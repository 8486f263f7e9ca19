/*
 * Replaces a connection's default endpoint handles with two specialised handles, one at the source
 * end and one at the target end. The host must be a ConnectionEditPart for the casts to succeed.
 */
package com.ibm.xtools.rmp.ui.diagram.editpolicies;

import com.ibm.xtools.rmp.ui.diagram.handles.MessageFeedbackConnectionEndpointHandle;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ConnectionLocator;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;

/**
 * EditPolicy attached to connections which replaces
 * the default anchor handles of {@link org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy} 
 * with specialized handles.
 */
public class MessageFeedbackConnectionEndpointEditPolicy
	extends ConnectionEndpointEditPolicy
{

	@Override
	@SuppressWarnings("unchecked")
	protected List<MessageFeedbackConnectionEndpointHandle> createSelectionHandles() {
		List<MessageFeedbackConnectionEndpointHandle> list = new ArrayList<MessageFeedbackConnectionEndpointHandle>();
		// Both handles are bound to the same host connection and are returned in
		// source-then-target order.
		list.add(new MessageFeedbackConnectionEndpointHandle((ConnectionEditPart) getHost(),
			ConnectionLocator.SOURCE));
		list.add(new MessageFeedbackConnectionEndpointHandle((ConnectionEditPart) getHost(),
			ConnectionLocator.TARGET));
		return list;
	}

}
