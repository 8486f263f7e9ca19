/*
 * Starts an in-place rename of a layer by asking the layers view to open its renaming editor.
 * Unlike the other layer actions, it builds and executes no command, so the rename is left to the
 * view.
 */
package com.ibm.xtools.rmp.ui.diagram.internal.layers.actions;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramPluginImages;
import com.ibm.xtools.rmp.ui.diagram.layers.ILayersView;

/**
 * Rename action
 */
public class RenameAction
		extends AbstractLayerAction {

	/**
	 * Constructor
	 * 
	 * @param layersView
	 *            the layers view
	 */
	public RenameAction(ILayersView layersView) {
		super(UIDiagramMessages.LayersAction_RenameLayerLabel, layersView);

		setToolTipText(UIDiagramMessages.LayersAction_RenameLayerTooltip);

		setDescription(UIDiagramMessages.LayersAction_RenameLayerDescription);

		// set the images
		setImageDescriptor(UIDiagramPluginImages
				.getDescriptor("icons/elcl16/rename_layer.gif")); //$NON-NLS-1$
		setDisabledImageDescriptor(UIDiagramPluginImages
				.getDescriptor("icons/dlcl16/rename_layer.gif")); //$NON-NLS-1$
	}

	/**
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		// This needs a real layers view. With the wrapper built by AddToLayerAction's second
		// constructor, this call would do nothing.
		getLayersView().activateRenamingEditor();
	}
}
