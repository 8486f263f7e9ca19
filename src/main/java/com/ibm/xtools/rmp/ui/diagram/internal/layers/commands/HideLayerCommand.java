package com.ibm.xtools.rmp.ui.diagram.internal.layers.commands;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer;

import java.text.MessageFormat;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;

/**
 * Command that changes the visibility of a layer.
 * 
 */
public class HideLayerCommand extends AbstractLayerCommand
{
	/**
	 * The layer to be shown or hidden.
	 */
	private Layer layer;

	/**
	 * The new visibility of the layer.
	 */
	private boolean newVisible;

	/**
	 * Constructs an instance of this command, initializing {@link #layer} and
	 * {@link #newVisible}. Basically, this constructor just concatenates
	 * {@link #newVisible}, {@link #layer} and other stuff to create a label for
	 * the command.
	 * 
	 * @param layer the layer that will have its visibility changed.
	 * @param newVisible the new visibility of the layer
	 */
	public HideLayerCommand(Layer layer, boolean newVisible)
	{
		super(getDiagram(layer), MessageFormat.format(newVisible ? UIDiagramMessages.HideLayerCommandShow_Label
				: UIDiagramMessages.HideLayerCommandHide_Label, layer.getName()));
		this.layer = layer;
		this.newVisible = newVisible;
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
		layer.setVisible(newVisible);
		return CommandResult.newOKCommandResult();
	}
}
