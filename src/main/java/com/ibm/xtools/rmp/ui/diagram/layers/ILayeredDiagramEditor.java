package com.ibm.xtools.rmp.ui.diagram.layers;

import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;

/**
 * Interface for DiagramEditors that have layers in them
 */
public interface ILayeredDiagramEditor extends IDiagramWorkbenchPart {

	/**
	 * supportsLayers
	 * 
	 * @return true, if layers are supported, false if they are not
	 */
	public boolean supportsLayers();

}
