/*
 * Checks the plug-in's preference defaults and its two preference pages inside the in-process
 * host. Each page test opens a page in a non-blocking PreferencesWindow and changes values through
 * the field editors or by clicking buttons. It presses OK and reads the results back from the
 * store. The selection feedback tests share the plug-in's one store, so the saving test restores
 * defaults at its end, and the refusal test compares against whatever value it finds first.
 */
package com.ibm.xtools.rmp.ui.diagram.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xtools.rmp.ui.diagram.figures.RMPDiagramColorConstants;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.preferences.MessageFeedbackPreferencePage;
import com.ibm.xtools.rmp.ui.diagram.preferences.SelectionFeedbackPreferencePage;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PreferencesTest {

	/**
	 * Preference names as the pages declare them. PreferencesWindow.editor finds field editors by
	 * exactly these strings.
	 */
	private static final String DURATION = "SelectionFeedback.animationDuration"; //$NON-NLS-1$
	private static final String ANIMATION_COLOR = "SelectionFeedback.animationColor"; //$NON-NLS-1$
	private static final String TILL_FOCUS_LOST = "SelectionFeedback.tillFocusLost"; //$NON-NLS-1$
	private static final String HIGHLIGHT_COLOR = "DiagramSelectionFeedBack.highlightColor"; //$NON-NLS-1$

	@BeforeAll
	static void startHost() throws Exception {
		PluginHost.start();
	}

	@Test
	void hostRunsThePreferenceInitializer() {
		IPreferenceStore store = UIDiagramPlugin.getDefault().getPreferenceStore();
		// contains is true because the initializer set a default, even though the default is
		// false.
		assertTrue(store.contains("LayoutPerformance")); //$NON-NLS-1$
		assertFalse(store.getDefaultBoolean("LayoutPerformance")); //$NON-NLS-1$
		assertEquals(1500, store.getDefaultInt(DURATION));
		assertTrue(store.getDefaultBoolean(TILL_FOCUS_LOST));
		// The default animation colour comes from the highlight colour constant, not from a
		// literal.
		assertEquals(RMPDiagramColorConstants.highlight_marquis.getRGB(), PreferenceConverter.getDefaultColor(store, ANIMATION_COLOR));
		assertEquals(new RGB(0, 255, 0), PreferenceConverter.getDefaultColor(store, HIGHLIGHT_COLOR));
	}

	@Test
	void selectionFeedbackPageSavesOnOkAndRestoresDefaults() throws Exception {
		IPreferenceStore store = UIDiagramPlugin.getDefault().getPreferenceStore();
		SelectionFeedbackPreferencePage page = new SelectionFeedbackPreferencePage();
		// The window opens without blocking, so the test can drive it and must close or confirm it
		// itself.
		PreferencesWindow window = open(page);
		((ColorFieldEditor) PreferencesWindow.editor(page, ANIMATION_COLOR)).getColorSelector().setColorValue(new RGB(10, 20, 30));
		((IntegerFieldEditor) PreferencesWindow.editor(page, DURATION)).setStringValue("2500"); //$NON-NLS-1$
		// Clicking the checkbox flips tillFocusLost from its default true to false, which the test
		// asserts after OK.
		PreferencesWindow.click(page.getControl(), UIDiagramMessages.SelectionFeedback_HighlighttillFocusLost);
		// the highlight colour only applies till focus is lost
		assertFalse(((ColorFieldEditor) PreferencesWindow.editor(page, HIGHLIGHT_COLOR)).getColorSelector().getButton().isEnabled());
		// OK makes the page store its field editors' values. Before this, the store still holds
		// the old values.
		window.okPressed();

		assertEquals(new RGB(10, 20, 30), PreferenceConverter.getColor(store, ANIMATION_COLOR));
		assertEquals(2500, store.getInt(DURATION));
		assertFalse(store.getBoolean(TILL_FOCUS_LOST));
		// Checks that the value was written to the instance scope under the plug-in id, stored as
		// the string "2500".
		assertEquals("2500", InstanceScope.INSTANCE.getNode(UIDiagramPlugin.getPluginId()).get(DURATION, null)); //$NON-NLS-1$

		page = new SelectionFeedbackPreferencePage();
		window = open(page);
		// Clicks the Restore Defaults button, whose label is JFace's "defaults" string. OK then
		// stores the default values.
		PreferencesWindow.click(page.getControl(), JFaceResources.getString("defaults")); //$NON-NLS-1$
		window.okPressed();
		assertTrue(store.isDefault(ANIMATION_COLOR));
		assertEquals(1500, store.getInt(DURATION));
		assertTrue(store.getBoolean(TILL_FOCUS_LOST));
	}

	@Test
	void selectionFeedbackPageRefusesADurationThatIsNoNumber() throws Exception {
		IPreferenceStore store = UIDiagramPlugin.getDefault().getPreferenceStore();
		// The value is read first, so the assertion holds whatever an earlier test left in the
		// store.
		int before = store.getInt(DURATION);
		SelectionFeedbackPreferencePage page = new SelectionFeedbackPreferencePage();
		PreferencesWindow window = open(page);
		try {
			((IntegerFieldEditor) PreferencesWindow.editor(page, DURATION)).setStringValue("soon"); //$NON-NLS-1$
			assertFalse(page.isValid());
			assertNotNull(page.getErrorMessage());
			assertFalse(window.okEnabled());
		} finally {
			// The window is closed in finally so that a failed assertion leaves no dialog open. OK
			// is never pressed, so the store keeps its value.
			window.close();
		}
		assertEquals(before, store.getInt(DURATION));
	}

	@Test
	void messageFeedbackPageWorksOnTheCallersStore() throws Exception {
		// the calling diagram plug-in hands in its store and initializes its defaults
		IPreferenceStore store = new ScopedPreferenceStore(InstanceScope.INSTANCE, "com.ibm.xtools.rmp.ui.diagram.tests"); //$NON-NLS-1$
		// The caller's own store gets the defaults here: warning on, error on, timing 1.
		MessageFeedbackPreferencePage.initDefaults(store);
		MessageFeedbackPreferencePage page = new MessageFeedbackPreferencePage();
		page.setPreferenceStore(store);
		PreferencesWindow window = open(page);
		assertTrue(((BooleanFieldEditor) PreferencesWindow.editor(page, "ConnectorFeedback.warning")).getBooleanValue()); //$NON-NLS-1$
		assertEquals(1, ((IntegerFieldEditor) PreferencesWindow.editor(page, "ConnectorFeedback.timing")).getIntValue()); //$NON-NLS-1$

		// Clicking the checkbox turns the warning off. The error flag is left untouched, so it
		// stays true after OK.
		PreferencesWindow.click(page.getControl(), UIDiagramMessages.FeedbackMessage_Property_ShowWarningFeedback);
		((IntegerFieldEditor) PreferencesWindow.editor(page, "ConnectorFeedback.timing")).setStringValue("3"); //$NON-NLS-1$ //$NON-NLS-2$
		window.okPressed();

		assertFalse(store.getBoolean("ConnectorFeedback.warning")); //$NON-NLS-1$
		assertTrue(store.getBoolean("ConnectorFeedback.error")); //$NON-NLS-1$
		assertEquals(3, store.getInt("ConnectorFeedback.timing")); //$NON-NLS-1$
	}

	private static PreferencesWindow open(org.eclipse.jface.preference.PreferencePage page) {
		PreferencesWindow window = new PreferencesWindow(null, page);
		// Without this, open would run the dialog's event loop and block until it closed.
		window.setBlockOnOpen(false);
		window.open();
		return window;
	}
}
