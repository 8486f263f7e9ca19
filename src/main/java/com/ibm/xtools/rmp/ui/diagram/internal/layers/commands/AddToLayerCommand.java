package com.ibm.xtools.rmp.ui.diagram.internal.layers.commands;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer;

import java.text.MessageFormat;
import java.util.Collection;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Command that adds {@link View elements} to a {@link Layer}.
 * 
 */
public class AddToLayerCommand extends AbstractLayerCommand
{
	/**
	 * The layer to where the elements will be added.
	 */
	private Layer layer;

	/**
	 * The elements to be added to the layer.
	 */
	private Collection<View> views;

	/**
	 * Constructs an instance of this command, initializing {@link #layer} and
	 * {@link #views}.
	 * 
	 * @param layer the addition's destination layer
	 * @param views the elements to be added to the layer
	 */
	public AddToLayerCommand(Layer layer, Collection<View> views)
	{
		super(getDiagram(layer), views.size() > 1 ? MessageFormat.format(
				UIDiagramMessages.AddViewsToLayerCommandMultiple_Label, views
						.size(), layer.getName()) : MessageFormat.format(
				UIDiagramMessages.AddViewsToLayerCommandSingle_Label, layer.getName()));

		this.layer = layer;
		this.views = views;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.gmf.runtime.emf.commands.core.command.
	 * AbstractTransactionalCommand
	 * #doExecuteWithResult(org.eclipse.core.runtime.IProgressMonitor,
	 * org.eclipse.core.runtime.IAdaptable)
	 */
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor,
			IAdaptable info) throws ExecutionException
	{
		getLayersManager().addViews(layer, views);
		return CommandResult.newOKCommandResult();
	}
}
