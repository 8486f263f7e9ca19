/*
 * Wraps the replacement of a layer's membership with a new set of views in a diagram command, and
 * hands both to the layers manager at execution.
 */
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
 * Replaces the contents of the layer with the views in the new contents.
 * @see InternalLayersManager#replaceLayerContents(Layer, Collection)
 */
public class ReplaceLayerContentsCommand
        extends AbstractLayerCommand {

    private Layer layer;

    private Collection<View> newContents;

    public ReplaceLayerContentsCommand(Layer layer, Collection<View> newContents) {
        // The label embeds the layer's name as it is when the command is built, so a later rename
        // does not change it.
        super(getDiagram(layer), MessageFormat.format(UIDiagramMessages.ReplaceLayerContentsCommand_Label, layer.getName()));
        this.layer = layer;
        this.newContents = newContents;
    }

    @Override
    protected CommandResult doExecuteWithResult(
            IProgressMonitor progressMonitor, IAdaptable info)
            throws ExecutionException {
        // Returns OK once the manager call returns. Nothing here checks that the views belong to
        // the layer's diagram.
        getLayersManager().replaceLayerContents(layer, newContents);
        return CommandResult.newOKCommandResult();
    }
}
