/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.common.ui.preferences.AbstractPreferencePage
 * (the GMF runtime is not served, see README): a field-editor preference page whose
 * subclasses add their fields in addFields and their help in initHelp.
 */
package org.eclipse.gmf.runtime.common.ui.preferences;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public abstract class AbstractPreferencePage extends FieldEditorPreferencePage
		implements IWorkbenchPreferencePage {

	protected AbstractPreferencePage() {
		super(GRID);
	}

	protected abstract void addFields(Composite parent);

	protected abstract void initHelp();

	public void init(IWorkbench workbench) {
	}

	protected void createFieldEditors() {
		addFields(getFieldEditorParent());
	}

	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		initHelp();
		return contents;
	}
}
