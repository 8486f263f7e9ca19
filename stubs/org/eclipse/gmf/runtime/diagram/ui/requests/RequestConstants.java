/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.requests.RequestConstants (the
 * GMF runtime is not served, see README): the request types this plug-in sends.
 */
package org.eclipse.gmf.runtime.diagram.ui.requests;

public interface RequestConstants {

	String REQ_PROPERTY_CHANGE = "property_change"; //$NON-NLS-1$

	String REQ_SET_ALL_BENDPOINT = "set_all_connection_bendpoint"; //$NON-NLS-1$
}
