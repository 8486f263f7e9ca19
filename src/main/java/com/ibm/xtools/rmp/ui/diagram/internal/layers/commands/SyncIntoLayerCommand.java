package com.ibm.xtools.rmp.ui.diagram.internal.layers.commands;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer;

import java.util.Collection;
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
 * Syncs the node views in the given collection into the diagram so that they are positioned
 * according to the given layer. It looks through the layers before the given layer for the
 * nearest one that has views among the diagram's children, and moves the given views just after
 * the last of those views, so that they are drawn above them.
 */
public class SyncIntoLayerCommand
        extends AbstractLayerCommand {

    private Layer layer;

    private Collection<View> viewsToSyncIntoLayer;

    public SyncIntoLayerCommand(Collection<View> viewsToSyncIntoLayer, Layer layer) {
        super(getDiagram(layer), UIDiagramMessages.SynchIntoLayerCommand_Label);
        this.viewsToSyncIntoLayer = viewsToSyncIntoLayer;
        this.layer = layer;
    }

    @Override
    protected CommandResult doExecuteWithResult(
            IProgressMonitor progressMonitor, IAdaptable info)
            throws ExecutionException {
        // get all the layers from the diagram
        List<Layer> layers = getLayersManager().getLayers();
        Diagram diagram = getLayersManager().getDiagram();
        for (int i = 0; i < layers.size(); i++) {
            // for each layer compare with the given layer to be sync'd
            if (layer.equals(layers.get(i))) {
                // find the child position in the diagram of the nearest
                // preceding layer that has views in the diagram
                int lastChildPos = -1;
                for (int j = i; lastChildPos == -1
                        && j > 0; j--) {
                    lastChildPos = getLastChildPosition(getLayersManager().getDiagram(), layers
                            .get(j - 1));
                }
                if (lastChildPos != -1) {
                    // move each view at the same adjusted sync'd position
                    for (View view : viewsToSyncIntoLayer) {
                        if (view instanceof Node
                                && diagram.equals(view.eContainer())) {
                            ViewUtil.repositionChildAt(diagram, view, diagram.getChildren()
                                    .indexOf(view) > lastChildPos ? lastChildPos + 1 : lastChildPos);
                        }
                    }
                }
                break;
            }
        }
        return CommandResult.newOKCommandResult();
    }

    private int getLastChildPosition(Diagram diagram, Layer adjacentLayer) {
        // first assume that the layer is not in the diagram's children and return -1
        int lastChildPos = -1;
        // otherwise find the last view in the diagram's children
        // which exists in the layer
        Collection<View> views = adjacentLayer.getViews();
        int numberOfViews = views.size();
        int numberOfViewsFound = 0;
        List diagramChildren = diagram.getChildren();
        for (int i = 0; i < diagramChildren.size()
                && numberOfViewsFound < numberOfViews; i++) {
            if (views.contains(diagramChildren.get(i))) {
                numberOfViewsFound++;
                if (lastChildPos == -1
                        || i > lastChildPos)
                    lastChildPos = i;
            }
        }
        return lastChildPos;
    }
}
