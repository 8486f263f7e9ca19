package com.ibm.xtools.rmp.ui.diagram.internal.layers;

import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * What the layers manager and the Layers view keep for one diagram editor while it is
 * open, and do not save with the diagram: the layers selected in the view, the active
 * layer that new views go into, and whether the diagram selection is being preserved.
 */
public class EditorTransientState {

	private IStructuredSelection selectedLayers = StructuredSelection.EMPTY;

	private Layer activeLayer;

	private boolean preserveSelection;

	public IStructuredSelection getSelectedLayers() {
		return selectedLayers;
	}

	public void setSelectedLayers(IStructuredSelection selectedLayers) {
		this.selectedLayers = selectedLayers;
	}

	public Layer getActiveLayer() {
		return activeLayer;
	}

	public void setActiveLayer(Layer activeLayer) {
		this.activeLayer = activeLayer;
	}

	public void setPreserveSelection(boolean preserveSelection) {
		this.preserveSelection = preserveSelection;
	}
}
