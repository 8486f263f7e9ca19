package com.ibm.xtools.rmp.ui.diagram.layers;

import java.util.Collection;

import org.eclipse.gef.EditPolicy;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.notation.View;

public interface ILayersEditPolicy extends EditPolicy {

	String LAYERS_ROLE = "LayersEditPolicy"; //$NON-NLS-1$

	/**
	 * Retrieve layerable views from collection of views
	 * 
	 * @param views
	 * @return collection of views that currently represent elements that can
	 *         live in a layer
	 */
	Collection<View> getLayerableViews(Collection<View> views);

	/**
	 * Creates and returns the command to delete the views from the diagram
	 * 
	 * @param views
	 *            a collection of views that must be deleted from the diagram
	 */
	ICommand getCommandToDeleteViews(Collection<View> views);
	
}
