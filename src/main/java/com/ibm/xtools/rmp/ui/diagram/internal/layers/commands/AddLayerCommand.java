package com.ibm.xtools.rmp.ui.diagram.internal.layers.commands;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer;

import java.text.MessageFormat;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.notation.Diagram;

/**
 * Command that adds a {@link Layer} to a {@link LayersManager}.
 * 
 */
public class AddLayerCommand extends AbstractLayerCommand
{
	/**
	 * The name of the layer to be added.
	 */
	private String layerName;

	/**
	 * Constructs an instance of this command, initializing {@link #layerName}.
	 * 
	 * @param diagram the diagram to which the layer is to be added
	 * @param layerName the name of the layer to be added
	 */
	public AddLayerCommand(Diagram diagram, String layerName)
	{
		super(diagram, MessageFormat.format(
				UIDiagramMessages.AddLayerCommand_Label, layerName));
		this.layerName = layerName;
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
		Layer addedLayer = getLayersManager().addLayer(layerName);
		if (addedLayer != null)
		{
			return CommandResult.newOKCommandResult(addedLayer);
		}
		return CommandResult.newErrorCommandResult(MessageFormat.format(
				UIDiagramMessages.AddLayerCommand_Error, layerName));
	}
}
