/*
 * Stand-in for GEF's org.eclipse.gef.RequestConstants (the GEF jar that is served is too
 * old for this plug-in, see README): the types of requests.
 */
package org.eclipse.gef;

public interface RequestConstants {

	String REQ_CREATE = "create child"; //$NON-NLS-1$

	String REQ_DIRECT_EDIT = "direct edit"; //$NON-NLS-1$

	/** to move the edit parts of the request */
	String REQ_MOVE = "move"; //$NON-NLS-1$

	/** to a container, to move the children of the request */
	String REQ_MOVE_CHILDREN = "move children"; //$NON-NLS-1$
	String REQ_CONNECTION_START = "connection start"; //$NON-NLS-1$

	String REQ_CONNECTION_END = "connection end"; //$NON-NLS-1$
}
