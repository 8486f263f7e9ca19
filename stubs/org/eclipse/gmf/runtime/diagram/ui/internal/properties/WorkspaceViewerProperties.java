/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.internal.properties.WorkspaceViewerProperties
 * (the GMF runtime is not served, see README): the ids of a diagram viewer's workspace
 * properties, which the plug-in's own ids extend; none of GMF's is read here.
 */
package org.eclipse.gmf.runtime.diagram.ui.internal.properties;

public interface WorkspaceViewerProperties {
}
