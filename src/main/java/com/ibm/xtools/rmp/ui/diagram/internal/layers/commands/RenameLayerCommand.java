/*
 * Wraps the renaming of a single layer in a diagram command that leaves the change itself to the
 * layers manager.
 */
package com.ibm.xtools.rmp.ui.diagram.internal.layers.commands;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer;

import java.text.MessageFormat;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;

/**
 * Renames the layer with the new name.
 * @see InternalLayersManager#renameLayer(Layer, String)
 */
public class RenameLayerCommand
        extends AbstractLayerCommand {

    private Layer layer;

    private String newLayerName;

    /**
     * The diagram comes from the layer. The label is formatted with the new name rather than the
     * current one, so the command reads as a rename to that name.
     */
    public RenameLayerCommand(Layer layer, String newLayerName) {
        super(getDiagram(layer), MessageFormat.format(UIDiagramMessages.RenameLayerCommand_Label,
                newLayerName));
        this.layer = layer;
        this.newLayerName = newLayerName;
    }

    @Override
    protected CommandResult doExecuteWithResult(
            IProgressMonitor progressMonitor, IAdaptable info)
            throws ExecutionException {
        // Returns an OK result once the manager call returns. Nothing here checks the new name.
        getLayersManager().renameLayer(layer, newLayerName);
        return CommandResult.newOKCommandResult();
    }
}
