/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint (the
 * GMF runtime is not served, see README): names the preference store a diagram's
 * defaults come from, which the diagram's plug-in registers for the hint; a hint with no
 * registered store gets one kept in memory.
 */
package org.eclipse.gmf.runtime.diagram.core.preferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

public class PreferencesHint {

	private static final Map<String, IPreferenceStore> STORES = new ConcurrentHashMap<String, IPreferenceStore>();

	/** the hint of diagrams whose plug-in gives no store */
	public static final PreferencesHint USE_DEFAULTS = new PreferencesHint(""); //$NON-NLS-1$

	private final String id;

	public PreferencesHint(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public static void registerPreferenceStore(PreferencesHint hint, IPreferenceStore store) {
		STORES.put(hint.getId(), store);
	}

	public IPreferenceStore getPreferenceStore() {
		return STORES.computeIfAbsent(id, key -> new PreferenceStore());
	}
}
