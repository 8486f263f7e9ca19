/*
 * Adds a new layer to the diagram open in the layers view's editor, naming it with the localized
 * default prefix plus the lowest number not already taken. The name is chosen by asking the layers
 * manager, and the change itself is carried out by an AddLayerCommand that is run through the
 * inherited execute.
 */
package com.ibm.xtools.rmp.ui.diagram.internal.layers.actions;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramPluginImages;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.AddLayerCommand;
import com.ibm.xtools.rmp.ui.diagram.layers.ILayersView;

/**
 * Action to add layers in the layers view
 */
public class AddLayerAction
		extends AbstractLayerAction {

	/**
	 * Constructor
	 * 
	 * @param layersView
	 *            the layers view
	 */
	public AddLayerAction(ILayersView layersView) {
		super(UIDiagramMessages.LayersAction_AddLayerLabel, layersView);

		setToolTipText(UIDiagramMessages.LayersAction_AddLayerTooltip);

		setDescription(UIDiagramMessages.LayersAction_AddLayerDescription);

		// set the images
		setImageDescriptor(UIDiagramPluginImages
				.getDescriptor("icons/elcl16/add_layer.gif")); //$NON-NLS-1$
		setDisabledImageDescriptor(UIDiagramPluginImages
				.getDescriptor("icons/dlcl16/add_layer.gif")); //$NON-NLS-1$
	}

	/**
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		// default layer name
		String defaultLayerNamePrefix = UIDiagramMessages.LayersAction_DefaultLayerPrefix;
		// Numbering starts at 1, so the first layer gets the prefix followed by "1".
		int i = 1;
		String defaultLayerName = defaultLayerNamePrefix + i;

		// Each taken name bumps the counter. For example, if the names ending in 1 and 2 exist,
		// the loop stops at 3, so a new layer never reuses an existing name.
		while (getLayersManager().layerExists(defaultLayerName)) {
			i++;
			defaultLayerName = defaultLayerNamePrefix + i;
		}

		// execute command
		execute(new AddLayerCommand(getDiagramEditor().getDiagram(),
				defaultLayerName));
	}
}
