/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editparts.IDiagramPreferenceSupport
 * (the GMF runtime is not served, see README): a part that knows its diagram's preferences.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;

public interface IDiagramPreferenceSupport {

	PreferencesHint getPreferencesHint();

	void setPreferencesHint(PreferencesHint hint);
}
