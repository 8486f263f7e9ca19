/*
 * Removes the views selected in the diagram from their layers. run needs only the editor and a
 * non-empty selection, because RemoveFromLayerCommand takes no layer, and it passes the views
 * straight to execute without any synchronize wrapping.
 */
package com.ibm.xtools.rmp.ui.diagram.internal.layers.actions;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramPluginImages;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.RemoveFromLayerCommand;
import com.ibm.xtools.rmp.ui.diagram.layers.ILayersView;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.gmf.runtime.notation.View;

/**
 * Remove from layer action
 */
public class RemoveFromLayerAction
		extends AbstractLayerAction {

	/**
	 * Constructor
	 * 
	 * @param layersView
	 *            the layers view
	 */
	public RemoveFromLayerAction(ILayersView layersView) {
		// The label, tooltip, description and enabled and disabled icons are all set up once, here
		// in the constructor.
		super(UIDiagramMessages.LayersAction_RemoveFromLayerLabel, layersView);

		setToolTipText(UIDiagramMessages.LayersAction_RemoveFromLayerTooltip);

		setDescription(UIDiagramMessages.LayersAction_RemoveFromLayerDescription);

		// set the images
		setImageDescriptor(UIDiagramPluginImages
				.getDescriptor("icons/elcl16/remove_shape_from_layer.gif")); //$NON-NLS-1$
		setDisabledImageDescriptor(UIDiagramPluginImages
				.getDescriptor("icons/dlcl16/remove_shape_from_layer.gif")); //$NON-NLS-1$
	}

	/**
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		// An empty selection is rejected along with null inputs, so run never builds a command
		// with no views to remove, and the action is disabled instead.
		if (getDiagramEditor() == null || getSelection() == null
				|| getSelection().isEmpty()) {
			setEnabled(false);
			return;
		}

		// get selected views
		Set<View> views = new HashSet<View>(getSelection().toList());

		// execute command/operation
		execute(new RemoveFromLayerCommand(views));
	}
}
