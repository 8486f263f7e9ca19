/*
 * Supplies the preference page for the feedback shown when a connector is created: three check
 * boxes switch error, warning and information messages on or off, and a numeric field sets their
 * timing. addFields puts all four editors in one labelled group, and each is registered with
 * addField so the page loads and stores its value. initDefaults gives the same four keys their
 * starting values, so a key renamed in one method must also be renamed in the other.
 */
package com.ibm.xtools.rmp.ui.diagram.preferences;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;

import org.eclipse.gmf.runtime.common.ui.preferences.AbstractPreferencePage;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * A preference page for message feedback on connector creation
 * 
 */
public class MessageFeedbackPreferencePage extends AbstractPreferencePage {

    private BooleanFieldEditor showInformationEditor = null;
    private BooleanFieldEditor showWarningEditor = null;
    private BooleanFieldEditor showErrorEditor = null;
    private IntegerFieldEditor timeoutFieldEditor = null;

    /**
     * Add fields to the page
     * @param parent
     */
    protected void addFields(Composite parent) {
        // Every editor is created inside this group, so its layout and layout data are set at the
        // end, once all the children exist.
        Group group = new Group(parent, SWT.NONE);
        group.setText(UIDiagramMessages.FeedbackMessage_Property_GroupLabel);
        // One column stacks the check boxes vertically, one per row.
        GridLayout l = new GridLayout(1, false);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalSpan = 1;
        
        showErrorEditor = new BooleanFieldEditor("ConnectorFeedback.error", //$NON-NLS-1$
                UIDiagramMessages.FeedbackMessage_Property_ShowErrorFeedback, group);
        addField(showErrorEditor);
        
        showWarningEditor = new BooleanFieldEditor("ConnectorFeedback.warning", //$NON-NLS-1$
                UIDiagramMessages.FeedbackMessage_Property_ShowWarningFeedback, group);
        addField(showWarningEditor);
        
        showInformationEditor = new BooleanFieldEditor("ConnectorFeedback.info", //$NON-NLS-1$
                UIDiagramMessages.FeedbackMessage_Property_ShowInfoFeedback, group);
        addField(showInformationEditor);
    
        Composite timingComposite = new Composite(group, SWT.NONE);
        GridLayout timingLayout = new GridLayout(2, false);
        GridData timingGridData = new GridData(GridData.FILL_HORIZONTAL);
        timingGridData.grabExcessHorizontalSpace = true;
        timingGridData.horizontalSpan = 2;
        
        // The integer editor sits in its own two-column composite so its label and text box share
        // one row inside the one-column group; the last argument limits the text box to 5
        // characters.
        timeoutFieldEditor = new IntegerFieldEditor("ConnectorFeedback.timing", //$NON-NLS-1$
                UIDiagramMessages.FeedbackMessage_Property_FeedbackTiming, timingComposite, 5);
        addField(timeoutFieldEditor);
        
        timingComposite.setLayoutData(timingGridData);
        timingComposite.setLayout(timingLayout);

        group.setLayoutData(gd);
        group.setLayout(l);
    }

    /**
     * Initialize default preferences in the passed store
     * @param store store to be initialized
     */
    public static void initDefaults(IPreferenceStore store) {
        // All three message kinds start out shown, and the timing starts at 1.
        store.setDefault("ConnectorFeedback.error", true); //$NON-NLS-1$
        store.setDefault("ConnectorFeedback.warning", true); //$NON-NLS-1$
        store.setDefault("ConnectorFeedback.info", true); //$NON-NLS-1$
        
        store.setDefault("ConnectorFeedback.timing", 1); //$NON-NLS-1$
    }

   protected void initHelp() {
    }

}
