package com.ibm.xtools.rmp.ui.diagram.layers;

import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer;

import org.eclipse.gmf.runtime.notation.Diagram;

/**
 * Listener for changes to a {@link Layer}.
 */
public interface ILayerListener {

	/**
	 * Indicate that a new layer has been added
	 * 
	 * @param diagram
	 *            a diagram
	 * @param layer
	 *            added layer
	 */
	public void layerAdded(Diagram diagram, Layer layer);

	/**
	 * Indicate that a layer has been removed
	 * 
	 * @param diagram
	 *            a diagram
	 * @param layer
	 *            removed layer
	 */
	public void layerRemoved(Diagram diagram, Layer layer);

	/**
	 * Indicate that a layer has a new name
	 * 
	 * @param diagram
	 *            a diagram
	 * @param layer
	 *            a layer
	 * @param oldName
	 *            old name of the layer
	 * @param newName
	 *            new name of the layer
	 */
	public void layerRenamed(Diagram diagram, Layer layer, String oldName,
			String newName);

	/**
	 * Indicate a general change to a layer
	 * 
	 * @param diagram
	 *            a diagram
	 * @param layer
	 *            a changed layer
	 */
	public void layerChanged(Diagram diagram, Layer layer);

	/**
	 * Indicate that a layer became visible
	 * 
	 * @param diagram
	 *            a diagram
	 * @param layer
	 *            shown layer
	 */
	public void layerShown(Diagram diagram, Layer layer);

	/**
	 * Indicate that a layer became hidden
	 * 
	 * @param diagram
	 *            a diagram
	 * @param layer
	 *            hidden layer
	 */
	public void layerHidden(Diagram diagram, Layer layer);

	/**
	 * Indicate that a layer has a locked flag turned on
	 * 
	 * @param diagram
	 *            a diagram
	 * @param layer
	 *            a locked layer
	 */
	public void layerLocked(Diagram diagram, Layer layer);

	/**
	 * Indicate that a layer has a locked flag turned off
	 * 
	 * @param diagram
	 *            a diagram
	 * @param layer
	 *            an unlocked layer
	 */
	public void layerUnlocked(Diagram diagram, Layer layer);

	/**
	 * Indicate that a layer has a changed rank
	 * 
	 * @param diagram
	 *            a diagram
	 * @param layer
	 *            a layer
	 */
	public void layerReordered(Diagram diagram, Layer layer);

	/**
	 * Indicate that the layers diagram resource has been unloaded and is no
	 * longer valid
	 * 
	 * @param diagram
	 */
	public void resourceUnloaded(Diagram diagram);

}
