package com.ibm.xtools.rmp.ui.diagram.internal.layers.actions;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramPluginImages;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.InternalLayersManager;
import com.ibm.xtools.rmp.ui.diagram.layers.ILayersView;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer;

import java.util.Collections;

import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;

/**
 * {@link AbstractLayerAction} that selects the contents of the selected layers.
 * 
 */
public class SelectAction extends AbstractLayerAction
{
	private Layer layerContainingViewsToBeSelected;

	private DiagramEditor diagramEditor;

	private boolean losePreviousSelection = false;

	/**
	 * Constructs the action and initializes its members.
	 * 
	 * @param layersView
	 *            The layersView to learn about selected layers.
	 * @param losePreviousSelection
	 *            True if the previous selection must be removed.
	 */
	public SelectAction(ILayersView layersView, boolean losePreviousSelection)
	{
		super(UIDiagramMessages.LayersAction_SelectLabel, layersView);
		setToolTipText(UIDiagramMessages.LayersAction_SelectTooltip);
		setDescription(UIDiagramMessages.LayersAction_SelectDescription);
		setImageDescriptor(UIDiagramPluginImages
				.getDescriptor("icons/elcl16/select_shape.gif")); //$NON-NLS-1$
		setDisabledImageDescriptor(UIDiagramPluginImages
				.getDescriptor("icons/dlcl16/select_shape.gif")); //$NON-NLS-1$

		this.losePreviousSelection = losePreviousSelection;
	}

	/**
	 * Constructs the action and initializes its members. The action works
	 * without an associated layers view in this configuration.
	 * 
	 * @param diagramEditor
	 *            The diagram editor whose layers are to be considered.
	 * @param layerContainingViewsToBeSelected
	 *            The layer containing the views to be selected.
	 * @param losePreviousSelection
	 *            True if the previous selection must be removed.
	 */
	public SelectAction(DiagramEditor diagramEditor,
			Layer layerContainingViewsToBeSelected, boolean losePreviousSelection)
	{
		this(null, losePreviousSelection);
		this.layerContainingViewsToBeSelected = layerContainingViewsToBeSelected;
		this.diagramEditor = diagramEditor;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run()
	{
		InternalLayersManager layerManager = null;

		if (diagramEditor != null)
		{
			layerManager = InternalLayersManager.getInstance(diagramEditor
					.getDiagram());
		}
		else
		{
			layerManager = getLayersManager();
		}

		if (layerManager == null)
		{
			return;
		}

		DiagramEditor dgmEditor = diagramEditor != null ? diagramEditor
				: getDiagramEditor();
		
		if (dgmEditor == null)
		{
			return;
		}

		dgmEditor.setFocus();
		layerManager.selectOnDiagram(dgmEditor, layerContainingViewsToBeSelected != null ? Collections
				.singletonList(layerContainingViewsToBeSelected)
				: getSelectedLayers(), losePreviousSelection);
	}
}
