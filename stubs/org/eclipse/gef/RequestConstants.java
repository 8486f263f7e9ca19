/*
 * Stand-in for GEF's org.eclipse.gef.RequestConstants (the GEF jar that is served is too
 * old for this plug-in, see README): the types of the requests edit parts answer here.
 */
package org.eclipse.gef;

public interface RequestConstants {

	/** to move the edit parts of the request */
	String REQ_MOVE = "move"; //$NON-NLS-1$

	/** to a container, to move the children of the request */
	String REQ_MOVE_CHILDREN = "move children"; //$NON-NLS-1$
}
