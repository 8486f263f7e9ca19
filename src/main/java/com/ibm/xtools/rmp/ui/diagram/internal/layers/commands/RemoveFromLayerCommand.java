/*
 * Turns removal of views from layers into a diagram command whose execution hands the whole
 * collection to the layers manager in one call.
 */
package com.ibm.xtools.rmp.ui.diagram.internal.layers.commands;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;

import java.util.Collection;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Removes the views in the given collection from the layers.
 * @see InternalLayersManager#removeViews(Collection)
 */
public class RemoveFromLayerCommand
        extends AbstractLayerCommand {

    private Collection<View> views;

    /**
     * Needs at least one view, because the first one supplies the diagram, so an empty collection
     * throws NoSuchElementException. A size of 1 picks the single label, and 2 or more pick the
     * multiple label.
     */
    public RemoveFromLayerCommand(Collection<View> views) {
        super(views.iterator().next().getDiagram(), views.size() > 1 ? UIDiagramMessages.RemoveFromLayerCommandMultiple_Label
                : UIDiagramMessages.RemoveFromLayerCommandSingle_Label);
        this.views = views;
    }

    @Override
    protected CommandResult doExecuteWithResult(
            IProgressMonitor progressMonitor, IAdaptable info)
            throws ExecutionException {
        getLayersManager().removeViews(views);
        return CommandResult.newOKCommandResult();
    }
}
