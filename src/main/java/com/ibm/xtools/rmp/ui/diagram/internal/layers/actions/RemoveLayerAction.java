/*
 * Removes the layers selected in the layers view, wrapped in a RemoveLayerCommand that either gets
 * the views of those layers for deletion or gets none. Which form runs comes from a stored removal
 * preference or, when that preference is unset or set to prompt, from a three-button dialog. The
 * command goes through the inherited execute, which prefers the diagram editor's operation
 * history. Checking the dialog's toggle stores the chosen form, so later runs skip the prompt.
 */
package com.ibm.xtools.rmp.ui.diagram.internal.layers.actions;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramPluginImages;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.RemoveLayerCommand;
import com.ibm.xtools.rmp.ui.diagram.layers.ILayersView;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer;
import com.ibm.xtools.rmp.ui.internal.preferences.RMPUIPreferenceGetter;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.gmf.runtime.diagram.ui.l10n.DiagramUIMessages;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Remove layer action
 */
public class RemoveLayerAction
		extends AbstractLayerAction {

	// layers view
	private ILayersView layersView;

	/**
	 * Constructor
	 * 
	 * @param layersView
	 *            the layers view
	 */
	public RemoveLayerAction(ILayersView layersView) {
		super(UIDiagramMessages.LayersAction_RemoveLayerLabel, layersView);

		setToolTipText(UIDiagramMessages.LayersAction_RemoveLayerTooltip);

		setDescription(UIDiagramMessages.LayersAction_RemoveLayerDescription);

		// set the images
		setImageDescriptor(UIDiagramPluginImages
				.getDescriptor("icons/elcl16/remove_layer.gif")); //$NON-NLS-1$
		setDisabledImageDescriptor(UIDiagramPluginImages
				.getDescriptor("icons/dlcl16/remove_layer.gif")); //$NON-NLS-1$

		// Kept here because the superclass field is private; run() casts it to IWorkbenchPart to
		// find the dialog's shell, so the view passed in must be a workbench part.
		this.layersView = layersView;
	}

	/**
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		// check whether we already have a preference
		Collection<Layer> selectedLayers = getSelectedLayers();
		// The selection must be non-null and, on the prompt path with one layer, non-empty, since
		// the single-layer message reads the first element's name.
		int numberOfLayersToRemove = selectedLayers.size();

		String removalPref = RMPUIPreferenceGetter.getLayersRemoval();

		// A missing preference is handled the same as the prompt setting.
		if (removalPref == null
				|| "misc.layers.removal.prompt" //$NON-NLS-1$
						.equals(removalPref)) {

			// prompt

			String title = numberOfLayersToRemove > 1 ? UIDiagramMessages.LayersAction_RemoveLayerMultipleTitle
					: UIDiagramMessages.LayersAction_RemoveLayerSingleTitle;

			// With two layers selected the count 2 fills the multiple-layer message; with exactly
			// one, that layer's name fills the single message.
			String message = numberOfLayersToRemove > 1 ? MessageFormat
					.format(
							UIDiagramMessages.LayersAction_RemoveLayerMultipleMessage,
							new Object[] { numberOfLayersToRemove }) : MessageFormat
					.format(
							UIDiagramMessages.LayersAction_RemoveLayerSingleMessage,
							new Object[] { selectedLayers.iterator().next()
									.getName() });

			String[] buttons = new String[] {
					UIDiagramMessages.LayersAction_RemoveLayerButton1,
					UIDiagramMessages.LayersAction_RemoveLayerButton2,
					IDialogConstants.CANCEL_LABEL };

			MessageDialogWithToggle dialog = new MessageDialogWithToggle(
					((IWorkbenchPart) layersView).getSite().getShell(), title,
					null, message, MessageDialog.QUESTION, buttons, 257,
					DiagramUIMessages.MessageDialogWithToggle_DoNotPromptAgainToggle_label,
					false) {
				// After the buttons exist, the button with id 0 is disabled as soon as any
				// selected layer is locked; one locked layer is enough.
				protected void createButtonsForButtonBar(Composite parent) {
					super.createButtonsForButtonBar(parent);
					boolean enableDeleteModelButton = true;
					for (Layer layer : selectedLayers) {
						if (layer.isLocked()) {
							enableDeleteModelButton = false;
							break;
						}
					}
					getButton(0).setEnabled(enableDeleteModelButton);
				}
			};

			int ret = dialog.open();

			// The two custom buttons return INTERNAL_ID and INTERNAL_ID + 1; any other result,
			// such as cancel or closing the dialog, removes nothing and stores no preference.
			if (ret == IDialogConstants.INTERNAL_ID) {
				// delete model elements

				execute(new RemoveLayerCommand(selectedLayers, true,
						getViewsToDelete(selectedLayers)));

				// The toggle is saved only when a removal was actually run.
				if (dialog.getToggleState()) {
					RMPUIPreferenceGetter
							.setLayersRemoval("misc.layers.removal.withcontent"); //$NON-NLS-1$
				}
			} else if (ret == IDialogConstants.INTERNAL_ID + 1) {
				// don't delete model elements

				execute(new RemoveLayerCommand(selectedLayers, false, null));

				if (dialog.getToggleState()) {
					RMPUIPreferenceGetter
							.setLayersRemoval("misc.layers.removal.withoutcontent"); //$NON-NLS-1$
				}
			}

		} else if ("misc.layers.removal.withcontent" //$NON-NLS-1$
				.equals(removalPref)) {
			// delete model elements
			execute(new RemoveLayerCommand(selectedLayers, true,
					getViewsToDelete(selectedLayers)));
		} else {
			// don't delete model elements
			execute(new RemoveLayerCommand(selectedLayers, false, null));
		}
	}

	/**
	 * Gets the collection of views to delete for the list of layers to delete
	 * 
	 * @param layersToDelete
	 *            the layers to delete
	 * @return the views to delete
	 */
	private Collection<View> getViewsToDelete(Collection<Layer> layersToDelete) {
		// A set, so a view held by several removed layers is passed only once.
		Set<View> views = new HashSet<View>();

		for (Layer layer : layersToDelete) {
			views.addAll(layer.getViews());
		}

		return views;
	}
}
