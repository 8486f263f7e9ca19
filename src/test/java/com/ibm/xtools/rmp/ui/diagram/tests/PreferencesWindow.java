/*
 * Hosts preference pages in a JFace PreferenceDialog without the workbench. The constructor adds
 * one root node per page to a new PreferenceManager, using the page's class name as the node id.
 * The other members reach what the dialog keeps protected or private. They press OK, read whether
 * OK is enabled, find a page's field editor by preference name through reflection, and click a
 * button by its text.
 */
package com.ibm.xtools.rmp.ui.diagram.tests;

import java.lang.reflect.Field;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/**
 * A Preferences window holding the given pages, as the workbench's would
 */
public class PreferencesWindow extends PreferenceDialog {

	public PreferencesWindow(Shell parentShell, PreferencePage... pages) {
		super(parentShell, new PreferenceManager());
		for (PreferencePage page : pages) {
			getPreferenceManager().addToRoot(new PreferenceNode(page.getClass().getName(), page));
		}
	}

	/** presses OK */
	public void okPressed() {
		// Widens the protected okPressed so that tests can confirm the dialog.
		super.okPressed();
	}

	/** @return whether OK can be pressed */
	public boolean okEnabled() {
		// Buttons exist only once the dialog has been opened.
		return getButton(IDialogConstants.OK_ID).isEnabled();
	}

	/** @return the field editor of the page for the preference */
	static FieldEditor editor(FieldEditorPreferencePage page, String preferenceName) throws Exception {
		// Reads the private list of field editors that FieldEditorPreferencePage keeps.
		Field fields = FieldEditorPreferencePage.class.getDeclaredField("fields"); //$NON-NLS-1$
		fields.setAccessible(true);
		for (Object editor : (List<?>) fields.get(page)) {
			if (((FieldEditor) editor).getPreferenceName().equals(preferenceName)) {
				return (FieldEditor) editor;
			}
		}
		// Returns null when no editor has that name, so the caller's cast then fails with a
		// NullPointerException.
		return null;
	}

	/** clicks the button with the text, as a user would */
	static void click(Control control, String text) {
		Button button = find(control, text);
		// notifyListeners does not change a checkbox's state, so the state is flipped first. This
		// makes listeners see the new value, as after a real click.
		if ((button.getStyle() & SWT.CHECK) != 0) {
			button.setSelection(!button.getSelection());
		}
		button.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Depth-first search in child order that returns the first button with exactly that text. If
	 * none matches, click fails with a NullPointerException.
	 */
	private static Button find(Control control, String text) {
		if (control instanceof Button && text.equals(((Button) control).getText())) {
			return (Button) control;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				Button found = find(child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
