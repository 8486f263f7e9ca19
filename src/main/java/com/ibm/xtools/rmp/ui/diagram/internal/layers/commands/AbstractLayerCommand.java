package com.ibm.xtools.rmp.ui.diagram.internal.layers.commands;

import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramStatusCodes;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.InternalLayersManager;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer;

import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gmf.runtime.common.core.util.Log;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.notation.Diagram;

/**
 * Command that deals with {@link Layer layers}, but mainly delegates
 * actions to the {@link InternalLayersManager layers manager} for the diagram
 * which the working layer belongs to.
 * 
 */
public abstract class AbstractLayerCommand extends AbstractTransactionalCommand
{
	/**
	 * The {@link InternalLayersManager} instance for the diagram of the working
	 * layer.
	 */
	private InternalLayersManager layersManager;

	/**
	 * Constructs an instance of this command and initializes the
	 * {@link #layersManager}.
	 * 
	 * @param diagram the diagram which the layer belongs to
	 * @param label the label of the command
	 */
	public AbstractLayerCommand(Diagram diagram, String label)
	{
		// Java requires the superclass call first, so the diagram reaches these calls before the
		// null check below.
		super(TransactionUtil.getEditingDomain(diagram), label,
				getWorkspaceFiles(diagram));

		if (diagram == null)
		{
			Log.error(UIDiagramPlugin.getDefault(), UIDiagramStatusCodes.LAYER_COMMAND_FAILURE,
					"Null diagram when constructing " + label + "command."); //$NON-NLS-1$ //$NON-NLS-2$
			// The manager then stays null, so getLayersManager returns null for this command.
			return;
		}

		// Retrieves the layers manager for the diagram.
		layersManager = InternalLayersManager.getInstance(diagram);
	}

	/**
	 * Gets the {@link #layersManager}.
	 * 
	 * @return the internal layers manager for the working layer
	 */
	protected InternalLayersManager getLayersManager()
	{
		// Null when the command was built with a null diagram.
		return layersManager;
	}

	/**
	 * Gets the diagram containing the given layer.
	 * 
	 * @param layer the layer
	 * @return the diagram containing the layer or <tt>null</tt> if it is not contained
	 */
	protected static Diagram getDiagram(Layer layer)
	{
		if (layer.eContainer() instanceof Diagram)
		{
			return (Diagram) layer.eContainer();
		}
		else if (layer.eContainer() != null)
		{
			// Assumes the layer is nested exactly one level below a diagram; any other grandparent
			// fails the cast, and a null one yields null.
			return (Diagram) layer.eContainer().eContainer();
		}
		return null;
	}
}
