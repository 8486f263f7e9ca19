/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.core.util.ViewType (the GMF runtime
 * is not served, see README): the types of GMF's own views.
 */
package org.eclipse.gmf.runtime.diagram.core.util;

public interface ViewType {

	String GROUP = "Group"; //$NON-NLS-1$
}
