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
 * Command that changes locked status of a layer.
 * 
 */
public class LockLayerCommand extends AbstractLayerCommand
{
	/**
	 * The layer to be locked or unlocked
	 */
	private Layer layer;

	/**
	 * The new locked status for the layer.
	 */
	private boolean newLocked;

	/**
	 * Constructs an instance of this command, initializing {@link #layer} and
	 * {@link #newLocked}. Basically, this constructor just concatenates
	 * {@link #newLocked}, {@link #layer} and stuff to create a label for the
	 * command.
	 * 
	 * @param diagram the diagram which the layer belongs to
	 * @param layer the layer that will have its locked status changed.
	 * @param newLocked the new locked status for the layer
	 */
	public LockLayerCommand(Diagram diagram, Layer layer, boolean newLocked)
	{
		super(getDiagram(layer), MessageFormat.format(newLocked ? UIDiagramMessages.LockLayerCommandLock_Label
				: UIDiagramMessages.LockLayerCommandUnLock_Label, layer.getName()));
		this.layer = layer;
		this.newLocked = newLocked;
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
		layer.setLocked(newLocked);
		return CommandResult.newOKCommandResult();
	}
}
