/*
 * Builds the selection feedback preference page on the diagram plug-in's preference store: an
 * animation colour, an animation duration, a "highlight till focus lost" check box and a highlight
 * colour. addSelectionFeedbackFields creates the four editors in one group and enables the
 * highlight colour editor only when the stored check box value is true. propertyChange then keeps
 * the colour editor's enabled state in step with the check box while the page is open, and
 * initDefaults gives all four keys their starting values.
 */
package com.ibm.xtools.rmp.ui.diagram.preferences;

import com.ibm.xtools.rmp.ui.diagram.figures.RMPDiagramColorConstants;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.gmf.runtime.common.ui.preferences.AbstractPreferencePage;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Selection feedback preference Page
 *
 */
public class SelectionFeedbackPreferencePage extends AbstractPreferencePage
		implements IWorkbenchPreferencePage {

	/**
	 * Kept as a field because setEnabled needs the editor's parent composite, both when the page
	 * is built and later in propertyChange.
	 */
	private Group selectionFeedbackGroup = null;

	/**
	 * Kept so that propertyChange can enable or disable this editor when the check box changes.
	 */
	private ColorFieldEditor highlightColor = null;

	/**
	 * constructor
	 */
	public SelectionFeedbackPreferencePage() {
		// The store must be set here because addSelectionFeedbackFields reads it directly to
		// choose the highlight colour editor's starting state.
		setPreferenceStore(UIDiagramPlugin.getDefault().getPreferenceStore());
	}

	/**
	 * @see org.eclipse.gmf.runtime.common.ui.preferences.AbstractPreferencePage#addFields(org.eclipse.swt.widgets.Composite)
	 */
	protected void addFields(Composite parent) {
		addSelectionFeedbackFields(parent);
	}

	/**
	 * add editable fields for the following properties : animation color, animation duration,
	 * highlight till focus lost, highlight color.
	 * @param parent parent composite
	 */
	protected void addSelectionFeedbackFields(Composite parent) {
		selectionFeedbackGroup = new Group(parent, SWT.NONE);
		selectionFeedbackGroup.setText(UIDiagramMessages.SelectionFeedback_GroupName);
		ColorFieldEditor color = new ColorFieldEditor(
				"SelectionFeedback.animationColor", //$NON-NLS-1$
				UIDiagramMessages.SelectionFeedback_AnimationColor,
				selectionFeedbackGroup);
		addField(color);
		IntegerFieldEditor animationDuration = new IntegerFieldEditor("SelectionFeedback.animationDuration", //$NON-NLS-1$
				UIDiagramMessages.SelectionFeedback_AnimationDuration,
				selectionFeedbackGroup);
		addField(animationDuration);

		// This value controls whether the highlight colour below can be edited.
		BooleanFieldEditor tillFocusLost = new BooleanFieldEditor("SelectionFeedback.tillFocusLost", //$NON-NLS-1$
				UIDiagramMessages.SelectionFeedback_HighlighttillFocusLost,
				selectionFeedbackGroup);
		addField(tillFocusLost);

		highlightColor = new ColorFieldEditor("DiagramSelectionFeedBack.highlightColor", //$NON-NLS-1$
				UIDiagramMessages.SelectionFeedback_HighlightColor,
				selectionFeedbackGroup);
		addField(highlightColor);
		
		// The starting state comes from the store itself; with the default of true the colour
		// editor starts enabled.
		highlightColor.setEnabled(getPreferenceStore().getBoolean("SelectionFeedback.tillFocusLost"), selectionFeedbackGroup); //$NON-NLS-1$

		// Two columns let each editor's label and control share a row.
		GridLayout l = new GridLayout(2, false);
		GridData d = new GridData(GridData.FILL_HORIZONTAL);
		selectionFeedbackGroup.setLayout(l);
		selectionFeedbackGroup.setLayoutData(d);
	}

	/**
	 * Initialize default preferences in the passed store.
	 * 
	 * @param store
	 *            store to be initialized
	 */
	public static void initDefaults(IPreferenceStore store) {
		// The key names must match the editors exactly, including the different prefix on the
		// highlight colour key.
		store.setDefault("SelectionFeedback.tillFocusLost", true); //$NON-NLS-1$
		// The animation duration starts at 1500; the colours are stored as RGB values through
		// PreferenceConverter.
		store.setDefault("SelectionFeedback.animationDuration", 1500); //$NON-NLS-1$
		PreferenceConverter.setDefault(store, "SelectionFeedback.animationColor", RMPDiagramColorConstants.highlight_marquis.getRGB()); //$NON-NLS-1$
	    PreferenceConverter.setDefault(store, "DiagramSelectionFeedBack.highlightColor", ColorConstants.green.getRGB()); //$NON-NLS-1$
	}

	/**
	 * @see org.eclipse.gmf.runtime.common.ui.preferences.AbstractPreferencePage#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// The superclass runs first so its own handling of the event still takes place.
		super.propertyChange(event);

		// Only value changes are handled, and the source is cast to FieldEditor because the
		// editors are what fire these events.
		if (FieldEditor.VALUE.equals(event.getProperty())) {
			FieldEditor src = (FieldEditor) event.getSource();
			String name = src.getPreferenceName();
			if ("SelectionFeedback.tillFocusLost".equals(name)) { //$NON-NLS-1$
				// The check box editor sends a Boolean, so unticking it gives false and disables
				// the highlight colour editor, and ticking it enables the editor again.
				Boolean enabled = (Boolean) event.getNewValue();
				highlightColor.setEnabled(enabled.booleanValue(), selectionFeedbackGroup);
			}
		}

	}

	protected void initHelp() {
	}

}
