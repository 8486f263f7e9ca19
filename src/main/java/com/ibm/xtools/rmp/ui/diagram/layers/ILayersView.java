package com.ibm.xtools.rmp.ui.diagram.layers;

import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer;

import java.util.Collection;

import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.jface.viewers.IStructuredSelection;

public interface ILayersView {
	public DiagramEditor getDiagramEditor();

	/**
	 * Getter for selected Layers
	 * 
	 * @return Collection of layers
	 */
	public Collection<Layer> getSelectedLayers();

	/**
	 * Sets the selected Layers in the view
	 * 
	 * @param layers
	 *            The layers to select in the view
	 */
	public void setSelectedLayers(Collection<Layer> layers);

	/**
	 * Retrieves the current selection in the layers view
	 * 
	 * @return the current selection
	 */
	public IStructuredSelection getSelection();

	/**
	 * Activates the cell editor on the layer name column in order for a layer
	 * to be renamed.
	 */
	public void activateRenamingEditor();

	/**
	 * Gets the layer that is currently active
	 * 
	 * @return an active layer
	 */
	public Layer getActiveLayer();
	
}
