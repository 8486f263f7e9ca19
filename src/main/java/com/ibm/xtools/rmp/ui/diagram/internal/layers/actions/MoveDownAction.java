/*
 * Moves the selected layers one step down by wrapping a MoveLayerDownCommand for all of them in
 * appendSynchronizeCommandIfNecessary and executing the result. Unlike the add and replace
 * actions, run checks no inputs itself and passes the selected-layers collection on as it is.
 */
package com.ibm.xtools.rmp.ui.diagram.internal.layers.actions;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramPluginImages;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.MoveLayerDownCommand;
import com.ibm.xtools.rmp.ui.diagram.layers.ILayersView;

import org.eclipse.emf.workspace.AbstractEMFOperation;

/**
 * Move down action
 */
public class MoveDownAction
		extends AbstractLayerAction {

	/**
	 * Constructor
	 * 
	 * @param layersView
	 *            the layers view
	 */
	public MoveDownAction(ILayersView layersView) {
		super(UIDiagramMessages.LayersAction_MoveDownLabel, layersView);

		setToolTipText(UIDiagramMessages.LayersAction_MoveDownTooltip);

		setDescription(UIDiagramMessages.LayersAction_MoveDownDescription);

		// set the images
		setImageDescriptor(UIDiagramPluginImages
				.getDescriptor("icons/elcl16/move_layer_down.gif")); //$NON-NLS-1$
		setDisabledImageDescriptor(UIDiagramPluginImages
				.getDescriptor("icons/dlcl16/move_layer_down.gif")); //$NON-NLS-1$
	}

	/**
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		// execute command/operation
		AbstractEMFOperation op = appendSynchronizeCommandIfNecessary(new MoveLayerDownCommand(
				getSelectedLayers()));
		// The operation returned by appendSynchronizeCommandIfNecessary is the one executed, so
		// whatever that helper attaches is run together with the move.
		execute(op);
	}
}
