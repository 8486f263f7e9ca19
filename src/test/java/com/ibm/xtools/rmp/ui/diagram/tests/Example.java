package com.ibm.xtools.rmp.ui.diagram.tests;

import com.ibm.xtools.rmp.ui.diagram.preferences.MessageFeedbackPreferencePage;
import com.ibm.xtools.rmp.ui.diagram.preferences.SelectionFeedbackPreferencePage;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * Starts the host with the plug-in and opens the Preferences window with its pages.
 * The message-feedback page is set up as a calling diagram plug-in does it: on that
 * plug-in's own store, whose defaults it initializes.
 */
public final class Example {

	private Example() {
	}

	public static void main(String[] args) throws Exception {
		PluginHost.start();
		Display display = Display.getDefault();

		SelectionFeedbackPreferencePage selectionFeedback = new SelectionFeedbackPreferencePage();
		selectionFeedback.setTitle("Selection Feedback"); //$NON-NLS-1$

		IPreferenceStore diagramStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, "com.ibm.xtools.rmp.ui.diagram.example"); //$NON-NLS-1$
		MessageFeedbackPreferencePage.initDefaults(diagramStore);
		MessageFeedbackPreferencePage messageFeedback = new MessageFeedbackPreferencePage();
		messageFeedback.setPreferenceStore(diagramStore);
		messageFeedback.setTitle("Connector Feedback"); //$NON-NLS-1$

		PreferencesWindow window = new PreferencesWindow(null, selectionFeedback, messageFeedback);
		window.open();
		display.dispose();
		System.exit(0);
	}
}
