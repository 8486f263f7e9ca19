/*
 * Adds the views selected in the diagram to the first selected layer. The action reads the editor,
 * the layers and the selection through an ILayersView, which is either a real view or an anonymous
 * wrapper around fixed values built by the second constructor. The tooltip switches with the
 * enabled state, and run disables the action instead of executing whenever any input is null.
 */
package com.ibm.xtools.rmp.ui.diagram.internal.layers.actions;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramPluginImages;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.AddToLayerCommand;
import com.ibm.xtools.rmp.ui.diagram.layers.ILayersView;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.emf.workspace.AbstractEMFOperation;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Adds to a layer action
 */
public class AddToLayerAction
		extends AbstractLayerAction {

	/**
	 * Constructor
	 * 
	 * @param layersView
	 *            the layers view
	 */
	public AddToLayerAction(ILayersView layersView) {
		super(UIDiagramMessages.LayersAction_AddToLayerLabel, layersView);

		setToolTipText(UIDiagramMessages.LayersAction_AddToLayerTooltip);

		setDescription(UIDiagramMessages.LayersAction_AddToLayerDescription);

		// set the images
		setImageDescriptor(UIDiagramPluginImages
				.getDescriptor("icons/elcl16/add_shape.gif")); //$NON-NLS-1$
		setDisabledImageDescriptor(UIDiagramPluginImages
				.getDescriptor("icons/dlcl16/add_shape.gif")); //$NON-NLS-1$
	}

	/**
	 * @see org.eclipse.jface.action.Action#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled) {
		// The superclass is updated first so the enabled state is set before the tooltip changes
		// to match it.
		super.setEnabled(enabled);

		// While disabled, the action shows a tooltip that explains why it cannot be used, and it
		// switches back to the normal tooltip once it is enabled.
		if (!enabled) {
			setToolTipText(UIDiagramMessages.LayersAction_AddToLayerTooltip_Disabled);
		} else {
			setToolTipText(UIDiagramMessages.LayersAction_AddToLayerTooltip);
		}
	}

	/**
	 * Constructor
	 * 
	 * @param diagramEditor
	 *            the diagram editor
	 * @param selectedLayers
	 *            the selected layers
	 * @param selectedViews
	 *            the selected views
	 */
	public AddToLayerAction(final DiagramEditor diagramEditor,
			final Collection<Layer> selectedLayers,
			final IStructuredSelection selectedViews) {
		// Lets callers use the action without a real layers view by wrapping the given editor,
		// layers and selection. Renaming and selecting layers do nothing here, and getActiveLayer
		// returns null, so only the three captured values affect run.
		this(new ILayersView() {
			public DiagramEditor getDiagramEditor() {
				return diagramEditor;
			}

			public Collection<Layer> getSelectedLayers() {
				return selectedLayers;
			}

			public IStructuredSelection getSelection() {
				return selectedViews;
			}

			public void activateRenamingEditor() {
			}

			public Layer getActiveLayer() {
				return null;
			}

			public void setSelectedLayers(Collection<Layer> layersToSelect) {
			}
		});
	}

	/**
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		// If the editor, the layers or the selection is missing, run turns the action off and
		// executes nothing.
		if (getDiagramEditor() == null || getSelectedLayers() == null
				|| getSelection() == null) {
			setEnabled(false);
			return;
		}
		// get the layer
		Layer selectedLayer = getSelectedLayers().iterator().next();

		// Copying into a HashSet removes duplicate views, but it does not keep the order of the
		// selection.
		Set<View> views = new HashSet<View>(getSelection().toList());

		// execute command/operation
		AbstractEMFOperation op = appendSynchronizeIntoCommand(
				new AddToLayerCommand(selectedLayer, views), views,
				selectedLayer);
		// The operation that appendSynchronizeIntoCommand returns is the one executed, not the
		// bare AddToLayerCommand.
		execute(op);
	}
}
