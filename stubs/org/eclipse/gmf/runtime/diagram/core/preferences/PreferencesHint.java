/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint (the
 * GMF runtime is not served, see README): names the preference store a diagram's
 * defaults come from; each hint's store is kept in memory.
 */
package org.eclipse.gmf.runtime.diagram.core.preferences;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

public class PreferencesHint {

	/** the hint of diagrams that take the defaults */
	public static final PreferencesHint USE_DEFAULTS = new PreferencesHint(""); //$NON-NLS-1$

	private static final Map<String, IPreferenceStore> STORES = new HashMap<String, IPreferenceStore>();

	private final String id;

	public PreferencesHint(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public IPreferenceStore getPreferenceStore() {
		return STORES.computeIfAbsent(id, key -> new PreferenceStore());
	}
}
