/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.core.providers.IViewProvider (the
 * GMF runtime is not served, see README): a diagram plug-in's provider of the views of
 * its types, which the view service asks first.
 */
package org.eclipse.gmf.runtime.diagram.core.providers;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Unlike GMF's, this interface declares neither createDiagram nor createEdge.
 */
public interface IViewProvider {

	/** @return the new node of the type in the container, or <code>null</code> where the provider makes none of it */
	Node createNode(IAdaptable semanticAdapter, View containerView, String semanticHint, int index, boolean persisted,
			PreferencesHint preferencesHint);
}
