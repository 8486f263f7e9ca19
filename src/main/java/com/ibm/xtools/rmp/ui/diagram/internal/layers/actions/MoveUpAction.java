/*
 * Moves the selected layers one step up. It passes the whole selected-layers collection to a
 * MoveLayerUpCommand, wraps that in appendSynchronizeCommandIfNecessary and executes the result,
 * and run checks no inputs before doing so.
 */
package com.ibm.xtools.rmp.ui.diagram.internal.layers.actions;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramPluginImages;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.MoveLayerUpCommand;
import com.ibm.xtools.rmp.ui.diagram.layers.ILayersView;

import org.eclipse.emf.workspace.AbstractEMFOperation;

/**
 * Move up action
 */
public class MoveUpAction
		extends AbstractLayerAction {

	/**
	 * Constructor
	 * 
	 * @param layersView
	 *            the layers view
	 */
	public MoveUpAction(ILayersView layersView) {
		super(UIDiagramMessages.LayersAction_MoveUpLabel, layersView);

		setToolTipText(UIDiagramMessages.LayersAction_MoveUpTooltip);

		setDescription(UIDiagramMessages.LayersAction_MoveUpDescription);

		// set the images
		setImageDescriptor(UIDiagramPluginImages
				.getDescriptor("icons/elcl16/move_layer_up.gif")); //$NON-NLS-1$
		setDisabledImageDescriptor(UIDiagramPluginImages
				.getDescriptor("icons/dlcl16/move_layer_up.gif")); //$NON-NLS-1$
	}

	/**
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		// execute command/operation
		AbstractEMFOperation op = appendSynchronizeCommandIfNecessary(new MoveLayerUpCommand(
				getSelectedLayers()));
		// Executing the wrapped operation rather than the bare command keeps the move and anything
		// the helper appends in a single execution.
		execute(op);
	}
}
