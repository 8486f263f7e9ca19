/*
 * Stand-in for GEF's org.eclipse.gef.RequestConstants (the GEF jar that is served is too
 * old for this plug-in, see README): the types of GEF's requests.
 */
package org.eclipse.gef;

public interface RequestConstants {

	String REQ_CONNECTION_START = "connection start"; //$NON-NLS-1$

	String REQ_CONNECTION_END = "connection end"; //$NON-NLS-1$

	String REQ_RECONNECT_SOURCE = "Reconnection source"; //$NON-NLS-1$

	String REQ_RECONNECT_TARGET = "Reconnection target"; //$NON-NLS-1$

	String REQ_MOVE = "move"; //$NON-NLS-1$

	String REQ_RESIZE = "resize"; //$NON-NLS-1$

	String REQ_MOVE_CHILDREN = "move children"; //$NON-NLS-1$

	String REQ_RESIZE_CHILDREN = "resize children"; //$NON-NLS-1$

	String REQ_CREATE = "create child"; //$NON-NLS-1$

	String REQ_DIRECT_EDIT = "direct edit"; //$NON-NLS-1$
}
