/*
 * Supplies default preference values: the layout performance key defaults to false, and the
 * selection feedback page then sets its own defaults in the plugin's preference store.
 */
package com.ibm.xtools.rmp.ui.diagram.internal;

import com.ibm.xtools.rmp.ui.diagram.preferences.SelectionFeedbackPreferencePage;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class UIDiagramPluginPreferenceInitializer extends
		AbstractPreferenceInitializer {

	public UIDiagramPluginPreferenceInitializer() {
	}

	public void initializeDefaultPreferences() {
		
		IPreferenceStore prefStore = UIDiagramPlugin.getInstance()
				.getPreferenceStore();
		
		prefStore.setDefault("LayoutPerformance", false);

		SelectionFeedbackPreferencePage.initDefaults(
				UIDiagramPlugin.getDefault().getPreferenceStore());
	}
}
