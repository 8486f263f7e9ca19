/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint (the
 * GMF runtime is not served, see README): names the preference store a diagram's
 * defaults come from.
 */
package org.eclipse.gmf.runtime.diagram.core.preferences;

public class PreferencesHint {

	/** the hint of diagrams that take the defaults */
	public static final PreferencesHint USE_DEFAULTS = new PreferencesHint(""); //$NON-NLS-1$

	private final String id;

	public PreferencesHint(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
