/*
 * Sets the visible flag of each given view directly on the notation model, without going through
 * the layers manager.
 */
package com.ibm.xtools.rmp.ui.diagram.internal.layers.commands;

import java.util.Collection;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Sets the given views in the collection to the new visibility. This is a reactive command.
 */
public class SetViewVisibleReactiveCommand
        extends AbstractLayerCommand {

    private Collection<View> views;

    private boolean newVisible;

    public SetViewVisibleReactiveCommand(Diagram diagram, Collection<View> views, boolean newVisible) {
        // The label is a fixed string marked as not needing translation, unlike the other layer
        // commands.
        super(diagram, "Set view visibility reactive command"); //$NON-NLS-1$
        this.views = views;
        this.newVisible = newVisible;
    }

    @Override
    protected CommandResult doExecuteWithResult(
            IProgressMonitor progressMonitor, IAdaptable info)
            throws ExecutionException {
        // Every view gets the same value, including views already in that state. An empty
        // collection changes nothing and still returns OK.
        for (View nextView : views)
            nextView.setVisible(newVisible);
        return CommandResult.newOKCommandResult();
    }
}
