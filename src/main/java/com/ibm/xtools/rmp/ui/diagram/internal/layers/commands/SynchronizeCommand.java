package com.ibm.xtools.rmp.ui.diagram.internal.layers.commands;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Synchronizes the views in the diagram with the layers: the node views of each layer are
 * reordered within their containers in the order of the layers.
 */
public class SynchronizeCommand
        extends AbstractLayerCommand {

    public SynchronizeCommand(Diagram diagram) {
        super(diagram, UIDiagramMessages.SynchronizeCommand_Label);
    }

    @Override
    protected CommandResult doExecuteWithResult(
            IProgressMonitor progressMonitor, IAdaptable info)
            throws ExecutionException {
        // get all the layers
        List<Layer> layers = getLayersManager().getLayers();
        HashMap<View, Integer> positionIndex = new HashMap<View, Integer>();
        // reorder all the views based on their position in the layer
        int size = layers.size();
        for (int i = 0; i < size; i++) {
            Collection<View> views = layers.get(i).getViews();
            for (View view : views) {
                // only for nodes order is resolved
                if (view instanceof Node) {
                    View container = (View) view.eContainer();
                    int index = 0;
                    if (positionIndex.containsKey(container)) {
                        // a view was already placed in this container
                        index = positionIndex.get(container);
                    }
                    ViewUtil.repositionChildAt(container, view, index);
                    positionIndex.put(container, ++index);
                }
            }
        }
        return CommandResult.newOKCommandResult();
    }
}
