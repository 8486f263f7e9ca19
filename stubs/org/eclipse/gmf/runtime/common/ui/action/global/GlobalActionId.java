/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.common.ui.action.global.GlobalActionId (the GMF
 * runtime is not served, see README): the ids of the workbench's global actions.
 */
package org.eclipse.gmf.runtime.common.ui.action.global;

public interface GlobalActionId {

	String UNDO = "undo"; //$NON-NLS-1$
}
