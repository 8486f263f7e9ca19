/*
 * Replaces the contents of one selected layer with the views currently selected in the diagram.
 * Like AddToLayerAction, it swaps its tooltip with the enabled state and wraps its command in
 * appendSynchronizeIntoCommand before executing it, but its guard is stricter.
 */
package com.ibm.xtools.rmp.ui.diagram.internal.layers.actions;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramPluginImages;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.ReplaceLayerContentsCommand;
import com.ibm.xtools.rmp.ui.diagram.layers.ILayersView;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer;

import java.util.List;

import org.eclipse.emf.workspace.AbstractEMFOperation;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Action to replace the elements in a layer with the new list of selected
 * elements
 */
public class ReplaceLayerContentsAction
		extends AbstractLayerAction {

	/**
	 * Constructor
	 * 
	 * @param layersView
	 *            the layers view
	 */
	public ReplaceLayerContentsAction(ILayersView layersView) {
		super(UIDiagramMessages.LayersAction_ReplaceLayerLabel, layersView);

		setToolTipText(UIDiagramMessages.LayersAction_ReplaceLayerTooltip);

		setDescription(UIDiagramMessages.LayersAction_ReplaceLayerDescription);

		// set the images
		setImageDescriptor(UIDiagramPluginImages
				.getDescriptor("icons/elcl16/replace_layer_shape.gif")); //$NON-NLS-1$
		setDisabledImageDescriptor(UIDiagramPluginImages
				.getDescriptor("icons/dlcl16/replace_layer_shape.gif")); //$NON-NLS-1$
	}

	/**
	 * @see org.eclipse.jface.action.Action#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled) {
		// The enabled flag is set first, then the tooltip that matches it. A disabled action shows
		// an explanatory tooltip.
		super.setEnabled(enabled);

		if (!enabled) {
			setToolTipText(UIDiagramMessages.LayersAction_ReplaceLayerTooltip_Disabled);
		} else {
			setToolTipText(UIDiagramMessages.LayersAction_ReplaceLayerTooltip);
		}
	}

	/**
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		// The action runs only with exactly one selected layer and a non-empty selection. Zero
		// layers, two or more layers, or no selected views all disable it, so the target layer is
		// never ambiguous and never replaced with nothing.
		if (getDiagramEditor() == null || getSelectedLayers() == null
				|| getSelectedLayers().size() != 1 || getSelection() == null
				|| getSelection().isEmpty()) {
			setEnabled(false);
			return;
		}

		// get the layer
		Layer selectedLayer = getSelectedLayers().iterator().next();

		// The list is passed on as it is, keeping the selection's order and any duplicates, unlike
		// the set that the add action builds.
		List<View> views = getSelection().toList();

		// execute command/operation
		AbstractEMFOperation op = appendSynchronizeIntoCommand(
				new ReplaceLayerContentsCommand(selectedLayer, views), views,
				selectedLayer);
		// The operation returned by appendSynchronizeIntoCommand is executed, so the replacement
		// runs together with whatever that helper adds for these views and this layer.
		execute(op);
	}
}
