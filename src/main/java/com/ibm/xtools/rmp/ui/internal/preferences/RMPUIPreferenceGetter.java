package com.ibm.xtools.rmp.ui.internal.preferences;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Reads and saves the RMP UI preferences that the diagram plug-ins consult.
 */
public class RMPUIPreferenceGetter {

	private static final String PLUGIN_ID = "com.ibm.xtools.rmp.ui"; //$NON-NLS-1$

	private static final String LAYERS_REMOVAL = "misc.layers.removal"; //$NON-NLS-1$

	/**
	 * @return what removing a layer does with the views it holds:
	 *         "misc.layers.removal.prompt", ".withcontent" or ".withoutcontent", or
	 *         <code>null</code> when no choice was saved
	 */
	public static String getLayersRemoval() {
		return getPreferences().get(LAYERS_REMOVAL, null);
	}

	/**
	 * Saves what removing a layer does with the views it holds, so the user is not asked
	 * again
	 * 
	 * @param value
	 *            one of the values getLayersRemoval returns
	 */
	public static void setLayersRemoval(String value) {
		IEclipsePreferences preferences = getPreferences();
		preferences.put(LAYERS_REMOVAL, value);
		try {
			preferences.flush();
		} catch (BackingStoreException e) {
			// kept for this session
		}
	}

	private static IEclipsePreferences getPreferences() {
		return InstanceScope.INSTANCE.getNode(PLUGIN_ID);
	}
}
